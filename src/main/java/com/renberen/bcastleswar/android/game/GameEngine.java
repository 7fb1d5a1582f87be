/*
 * Runs one match: a daemon thread calls tact about every 40 ms while unpaused, and touch events
 * set the castle that each player castle sends soldiers to. Each tick, castles produce soldiers
 * toward their target id and AI castles choose new targets every five seconds. Soldiers move,
 * fight opposing soldiers, and on arrival reinforce, wear down or capture a castle. A capture
 * checks for the end of the match, reports stars to GameActivity and saves location progress.
 * newLevel builds castles, ways and statics and must run before startNewLevel and start; the loop
 * and these calls share the soldier, castle and way collections.
 */
package com.renberen.bcastleswar.android.game;

import com.renberen.bcastleswar.android.R;
import com.renberen.bcastleswar.android.resources.AudioManager;
import com.renberen.bcastleswar.android.resources.ResourceManager;
import com.renberen.bcastleswar.android.utils.Prefs;
import com.renberen.bcastleswar.android.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.math.MathUtils;

public class GameEngine implements Runnable, IOnSceneTouchListener
{
	private static final String TAG = GameEngine.class.getSimpleName();

	private static final boolean DEBUG = false;

	/**
	 * AI castles choose new targets once more than this has passed; mLastChangeCurrentCastle
	 * starts at 0, so the first tick already does it.
	 */
	private static final long CHANGE_TARGET_PERIOD = TimeUnit.SECONDS.toMillis(5);

	private GameActivity mGameActivity;

	private ResourceManager mResourceManager;

	private AudioManager mAudioManager;

	private Camera mCamera;

	private Scene mScene;

	/**
	 * The layers are attached in the order background, way, soldier, static, castles, and later
	 * children are drawn over earlier ones, so castles appear above decoration and soldiers.
	 */
	private Entity mBackgroundLayer;
	private Entity mWayLayer;
	private Entity mSoldierLayer;
	private Entity mCastlesLayer;
	private Entity mStaticLayer;

	private final Arrow mArrow;
	/**
	 * Player castle picked by ACTION_DOWN; it is null when the touch hit no own castle, and every
	 * ACTION_UP resets it.
	 */
	private Castle mCurrentCastle;

	private Thread mGameLoop;
	/**
	 * Volatile because the loop thread reads it while setPaused, startNewLevel and stop write it
	 * from the calling thread.
	 */
	private volatile boolean mPaused = true;
	private volatile boolean mAlive;

	/**
	 * Target tick length in milliseconds; run sleeps for whatever remains of it.
	 */
	private static final int UPDATE_PERIOD = 40;
	private long mLastUpdateScene;

	private long mLastChangeCurrentCastle;

	private final List<Way> mWays = new ArrayList<Way>();
	/**
	 * Keyed by castle id, which target ids and way contacts refer to.
	 */
	private final Map<Integer, Castle> mCastles = new HashMap<Integer, Castle>();
	private final List<Soldier> mSoldiers = new ArrayList<Soldier>();

	/**
	 * Side that local touch input controls; only castles of this side can be picked.
	 */
	private GameSide mSideType = GameSide.PLAYER_1;

	private LevelBuilder mLevelBuilder;

	/**
	 * Wall-clock start of the level, set by startNewLevel and used to grade the win time.
	 */
	private long mStart;
	/**
	 * Incremented once for each PLAYER_1 soldier in a fight and once for each player soldier that
	 * removes an enemy defender; newLevel resets it.
	 */
	private int mFrags;

	public GameEngine(final GameActivity pGameActivity)
	{
		mGameActivity = pGameActivity;
		mResourceManager = pGameActivity.getResourceManager();
		mAudioManager = mResourceManager.getAudioManager();
		mCamera = pGameActivity.getCamera();
		mScene = pGameActivity.getScene();

		mBackgroundLayer = new Entity();
		mWayLayer = new Entity();
		mSoldierLayer = new Entity();
		mCastlesLayer = new Entity();
		mStaticLayer = new Entity();
		mScene.attachChild(mBackgroundLayer);
		mScene.attachChild(mWayLayer);
		mScene.attachChild(mSoldierLayer);
		mScene.attachChild(mStaticLayer);
		mScene.attachChild(mCastlesLayer);

		mScene.setTouchAreaBindingOnActionDownEnabled(true);
		mScene.setOnSceneTouchListener(this);

		// Created once and attached to the way layer again by each newLevel.
		mArrow = new Arrow(mResourceManager.getArrow(), mResourceManager.getVertexBufferObjectManager());
	}

	/**
	 * Advances the match one tick: elapsedTimeMillis drives soldier movement, while production and
	 * AI timing use the wall clock, which is read once so that every castle sees the same time.
	 */
	public void tact(final long elapsedTimeMillis)
	{
		final long currentTime = System.currentTimeMillis();

		// Update stations.
		for (final Castle castle : mCastles.values())
		{
			castle.tact(currentTime);

			// A target id of -1 means the castle has no target and sends no soldiers. The id is read
			// once, because a touch on the UI thread can cancel the target meanwhile.
			final int targetId = castle.getTargetId();
			if (targetId != -1 && castle.hasCreateSoldier(currentTime))
			{
				// Each castle sends at most one soldier per tick, and its garrison drops by one
				// for each soldier sent.
				addSoldier(castle, mCastles.get(targetId));
				castle.setLastAddedSoldier(currentTime);
				castle.decSoldier();
			}
		}

		// Check for change current castle.
		if (currentTime - mLastChangeCurrentCastle > CHANGE_TARGET_PERIOD)
		{
			for (final Castle castle : mCastles.values())
			{
				// Only AI_1 and AI_2 castles choose targets here; player castles get theirs from
				// touch input.
				if (castle.getSideType().equals(GameSide.AI_1) || castle.getSideType().equals(GameSide.AI_2))
				{
					Castle currentCastle = null;
					// AI castles for which isTarget holds keep their current target.
					final boolean target = castle.isTarget(mCastles.values());

					if (!target)
					{
						// First the code checks whether any castle joined by a way belongs to a
						// non-AI side (NOBODY, PLAYER_1 or PLAYER_2).
						boolean hasWay = false;
						for (final Castle temp : mCastles.values())
						{
							if (castle.hasWay(temp) && !temp.getSideType().equals(GameSide.AI_1) && !temp.getSideType().equals(GameSide.AI_2))
							{
								hasWay = true;
								break;
							}
						}

						if (hasWay)
						{
							// Among non-AI neighbours weaker than this castle, the pick moves to a
							// weaker one only when a NOBODY castle replaces a NOBODY or PLAYER_1
							// pick, or a PLAYER_1 castle replaces a PLAYER_1 pick. With this
							// castle at 10 and neighbours PLAYER_1 at 6 then NOBODY at 4, the pick
							// is the NOBODY castle; NOBODY at 4 then PLAYER_1 at 2 keeps NOBODY at
							// 4.
							for (final Castle temp : mCastles.values())
							{
								if (castle.hasWay(temp) && !temp.getSideType().equals(GameSide.AI_1) && !temp.getSideType().equals(GameSide.AI_2))
								{
									// A neighbour that is not weaker than the current pick is
									// skipped.
									if (currentCastle != null && currentCastle.getSoldiers() <= temp.getSoldiers())
									{
										continue;
									}

									if (castle.getSoldiers() > temp.getSoldiers())
									{
										if (currentCastle == null)
										{
											currentCastle = temp;
										}
										else if ((currentCastle.getSideType().equals(GameSide.PLAYER_1) || currentCastle.getSideType().equals(GameSide.NOBODY))
												&& temp.getSideType().equals(GameSide.NOBODY))
										{
											currentCastle = temp;
										}
										else if (currentCastle.getSideType().equals(GameSide.PLAYER_1) && temp.getSideType().equals(GameSide.PLAYER_1))
										{
											currentCastle = temp;
										}
									}
								}
							}
						}
						else
						{
							// With only AI neighbours, the castle picks a same-side neighbour for
							// which hasPotentialTarget holds. It prefers neighbours for which
							// isTarget holds, then the one with fewer soldiers.
							for (final Castle temp : mCastles.values())
							{
								if (castle.hasWay(temp) && temp.getSideType().equals(castle.getSideType()) && temp.hasPotentialTarget(mCastles.values()))
								{
									if (currentCastle == null)
									{
										currentCastle = temp;
									}
									else if (temp.isTarget(mCastles.values()))
									{
										if (currentCastle.isTarget(mCastles.values()))
										{
											if (currentCastle.getSoldiers() > temp.getSoldiers())
										{
												currentCastle = temp;
											}
										}
										else
										{
											currentCastle = temp;
										}
									}
									else if (currentCastle.isTarget(mCastles.values()))
									{
										// A pick for which isTarget holds is never replaced by a
										// neighbour for which it does not.
										continue;
									}
									else
									{
										if (currentCastle.getSoldiers() > temp.getSoldiers())
										{
											currentCastle = temp;
										}
									}
								}
							}
						}
					}

					// With no candidate the castle keeps its previous target id.
					if (currentCastle != null)
					{
						castle.setTargetId(currentCastle.getId());
					}
				}
			}

			mLastChangeCurrentCastle = currentTime;
		}

		// Update and collide soldiers.
		Soldier soldier;
		// Each living soldier moves and then fights at most one opposing soldier; a soldier that
		// fought does not arrive this tick, even when it has reached its target.
		boolean collide;
		for (final Iterator<Soldier> iter = mSoldiers.iterator(); iter.hasNext();)
		{
			soldier = iter.next();

			if (soldier.isAlive())
			{
				soldier.tact(elapsedTimeMillis);

				collide = false;

				// The inner loop also meets the soldier itself, which the side check excludes.
				for (final Soldier element : mSoldiers)
				{
					// Soldiers fight only if they are on different sides and heading to different
					// castles, and only a living one; one killed earlier in this tick is still listed.
					if (element.isAlive() && !soldier.getSideType().equals(element.getSideType()) && !soldier.getTarget().equals(element.getTarget())
							&& soldier.targeted(element.getPosition()))
					{
						// Health is saved because decHealth changes it before element takes its
						// damage, so both sides trade their health from before the fight. With 3
						// against 5, the soldier loses 5 and the element loses 3, and each side is
						// credited with its own soldier's health.
						final float health = soldier.getHealth();
						mGameActivity.updateScore(element.getSideType(), element.getHealth());
						if (element.getSideType().equals(GameSide.PLAYER_1))
						{
							mFrags++;
						}

						soldier.decHealth(element.getHealth());
						mGameActivity.updateScore(soldier.getSideType(), health);
						if (soldier.getSideType().equals(GameSide.PLAYER_1))
						{
							mFrags++;
						}

						element.decHealth(health);

						collide = true;

						mAudioManager.playShot();

						break;
					}
				}

				// An arrived soldier leaves the list through the iterator, so the outer loop can
				// go on.
				if (!collide && soldier.targeted())
				{
					removeSoldier(iter, soldier);

					// A soldier reaching its own side's castle joins that castle's garrison under
					// its type.
					if (soldier.getTarget().getSideType().equals(soldier.getSideType()))
					{
						soldier.getTarget().incSoldier(soldier.getType());
					}
					else
					{
						// An enemy castle is captured only when all three garrison counts are
						// zero; otherwise the arriving soldier removes one defender.
						if (soldier.getTarget().getSoldiersLittle() == 0 && soldier.getTarget().getSoldiersMedium() == 0 && soldier.getTarget().getSoldiersHard() == 0)
						{
							soldier.getTarget().setSideType(soldier.getSideType());

							soldier.getTarget().incSoldier(soldier.getType());
							// A capture scores 20 for a CastleLittle and 10 for any other castle.
							mGameActivity.updateScore(soldier.getSideType(), soldier.getTarget() instanceof CastleLittle ? 20.0F : 10.0F);
							// Called after the side change, so the progress shares include the
							// capture.
							updateUserProgress();

							soldier.getTarget().setFlag(soldier.getSideType());

							// Check for end.
							boolean allSide = true;
							boolean playerWon = false;
							boolean hasPlayer = false;
							for (final Castle castle : mCastles.values())
							{
								if (!hasPlayer)
								{
									hasPlayer = castle.getSideType().equals(GameSide.PLAYER_1);
								}

								if (allSide && !castle.getSideType().equals(soldier.getSideType()))
								{
									allSide = false;
								}

								// When the match ends, playerWon is true exactly when the player
								// owns every castle: with allSide all castles share the capturer's
								// side, and with no player castle the last test is false.
								playerWon = castle.getSideType().equals(GameSide.PLAYER_1);
							}

							if (allSide || !hasPlayer)
							{
								// Pausing stops further ticks while the end screen is shown.
								mPaused = true;

								// -1 is passed to endLocation when playerWon is false.
								int stars = -1;
								// With 6 castles, a 50 s win gives 50000/10000 = 5 < 6 and 3
								// stars; 70 s gives 7, then 70000/14000 = 5 < 6 and 2 stars; 90 s
								// gives 6, not below 6, so 1 star.
								if (playerWon)
								{
									final long time = (currentTime - mStart);

									if (mCastles.size() > (time / 10000))
									{
										stars = 3;
									}
									else if (mCastles.size() > (time / 14000))
									{
										stars = 2;
									}
									else
									{
										stars = 1;
									}
								}

								mGameActivity.endLocation(stars);
								// Only the sprites are detached here; mSoldiers keeps its entries
								// until newLevel clears it.
								mSoldierLayer.detachChildren();

								if (playerWon)
								{
									updateProgress();
								}
							}
						}
						else
						{
							soldier.getTarget().decSoldier();
							mGameActivity.updateScore(soldier.getSideType(), 1.0F);
							if (soldier.getSideType().equals(GameSide.PLAYER_1))
							{
								mFrags++;
							}
						}
					}
				}
			}
			else
			{
				// Soldiers killed in a fight, this tick or earlier, are removed when the outer
				// loop reaches them.
				removeSoldier(iter, soldier);
			}
		}
	}

	/**
	 * Saves a won location under level 2's or level 3's own key, or under the first key for any
	 * other level. The stored value rises by one only when the played index is above it: stored 2
	 * with index 3 becomes 3, while index 2 leaves it at 2.
	 */
	private void updateProgress()
	{
		switch (mGameActivity.getLevel())
		{
			case 2:
				if (mGameActivity.getIndex() > Prefs.getInt(mGameActivity, R.id.progress_location_2))
				{
					Prefs.setInt(mGameActivity, R.id.progress_location_2, Prefs.getInt(mGameActivity, R.id.progress_location_2) + 1);
				}
				break;
			case 3:
				if (mGameActivity.getIndex() > Prefs.getInt(mGameActivity, R.id.progress_location_3))
				{
					Prefs.setInt(mGameActivity, R.id.progress_location_3, Prefs.getInt(mGameActivity, R.id.progress_location_3) + 1);
				}
				break;
			default:
				if (mGameActivity.getIndex() > Prefs.getInt(mGameActivity, R.id.progress_location_1))
				{
					Prefs.setInt(mGameActivity, R.id.progress_location_1, Prefs.getInt(mGameActivity, R.id.progress_location_1) + 1);
				}
				break;
		}
	}

	/**
	 * ACTION_DOWN picks an own castle and shows the arrow there, ACTION_MOVE turns the arrow
	 * toward the finger, and ACTION_UP aims the picked castle at the joined neighbour whose
	 * direction lies closest to the arrow.
	 */
	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent)
	{
		final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();

		switch (pSceneTouchEvent.getAction())
		{
			case TouchEvent.ACTION_DOWN:
				boolean has = false;
				for (final Castle st : mCastles.values())
				{
					// The hit box spans a quarter of the scaled width on each side of the centre,
					// half the height above and a quarter below.
					if (mSideType.equals(st.getSideType()) && x >= st.posX() - st.getWidthScaled() / 4
							&& x <= st.posX() + st.getWidthScaled() / 4 && y >= st.posY() - st.getHeightScaled() / 2
							&& y <= st.posY() + st.getHeightScaled() / 4)
					{
						mCurrentCastle = st;
						has = true;
						mArrow.show(st.getPosition());
						break;
					}
				}
				if (!has)
				{
					mCurrentCastle = null;
				}

				break;

			case TouchEvent.ACTION_MOVE:
				// The arrow is visible only after an ACTION_DOWN on an own castle.
				if (mArrow.isVisible())
				{
					mArrow.rotateTo(x, y);
				}

				break;

			case TouchEvent.ACTION_UP:
				Castle target = null;
				float angleDifference, bestDifference = 0;
				// Direction in degrees from the arrow's anchor to the release point.
				final float angleArrow = MathUtils.radToDeg(MathUtils.atan2(y - mArrow.posY(), x - mArrow.posX()));
				for (final Castle st : mCastles.values())
				{
					// Only castles joined to the picked castle by a way are candidates; without a
					// pick there are none.
					if (mCurrentCastle != null && !st.equals(mCurrentCastle) && mCurrentCastle.hasWay(st))
					{
						// angleDifference is the absolute difference in degrees, wrapped, so 179° against
						// -179° gives 2.
						angleDifference = Math.abs(angleArrow - MathUtils.radToDeg(MathUtils.atan2(st.posY() - mArrow.posY(), st.posX() - mArrow.posX())));
						if (angleDifference > 180)
						{
							angleDifference = 360 - angleDifference;
						}

						// The first candidate must lie within 20°, and later ones only have to
						// beat the best so far, which is already under 20°. Candidates at 15° then
						// 8° give the 8° castle; a single one at 25° gives no target.
						if (target == null)
						{
							if (angleDifference < 20)
							{
								target = st;
								bestDifference = angleDifference;
							}
						}
						else
						{
							if (angleDifference < bestDifference)
							{
								target = st;
								bestDifference = angleDifference;
							}
						}
					}
				}

				if (target != null)
				{
					mCurrentCastle.setTargetId(target.getId());

					// If the new target was aiming back at this castle, its target becomes -1, so
					// that castle stops sending soldiers.
					if (target.getTargetId() == mCurrentCastle.getId())
					{
						target.setTargetId(-1);
					}
				}

				// Cleared on every release, even when no target was chosen.
				mCurrentCastle = null;
				mArrow.hide();

				break;
		}

		return false;
	}

	/**
	 * Call after newLevel: resumes scene updates, shows the starting castle shares, unpauses the
	 * loop and starts the timer used for stars.
	 */
	public void startNewLevel()
	{
		mScene.setIgnoreUpdate(false);

		updateUserProgress();

		mPaused = false;

		mStart = System.currentTimeMillis();
	}

	/**
	 * Rebuilds the level from a resource and leaves the background layer as it is. Ways are built
	 * only after all castles exist, because each way joins two castles looked up by id.
	 */
	public void newLevel(final int resLevelID)
	{
		mWayLayer.detachChildren();
		mSoldierLayer.detachChildren();
		mStaticLayer.detachChildren();
		mCastlesLayer.detachChildren();

		mWays.clear();
		mSoldiers.clear();
		mCastles.clear();

		mFrags = 0;

		mLevelBuilder = new LevelBuilder(mGameActivity.getResources(), resLevelID);

		for (final CastleModel station : mLevelBuilder.getStations())
		{
			switch (station.getStationType())
			{
				case LITTLE:
					addCastle(new CastleLittle(station, mResourceManager.getCastle(), mResourceManager.getCastleFlag(), mResourceManager.getVertexBufferObjectManager()));
					break;

				default:
					addCastle(new Castle(station, mResourceManager.getTower(), mResourceManager.getTowerFlag(), mResourceManager.getVertexBufferObjectManager()));
					break;
			}
		}

		for (final Castle st : mCastles.values())
		{
			final List<Integer> ids = st.getContactStationIds();
			// A null or empty contact list yields no ways.
			if (ids != null && !ids.isEmpty())
			{
				for (final Integer id : ids)
				{
					// A pair may list each other; addWay keeps only one way per pair.
					addWay(new Way(st, mCastles.get(id)));
				}
			}
		}

		for (final StaticModel model : mLevelBuilder.getStatics())
		{
			TextureRegion region;
			switch (model.getType())
			{
				case STATIC_2:
					region = mResourceManager.getStatic2();
					break;
				case STATIC_3:
					region = mResourceManager.getStatic3();
					break;
				case STATIC_4:
					region = mResourceManager.getStatic4();
					break;
				default:
					region = mResourceManager.getStatic1();
					break;
			}

			mStaticLayer.attachChild(new StaticObject(model.getPoint(), region, mResourceManager.getVertexBufferObjectManager(), GameConfig.getInstance().getScale() * 0.85F));
		}

		// detachChildren removed the arrow above, so it is attached again, last, which draws it
		// over the ways.
		mWayLayer.attachChild(mArrow);
	}

	/**
	 * The daemon thread does not keep the process alive; mAlive must be set before the thread
	 * starts or run would exit at once.
	 */
	public void start()
	{
		mAlive = true;
		mGameLoop = new Thread(this);
		mGameLoop.setDaemon(true);
		mGameLoop.start();

		mAudioManager.playBackgroundSound();
	}

	/**
	 * Without force the loop ends after its current sleep and the background sound keeps playing.
	 * With force the interrupt wakes the sleep, run catches and logs the InterruptedException, and
	 * the sound stops.
	 */
	public void stop(boolean force)
	{
		mAlive = false;

		if (force)
		{
			mGameLoop.interrupt();

			mAudioManager.stopBackgroundSound();
		}
	}

	/**
	 * Returns the milliseconds since the previous call, or 0 on the first; run calls it even while
	 * paused, so resuming does not give one large step.
	 */
	protected long getElapsedTimeMillis()
	{
		final long currentTime = System.currentTimeMillis();

		if (mLastUpdateScene == 0)
		{
			mLastUpdateScene = currentTime;
		}

		final long elapsedTimeMillis = currentTime - mLastUpdateScene;

		mLastUpdateScene = currentTime;

		return elapsedTimeMillis;
	}

	/**
	 * Also stops or resumes the scene's own updates.
	 */
	public void setPaused(final boolean paused)
	{
		mPaused = paused;
		mScene.setIgnoreUpdate(paused);
	}

	@Override
	public void run()
	{
		try
		{
			long elapsedTimeMillis;
			while (mAlive)
			{
				elapsedTimeMillis = getElapsedTimeMillis();

				if (!mPaused)
				{
					tact(elapsedTimeMillis);
				}

				// Sleeps out the rest of the 40 ms period, or a full period once a step took 40 ms
				// or more: 30 ms elapsed sleeps 10, while 45 ms sleeps 40.
				Thread
						.sleep(UPDATE_PERIOD - elapsedTimeMillis > 0 ? UPDATE_PERIOD - elapsedTimeMillis : UPDATE_PERIOD);
			}
		}
		catch (Exception e)
		{
			// Any exception, including the interrupt from stop(true), ends the loop and is logged.
			Utils.exception(TAG, e);
		}
	}

	public synchronized void addCastle(final Castle object)
	{
		// Labels are set up before the castle joins the map and layer; a castle whose id is
		// already present replaces the map entry.
		object.initText(mResourceManager.getFont(), mResourceManager.getFontBack(), mResourceManager.getVertexBufferObjectManager());
		mCastles.put(object.getId(), object);
		mCastlesLayer.attachChild(object);
	}

	public synchronized void addWay(final Way way)
	{
		// Duplicates are found with Way.equals in both directions.
		if (!mWays.contains(way) && !mWays.contains(way.reverse()))
		{
			mWays.add(way);
			mWayLayer.attachChild(way.getSpriteGroup(mResourceManager));
		}
	}

	public synchronized void addSoldier(final Castle castle, final Castle target)
	{
		// AI_1 and AI_2 soldiers get their own textures and every other side uses the first; each
		// soldier is created as LITTLE.
		TiledTextureRegion region = mResourceManager.getSoldier1();
		if (castle.getSideType().equals(GameSide.AI_1))
		{
			region = mResourceManager.getSoldier2();
		}
		else if (castle.getSideType().equals(GameSide.AI_2))
		{
			region = mResourceManager.getSoldier3();
		}

		final Soldier soldier = new Soldier(SoldierType.LITTLE, castle, target, region, mResourceManager.getVertexBufferObjectManager());
		mSoldiers.add(soldier);

		if (soldier.spriteToBack())
		{
			// Index 0 puts the sprite first in the layer, so it is drawn behind the other
			// soldiers.
			mSoldierLayer.attachChild(0, soldier);
		}
		else
		{
			mSoldierLayer.attachChild(soldier);
		}
	}

	/**
	 * The iterator must currently stand on soldier. The list entry goes at once, while clearing
	 * modifiers and detaching the sprite are posted to the UI thread.
	 */
	public synchronized void removeSoldier(final Iterator<Soldier> iterator, final Soldier soldier)
	{
		mGameActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				soldier.clearEntityModifiers();
				soldier.clearUpdateHandlers();
				mSoldierLayer.detachChild(soldier);
			}
		});

		iterator.remove();
	}

	/**
	 * Passes each side's share of castles as whole percents rounded down, so 3 of 7 gives 42;
	 * NOBODY and PLAYER_2 castles are not counted, so the three shares may sum below 100.
	 */
	public void updateUserProgress()
	{
		int playerCastles = 0, ai1Castles = 0, ai2Castles = 0;
		final int total = mCastles.size();

		for (final Castle st : mCastles.values())
		{
			if (st.getSideType().equals(GameSide.PLAYER_1))
			{
				playerCastles++;
			}
			else if (st.getSideType().equals(GameSide.AI_1))
			{
				ai1Castles++;
			}
			else if (st.getSideType().equals(GameSide.AI_2))
			{
				ai2Castles++;
			}
		}

		mGameActivity.updateProgress(playerCastles * 100 / total, ai1Castles * 100 / total, ai2Castles * 100 / total);
	}

	public int getCastlesCount()
	{
		return mCastles.size();
	}

	public int getFrags()
	{
		return mFrags;
	}

	public boolean hasSecondAI()
	{
		for (final Castle st : mCastles.values())
		{
			if (st.getSideType().equals(GameSide.AI_2))
			{
				return true;
			}
		}

		return false;
	}

}
