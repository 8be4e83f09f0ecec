/*
 * Holds the app's block and notification switches and the mode as public fields of one shared
 * object, and copies them to and from the private myPrefs store. Callers set fields and then call
 * savePref to keep them; loadPref reads them back into the same fields.
 */
package caller.message.announcer.talker.db;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

	static Prefs _instance = new Prefs();

	public static Prefs getInstanse() {
		return _instance;
	}

	public static String MYPREF = "myPrefs";
	public static String CALL_BLOCK = "callblock";
	public static String SMS_BLOCK = "smsblock";
	public static String NOTIFICATION = "notification";
	final String CHECK_NOTI="check_noti";
	public static String MODE="imageposition";

	
	
	public boolean callblock = false;
	public boolean smsblock = false;
	public boolean notification = false;
	public boolean check_noti = false;
	public int mode=1;
	
	/**
	 * Each field's current value also serves as the default, so a key that was never saved leaves
	 * its field unchanged.
	 */
	public void loadPref(Context ctx) {
		SharedPreferences sharedpreference = ctx.getSharedPreferences(MYPREF,
				Context.MODE_PRIVATE);
		callblock = sharedpreference.getBoolean(CALL_BLOCK, callblock);
		smsblock = sharedpreference.getBoolean(SMS_BLOCK, smsblock);
		notification = sharedpreference.getBoolean(NOTIFICATION, notification);
		check_noti=sharedpreference.getBoolean(CHECK_NOTI, check_noti);
		mode=sharedpreference.getInt(MODE, mode);

	}

	public boolean savePref(Context ctx) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(MYPREF,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(CALL_BLOCK, callblock);
		editor.putBoolean(SMS_BLOCK, smsblock);
		editor.putBoolean(NOTIFICATION, notification);
		editor.putBoolean(CHECK_NOTI, check_noti);
		editor.putInt(MODE, mode);

		
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}
}
