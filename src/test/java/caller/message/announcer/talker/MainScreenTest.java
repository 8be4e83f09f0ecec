/*
 * Checks the launcher screen, SpeakModeActivity: what it shows at start, the mode dialog, the
 * speech settings screen and the back-button dialog. start builds the activity through its whole
 * launch and then waits for its background reads, so assertions see the finished UI. Prefs and
 * DBManager are reset by Phone.fill before each case, so stored values come only from what a case
 * saves.
 */
package caller.message.announcer.talker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import caller.message.announcer.talker.db.DBManager;
import caller.message.announcer.talker.db.Prefs;
import caller.message.announcer.talker.db.Util;
import caller.message.announcer.talker.model.BlackListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void phone() throws Exception {
		Phone.fill();
	}

	static SpeakModeActivity start() throws Exception {
		// setup runs create, start and resume before the screen is returned.
		SpeakModeActivity main = Robolectric.buildActivity(SpeakModeActivity.class).setup().get();
		Phone.awaitUi();
		return main;
	}

	@Test
	public void startShowsListSizeModeAndReadsContactsSorted() throws Exception {
		DBManager.getInstance(RuntimeEnvironment.getApplication()).init();
		// Two list entries are stored before the screen starts, so its header should count them.
		for (String number : new String[] { "111", "222" }) {
			BlackListModel entry = new BlackListModel();
			entry.name = entry.phonenumber = number;
			DBManager.getInstance(RuntimeEnvironment.getApplication()).addEntry(entry);
		}
		// Mode 2 is saved, then the singleton is set back to 1, so the screen shows mode 2 only if
		// it reloads the mode from storage.
		Prefs.getInstanse().mode = 2;
		Prefs.getInstanse().savePref(RuntimeEnvironment.getApplication());
		Prefs.getInstanse().mode = 1;

		SpeakModeActivity main = start();

		assertEquals("Announce List (2)", ((TextView) main.findViewById(R.id.black)).getText().toString());
		// Util.modeArray is indexed by mode minus one: stored mode 2 shows modeArray[1].
		assertEquals(Util.modeArray[1], ((TextView) main.findViewById(R.id.black1)).getText().toString());
		// Contacts come back in name order with case ignored, Alice, bob, carol, each with its
		// number.
		assertEquals("[Alice, bob, carol]", SpeakModeActivity.allContactOfMyPhone.toString());
		assertEquals("5550102", SpeakModeActivity.allContactOfMyPhone.get(0).contact);
	}

	@Test
	public void modeDialogStoresTheChoiceAndOkWithoutChangeKeepsIt() throws Exception {
		SpeakModeActivity main = start();
		main.findViewById(R.id.blockmode).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RadioButton) dialog.findViewById(R.id.three)).setChecked(true);
		dialog.findViewById(R.id.ok).performClick();
		assertEquals(Util.modeArray[2], ((TextView) main.findViewById(R.id.black1)).getText().toString());

		// A second OK with no change must keep mode 3; after the singleton is reset to 1, a fresh
		// screen still shows mode 3, so the choice was saved.
		main.findViewById(R.id.blockmode).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		Prefs.getInstanse().mode = 1;
		SpeakModeActivity again = start();
		assertEquals(Util.modeArray[2], ((TextView) again.findViewById(R.id.black1)).getText().toString());
	}

	@Test
	public void speechSettingsTurnCallsAndSmsOnAndOff() throws Exception {
		SpeakModeActivity main = start();
		// clickMenuItem returns whether the screen handled the item.
		assertTrue(shadowOf(main).clickMenuItem(R.id.action_speech));
		SpeakerSettingsActivity settings = (SpeakerSettingsActivity) Phone.next(main);
		CheckBox calls = (CheckBox) settings.findViewById(R.id.callCheck);
		CheckBox sms = (CheckBox) settings.findViewById(R.id.smsCheck);
		// A fresh Prefs has both flags off.
		assertFalse(calls.isChecked() || sms.isChecked());

		// Calls on, then SMS on and off again, should leave the call flag saved true and the SMS
		// flag saved false.
		calls.performClick();
		sms.performClick();
		sms.performClick();
		// Read straight from the preferences file that Prefs writes, under its own key names.
		SharedPreferences saved = settings.getSharedPreferences(Prefs.MYPREF, Context.MODE_PRIVATE);
		assertTrue(saved.getBoolean(Prefs.CALL_BLOCK, false));
		assertFalse(saved.getBoolean(Prefs.SMS_BLOCK, true));
		// A new settings screen built from storage shows the saved call flag.
		settings = (SpeakerSettingsActivity) Robolectric.buildActivity(SpeakerSettingsActivity.class).setup().get();
		assertTrue(((CheckBox) settings.findViewById(R.id.callCheck)).isChecked());
	}

	static void answerBack(SpeakModeActivity main, int button) {
		// Back opens an alert; the chosen button runs and the looper is idled so what it posts
		// runs too.
		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backAsksToRateOrExit() throws Exception {
		SpeakModeActivity main = start();
		// The positive button opens the app's store page by a market URI.
		answerBack(main, DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=caller.message.announcer.talker",
				shadowOf(main).getNextStartedActivity().getDataString());

		// With activity checking on, nothing resolves the market intent, and the screen shows a
		// toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		answerBack(main, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Need to install Google Play..", ShadowToast.getTextOfLatestToast());

		// Cancelling the dialog neither finishes the screen nor leaves it.
		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		assertFalse(main.isFinishing());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		// The negative button finishes the screen and starts the home screen.
		answerBack(main, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());
		assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}
}
