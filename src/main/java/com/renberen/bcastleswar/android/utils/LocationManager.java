package com.renberen.bcastleswar.android.utils;

/**
 * One array per location, each with ten entries; SubLocationActivity reads only the length, which
 * sets how many buttons appear, as two rows of five.
 */
public class LocationManager {

    public static int[] SUB_LOCATIONS_1 = new int[]{
            2131034112,
            2131034114,
            2131034115,
            2131034116,
            2131034117,
            2131034118,
            2131034119,
            2131034120,
            2131034121,
            2131034113,
    };

    public static int[] SUB_LOCATIONS_2 = new int[]{
            2131034122,
            2131034124,
            2131034125,
            2131034126,
            2131034127,
            2131034128,
            2131034129,
            2131034130,
            2131034131,
            2131034123,
    };

    public static int[] SUB_LOCATIONS_3 = new int[]{
            2131034132,
            2131034134,
            2131034135,
            2131034136,
            2131034137,
            2131034138,
            2131034139,
            2131034140,
            2131034141,
            2131034133,
    };
}
