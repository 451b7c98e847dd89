/*
 * Drawer row data: the icon's drawable resource id and the row title.
 */
package com.telvarex.period.model;

public class NavItem {

    public int iconRes;
    public String title;

    public NavItem(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }
}
