/*
 * Declares an empty package-private class with no members.
 */
package com.telvarex.period;

class UnusedPlaceholder {}
