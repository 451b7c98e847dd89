/*
 * Named date with an enabled flag; timeMillis copies date.getTime() once, so later changes to date
 * do not update it, and a null date fails.
 */
package com.telvarex.period.model;

import java.util.Date;

public class DateEntry {

    public String name;
    public Date date;
    public Long timeMillis;
    public boolean enabled = false;

    public DateEntry(String name, Date date, boolean enabled) {
        this.name = name;
        this.date = date;
        this.timeMillis = date.getTime();
        this.enabled = enabled;
    }
}
