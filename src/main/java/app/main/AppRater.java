/*
 * Counts app launches in the private "apprater" preferences and, from the second launch on, shows
 * a rating dialog unless the user has opted out. shouldShowRateDialog bumps the stored count and
 * records the first-launch time once. It then hands its open editor to showRateDialog, so the
 * dialog's buttons can later write the "dontshowagain" flag through that same editor. launchCount
 * is static and holds the value from the most recent call.
 */
package app.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renlazo.filterfocusname.R;

import app.util.ImageUtils;

public class AppRater {
	public static long launchCount;

	public static boolean shouldShowRateDialog(final Context context) {
		final SharedPreferences prefs = context
				.getSharedPreferences("apprater",
						Context.MODE_PRIVATE);

		final SharedPreferences.Editor editor = prefs.edit();

		// The count is stored before the opt-out check, so launches keep being counted after
		// opting out; e.g. a stored 1 becomes 2 here, and the dialog can appear on this call.
		launchCount = prefs.getLong("launch_count", 0) + 1;

		editor.putLong("launch_count", launchCount);

		// The user asked not to be shown the dialog again
		if (prefs.getBoolean("dontshowagain", false)) {
			// Commits so the incremented count persists even though no dialog is shown.
			editor.commit();
			return false;
		}

		Long dateFirstLaunch = prefs.getLong(
				"date_firstlaunch", 0);

		// Zero means no first-launch time has been stored yet; once written, it is never replaced.
		if (dateFirstLaunch == 0) {
			dateFirstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", dateFirstLaunch);
		}

		boolean retval = false;
		if (launchCount >= 2
				&& (System.currentTimeMillis() >= dateFirstLaunch + 0L)) {

			retval = true;

			showRateDialog(context, editor);
		}

		editor.commit();

		return retval;
	}

	public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {

		// get strings from resources
		String thanksTextHead = context.getString(R.string.app_name);
		String thanksTextTail = context.getString(R.string.rate);
		String greetTextHead = context.getString(R.string.greet_text_one);
		String greetTextTail = context.getString(R.string.greet_text_two);
		context.getString(R.string.remind_later);
		context.getString(R.string.do_not_remind);

		final AlertDialog dialog = new AlertDialog.Builder(context).create();

		// Build title
		dialog.setTitle(thanksTextTail + " " + thanksTextHead);
		// Build the message
		dialog.setMessage(greetTextHead + " " + thanksTextHead + greetTextTail);

		final LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.donot_ask_again_layout, null,
				false);

		final CheckBox checkBoxDontshowAgain = view
				.findViewById(R.id.checkBox);

		checkBoxDontshowAgain
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Checking the box disables Rate, so an opted-out user can only press
						// Cancel, which then stores the flag; unchecking enables it again. The
						// null checks return early when the dialog has no positive button.
						if (isChecked) {
							Button button = dialog
									.getButton(DialogInterface.BUTTON_POSITIVE);
							if (button == null) {
								return;
							}

							button.setEnabled(false);
						} else {
							Button button = dialog
									.getButton(DialogInterface.BUTTON_POSITIVE);
							if (button == null) {
								return;
							}

							button.setEnabled(true);
						}
					};
				});

		dialog.setView(view);
		// Set dialog buttons :
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Rate",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// showRateDialog is public, so editor may be null; then only the store
						// page opens and nothing is stored.
						if (editor != null) {
							editor.putBoolean(
									"dontshowagain", true);
							editor.commit();
						}

						// The store page of the app itself, by its application id.
						ImageUtils.openStoreListing(context, context.getPackageName());

						dialog.dismiss();
					}
				});

		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (editor != null) {
							// Cancel stores the opt-out only when the box is checked, so a plain
							// cancel leaves the dialog eligible on the next launch.
							if (checkBoxDontshowAgain.isChecked()) {
								editor.putBoolean(
										"dontshowagain", true);
								editor.commit();
							}
						}

						dialog.dismiss();
					}
				});

		dialog.show();
	}
}
