/*
 * Three soldier grades; Soldier gives them 1.0, 1.5 and 2.0 health.
 */
package com.renberen.bcastleswar.android.game;

public enum SoldierType {
    LITTLE, MEDIUM, HARD
}
