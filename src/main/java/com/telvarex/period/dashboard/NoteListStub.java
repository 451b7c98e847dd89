/*
 * Package-private class with no fields, constructors or methods declared.
 */
package com.telvarex.period.dashboard;

class NoteListStub {
}
