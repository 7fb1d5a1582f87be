/*
 * Four station kinds looked up by ordinal; an out-of-range ordinal throws
 * ArrayIndexOutOfBoundsException.
 */
package com.renberen.bcastleswar.android.game;

public enum StationType {
    TOWER,
    LITTLE,
    MEDIUM,
    HARD;

    public static StationType getValue(int ordinal) {
        return values()[ordinal];
    }


}
