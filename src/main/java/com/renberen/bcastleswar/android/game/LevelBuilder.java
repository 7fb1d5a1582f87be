/*
 * Parses a level's JSON raw resource into castle models and decoration models, which
 * GameEngine.newLevel turns into sprites. Any failure is logged, and the lists keep whatever was
 * parsed before it, so the getters never return null.
 */
package com.renberen.bcastleswar.android.game;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PointF;

import com.renberen.bcastleswar.android.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LevelBuilder
{
	private static final String TAG = LevelBuilder.class.getSimpleName();

	private List<CastleModel> mStations = new ArrayList<CastleModel>();
	private List<StaticModel> mStatics = new ArrayList<StaticModel>();

	public LevelBuilder(final Resources pRes, final int pResLevelID)
	{
		try
		{
			final InputStream input = pRes.openRawResource(pResLevelID);

			// The buffer is sized from available() and filled by a single read.
			final int size = input.available();
			final byte[] buffer = new byte[size];
			input.read(buffer);
			input.close();

			// Decoded with the platform's default charset.
			final String text = new String(buffer);

			final JSONObject jsonObject = new JSONObject(text);
			final JSONArray jsonArray = jsonObject.getJSONArray(Tags.STATIONS);
			JSONObject jsonArrayElement, jsonArrayIdsElement;
			JSONArray jsonArrayIds;
			for (int i = 0; i < jsonArray.length(); i++)
			{
				jsonArrayElement = jsonArray.getJSONObject(i);
				// Each station lists its contacts as objects with an "id" key, as in
				// "ids":[{"id":2}]; these contacts become ways between castles.
				jsonArrayIds = jsonArrayElement.getJSONArray(Tags.IDS);

				final List<Integer> ids = new ArrayList<Integer>();

				for (int j = 0; j < jsonArrayIds.length(); j++)
				{
					jsonArrayIdsElement = jsonArrayIds.getJSONObject(j);
					ids.add(jsonArrayIdsElement.getInt(Tags.ID));
				}

				// Id, type and side are passed on as raw ints, and positions as floats.
				mStations.add(new CastleModel(jsonArrayElement.getInt(Tags.ID), jsonArrayElement.getInt(Tags.TYPE), jsonArrayElement.getInt(Tags.SIDE),
						new PointF((float) jsonArrayElement.getDouble(Tags.X), (float) jsonArrayElement.getDouble(Tags.Y)), ids));
			}

			final JSONArray jsonArrayStatic = jsonObject.getJSONArray(Tags.STATIC);
			JSONObject jsonArrayStaticElement;
			for (int i = 0; i < jsonArrayStatic.length(); i++)
			{
				jsonArrayStaticElement = jsonArrayStatic.getJSONObject(i);

				// Decoration positions are read as ints, unlike station positions.
				mStatics.add(new StaticModel(jsonArrayStaticElement.getInt(Tags.TYPE), new Point(jsonArrayStaticElement.getInt(Tags.X),
						jsonArrayStaticElement.getInt(Tags.Y))));
			}
		}
		catch (final Exception e)
		{
			// A missing key or malformed JSON stops parsing here without rethrowing.
			Utils.exception(TAG, e);
		}
	}

	public List<CastleModel> getStations()
	{
		return mStations;
	}

	public List<StaticModel> getStatics()
	{
		return mStatics;
	}

	/**
	 * JSON key names; a level looks like
	 * {"stations":[{"id":1,"type":0,"side":1,"x":100,"y":200,"ids":[]}],"static":[{"type":0,"x":10,"y":20}]}.
	 */
	private interface Tags
	{
		public static final String ID = "id";
		public static final String TYPE = "type";
		public static final String SIDE = "side";
		public static final String X = "x";
		public static final String Y = "y";

		public static final String STATIONS = "stations";
		public static final String IDS = "ids";
		public static final String STATIC = "static";
	}

}
