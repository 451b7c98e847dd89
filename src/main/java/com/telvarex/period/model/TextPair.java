/*
 * Immutable pair of strings, both final and set once by the constructor.
 */
package com.telvarex.period.model;

public class TextPair {

    public final String first;
    public final String second;

    public TextPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
