/*
 * Runs the settings screen: music, sound and language indicators, a language toggle and a rate
 * link. Because view sizes are unknown in onCreate, a one-shot global layout listener derives
 * margins, padding and text sizes from measured sizes once layout has run. onResume re-reads the
 * stored preferences to refresh icons and texts, and the language click flips the stored value
 * between EN and RU. Analytics tracking follows onStart and onStop. An interstitial ad is
 * requested in onCreate and shown as soon as it loads.
 */
package com.renberen.bcastleswar.android.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renberen.bcastleswar.android.R;
import com.renberen.bcastleswar.android.ui.widgets.CastleImageView;
import com.renberen.bcastleswar.android.ui.widgets.CastleTextView;
import com.renberen.bcastleswar.android.ui.widgets.CastleTextViewGradient;
import com.renberen.bcastleswar.android.ui.widgets.CastleTextViewStroke;
import com.renberen.bcastleswar.android.utils.Prefs;

public class SettingsActivity extends Activity
{
	/**
	 * Values stored under select_language; any other stored value shows English in updateLanguage.
	 */
	public final static int EN = 0;
	public final static int RU = 1;

	private LinearLayout mLtMain;
	private CastleTextView mTxtLanguage;
	private CastleTextView mTxtRate;
	private CastleTextView mTxtSettings0;
	private CastleTextViewGradient mTxtSettings1;
	private CastleTextViewStroke mTxtSettings2;

	private CastleImageView mImMusic;
	private CastleImageView mIcMusic;

	private CastleImageView mImSound;
	private CastleImageView mIcSound;

	private CastleImageView mImFlag;
	private CastleImageView mImLanguage;
	private CastleImageView mImRate;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		mLtMain = (LinearLayout) findViewById(R.id.lt_main);

		mImMusic = (CastleImageView) findViewById(R.id.img_music);
		mImMusic.setEnabled(false);
		mIcMusic = (CastleImageView) findViewById(R.id.ic_music);

		mImSound = (CastleImageView) findViewById(R.id.img_sound);
		mImSound.setEnabled(false);
		mIcSound = (CastleImageView) findViewById(R.id.ic_sound);

		mImLanguage = (CastleImageView) findViewById(R.id.img_language);
		mTxtLanguage = (CastleTextView) findViewById(R.id.txt_language);
		mImFlag = (CastleImageView) findViewById(R.id.img_flag);

		mImRate = (CastleImageView) findViewById(R.id.img_rate);
		mTxtRate = (CastleTextView) findViewById(R.id.txt_rate);

		mTxtSettings0 = (CastleTextView) findViewById(R.id.txt_settings_0);
		mTxtSettings1 = (CastleTextViewGradient) findViewById(R.id.txt_settings_1);
		mTxtSettings2 = (CastleTextViewStroke) findViewById(R.id.txt_settings_2);

		// Views have no size yet in onCreate, so sizing waits for the first global layout pass.
		ViewTreeObserver vto = mLtMain.getViewTreeObserver();
		if (vto != null)
		{
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
			{
				@Override
				public void onGlobalLayout()
				{
					// Spacing comes from the music button height. For a 100 px button, pb = 3 and
					// p = 20, giving icon margins of 20 on top and 23 below.
					int heightButton = mImMusic.getHeight();
					int pb = (int) (heightButton * 0.03f);
					int p = heightButton / 5;

					RelativeLayout.LayoutParams lpl = (android.widget.RelativeLayout.LayoutParams) mImLanguage.getLayoutParams();
					lpl.leftMargin = mImMusic.getWidth() / 5;
					mImLanguage.setLayoutParams(lpl);
					RelativeLayout.LayoutParams lpr = (android.widget.RelativeLayout.LayoutParams) mImRate.getLayoutParams();
					lpr.leftMargin = mImMusic.getWidth() / 5;
					mImRate.setLayoutParams(lpr);

					android.widget.RelativeLayout.LayoutParams lpm = (android.widget.RelativeLayout.LayoutParams) mIcMusic.getLayoutParams();
					lpm.topMargin = p;
					lpm.bottomMargin = pb + p;
					mIcMusic.setLayoutParams(lpm);

					android.widget.RelativeLayout.LayoutParams lps = (android.widget.RelativeLayout.LayoutParams) mIcSound.getLayoutParams();
					lps.topMargin = p;
					lps.bottomMargin = pb + p;
					mIcSound.setLayoutParams(lps);

					LinearLayout.LayoutParams lpf = (android.widget.LinearLayout.LayoutParams) mImFlag.getLayoutParams();
					lpf.setMargins(p, p, p, pb + p);
					mImFlag.setLayoutParams(lpf);

					int prp = (int) (mImLanguage.getWidth() * 0.03f);
					int pbp = (int) (mImLanguage.getHeight() * 0.2f);

					// Text is sized in raw pixels to half the language image height, so it tracks
					// the measured layout rather than density.
					mTxtLanguage.setTextSize(TypedValue.COMPLEX_UNIT_PX, mImLanguage.getHeight() * 0.5f);
					mTxtLanguage.setPadding(0, 0, prp, pbp);
					mTxtRate.setTextSize(TypedValue.COMPLEX_UNIT_PX, mImLanguage.getHeight() * 0.5f);
					mTxtRate.setPadding(0, 0, prp, pbp);

					// Each title view is sized to 60% of its own measured height.
					mTxtSettings0.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTxtSettings0.getHeight() * 0.6f);
					mTxtSettings1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTxtSettings1.getHeight() * 0.6f);
					mTxtSettings2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTxtSettings2.getHeight() * 0.6f);

					// Removed after the first run, since the margin changes above trigger another
					// layout pass. Below API 16 only the older method name exists.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
					{
						mLtMain.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
					else
					{
						mLtMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				}
			});
		}
		// Analytics
		EasyTracker.getInstance(this);
		// InterstitialAd
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		// Shows the ad as soon as loading completes, so it appears whenever the load finishes.
		interstitial.setAdListener(new AdListener()
		{

			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();
				interstitial.show();
			}
		});
	}

	private InterstitialAd interstitial;

	@Override
	protected void onStart()
	{
		// activityStart here pairs with activityStop in onStop for analytics sessions.
		EasyTracker.getInstance(this).activityStart(this);
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, so preference changes made elsewhere show on return.
		updateSettings();
	}

	private void updateSettings()
	{
		updateMusic();
		updateSound();
		updateLanguage();

	}

	private void updateMusic()
	{
		mIcMusic.setImageResource(Prefs.getBoolean(this, R.id.music_on) ? R.drawable.mute_icon : R.drawable.muteoff_icon);
	}

	private void updateSound()
	{
		mIcSound.setImageResource(Prefs.getBoolean(this, R.id.sound_on) ? R.drawable.sound_icon : R.drawable.soundoff_icon);
	}

	private void updateLanguage()
	{
		// Only RU gets Russian texts and flag; every other value, including EN, falls to the
		// English branch.
		switch (Prefs.getInt(this, R.id.select_language))
		{
			case SettingsActivity.RU:
			{
				mTxtSettings0.setText(R.string.settings_ru);
				mTxtSettings1.setText(R.string.settings_ru);
				mTxtSettings2.setText(R.string.settings_ru);

				mTxtRate.setText(R.string.rate_me_ru);

				mImFlag.setImageResource(R.drawable.flag_ru);
				mTxtLanguage.setText(R.string.russian);
				break;
			}
			default:
				mTxtSettings0.setText(R.string.settings);
				mTxtSettings1.setText(R.string.settings);
				mTxtSettings2.setText(R.string.settings);

				mTxtRate.setText(R.string.rate_me);

				mImFlag.setImageResource(R.drawable.flag_gb);
				mTxtLanguage.setText(R.string.english);
				break;
		}
	}

	public void onClickMusic(View view)
	{
	}

	public void onClickSound(View view)
	{
	}

	public void onClickLanguage(View view)
	{
		// Toggles between EN and RU; a stored value that is neither is left unchanged, and the
		// screen still refreshes.
		int l = Prefs.getInt(this, R.id.select_language);
		if (l == SettingsActivity.EN)
		{
			Prefs.setInt(this, R.id.select_language, SettingsActivity.RU);
		}
		else if (l == SettingsActivity.RU)
		{
			Prefs.setInt(this, R.id.select_language, SettingsActivity.EN);
		}
		updateLanguage();
	}

	public void onClickRate(View view)
	{
		try
		{
			// Tries the market scheme first, which needs an app that handles it. If none does,
			// ActivityNotFoundException falls back to the same store page over http in a browser.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.renberen.bcastleswar.android")));
		}
		catch (ActivityNotFoundException anfe)
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.renberen.bcastleswar.android")));
		}
	}
}
