/*
 * Holds three arrays of ten raw resource IDs, one array per level, in sub-location order.
 * SubLocationActivity picks an array by level and builds one grid button per entry, so an array's
 * length sets how many sub-locations that level shows.
 */
package com.renberen.bcastleswar.android.utils;

import com.renberen.bcastleswar.android.R;

public class LocationManager {

    public static int[] SUB_LOCATIONS_1 = new int[]{
            R.raw.l_1_1,
            R.raw.l_1_2,
            R.raw.l_1_3,
            R.raw.l_1_4,
            R.raw.l_1_5,
            R.raw.l_1_6,
            R.raw.l_1_7,
            R.raw.l_1_8,
            R.raw.l_1_9,
            R.raw.l_1_10,
    };

    public static int[] SUB_LOCATIONS_2 = new int[]{
            R.raw.l_2_1,
            R.raw.l_2_2,
            R.raw.l_2_3,
            R.raw.l_2_4,
            R.raw.l_2_5,
            R.raw.l_2_6,
            R.raw.l_2_7,
            R.raw.l_2_8,
            R.raw.l_2_9,
            R.raw.l_2_10,
    };

    public static int[] SUB_LOCATIONS_3 = new int[]{
            R.raw.l_3_1,
            R.raw.l_3_2,
            R.raw.l_3_3,
            R.raw.l_3_4,
            R.raw.l_3_5,
            R.raw.l_3_6,
            R.raw.l_3_7,
            R.raw.l_3_8,
            R.raw.l_3_9,
            R.raw.l_3_10,
    };
}
