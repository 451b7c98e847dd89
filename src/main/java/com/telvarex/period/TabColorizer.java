/*
 * Maps a tab position to the indicator color drawn for it.
 */
package com.telvarex.period;

public interface TabColorizer {

    int getColor(int position);

}
