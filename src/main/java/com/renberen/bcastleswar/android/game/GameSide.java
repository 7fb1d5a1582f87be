/*
 * Sides that own castles and soldiers; getValue maps an ordinal to its constant.
 */
package com.renberen.bcastleswar.android.game;

public enum GameSide
{
	NOBODY, PLAYER_1, PLAYER_2, AI_1, AI_2;

	public static GameSide getValue(final int ordinal)
	{
		return values()[ordinal];
	}
}
