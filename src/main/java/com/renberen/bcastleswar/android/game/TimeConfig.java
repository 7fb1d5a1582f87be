/*
 * Game timing and starting-count settings, held as static fields that are not final, so any code
 * can change them at runtime.
 */
package com.renberen.bcastleswar.android.game;

public class TimeConfig {
    public static int PERIOD_SOLDIER = 250;
    
    public static int PERIOD_SOLDIER_LITTLE_CREATE = 1000;
    public static int PERIOD_SOLDIER_MEDIUM_CREATE = 1000;
    public static int PERIOD_SOLDIER_HARD_CREATE = 1000;
    
    public static int START_COUNT_SOLDIERS = 20;
    public static int START_COUNT_NOBODY = 10;
    public static int START_COUNT_TOWER_SOLDIERS = 10;
    public static int START_COUNT_TOWER_NOBODY = 10;
}
