/*
 * Shows an exit confirmation with no title, a transparent window and no cancel by back key or
 * outside touch, so only its two buttons close it. Text sizes and paddings depend on measured view
 * sizes, which are zero before layout, so sizing, click wiring and language text all happen inside
 * a global layout listener that removes itself after its first run. Yes calls exit() on the
 * hosting MenuActivity, no dismisses, and every dismissal calls the activity's resume(). The host
 * must be a MenuActivity for these casts to hold.
 */
package com.renberen.bcastleswar.android.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renberen.bcastleswar.android.R;
import com.renberen.bcastleswar.android.game.GameConfig;
import com.renberen.bcastleswar.android.ui.widgets.CastleTextView;
import com.renberen.bcastleswar.android.utils.Prefs;

public class ExitDialog extends DialogFragment implements OnClickListener {

	public static final String TAG = ExitDialog.class.getSimpleName();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_exit);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		final CastleTextView tv1 = (CastleTextView) dialog.findViewById(R.id.text_exit_dialog_1);
		final ViewTreeObserver vto1 = tv1.getViewTreeObserver();
		if (vto1 != null) {
			vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					// Text size is one fifteenth of the camera height, so a 480 pixel camera gives
					// 32 px. The padding is a tenth of the view width: 400 px gives 40, and the
					// bottom padding becomes 40 + 32 × 0.5 = 56.
					tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameConfig.getInstance()
							.getCameraHeight() / 15);
					final int tvWidth = tv1.getWidth();
					final int padding = tvWidth / 10;
					tv1.setPadding(padding, padding, padding,
							(int) (padding + tv1.getTextSize() * 0.5f));

					final CastleTextView txt1 = (CastleTextView) dialog.findViewById(R.id.txt_yes);
					txt1.setPadding(0, 0, (int) (txt1.getWidth() * 0.05f),
							(int) (txt1.getHeight() * 0.15f));

					final CastleTextView txt2 = (CastleTextView) dialog.findViewById(R.id.txt_no);
					txt2.setPadding(0, 0, (int) (txt2.getWidth() * 0.05f),
							(int) (txt2.getHeight() * 0.15f));

					// Both button labels take half the yes label's height, so they stay the same
					// size.
					float txtSize = txt1.getHeight() * 0.5f;
					txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
					txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);

					final LinearLayout lt = (LinearLayout) dialog.findViewById(R.id.lt_buttons);
					final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lt
							.getLayoutParams();
					// A negative bottom margin equal to one label height pushes the button row
					// that far below its normal place.
					lp.bottomMargin = -txt1.getHeight();
					lt.setLayoutParams(lp);

					// Clicks are attached to the image views, not the text labels, and onClick
					// tells them apart by id.
					dialog.findViewById(R.id.img_yes).setOnClickListener(
							ExitDialog.this);
					dialog.findViewById(R.id.img_no).setOnClickListener(
							ExitDialog.this);

					// Older releases name the removal method removeGlobalOnLayoutListener. Without
					// the removal, every later layout pass would re-pad, resize and rewire the
					// views.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						tv1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					} else {
						tv1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}

					// The language is read from preferences under the R.id.select_language key;
					// any value other than RU falls through to English.
					switch (Prefs.getInt(getActivity(), R.id.select_language)) {
					case SettingsActivity.RU:
						txt1.setText(R.string.yes_ru);
						txt2.setText(R.string.no_ru);
						tv1.setText(R.string.exit_dialog_ru);
						break;
					case SettingsActivity.EN:
					default:
						txt1.setText(R.string.yes);
						txt2.setText(R.string.no);
						tv1.setText(R.string.exit_dialog);
						break;
					}
				}
			});
		}
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The activity can be null once the fragment is detached, so resume is skipped then.
		if (getActivity() != null) {
			((MenuActivity) getActivity()).resume();
		}
		super.onDismiss(dialog);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_yes) {
			((MenuActivity) getActivity()).exit();
		} else if (v.getId() == R.id.img_no) {
			dismiss();
		}
	}
}
