package caller.message.announcer.talker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;

import caller.message.announcer.talker.db.DBManager;
import caller.message.announcer.talker.db.Prefs;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import phonestore.PhoneStore;

/**
 * A phone for the app to run on: the phone-store stand-in under the real authorities, holding a
 * few contacts, calls and messages, and the app's singletons as a new process has them.
 */
class Phone {
	/** When the phone was filled: its calls and messages are dated from then. */
	static long NOW;

	static void fill() throws Exception {
		NOW = System.currentTimeMillis();
		for (String authority : new String[] { "com.android.contacts", "call_log", "sms" })
			Robolectric.setupContentProvider(PhoneStore.class, authority);
		singleton(DBManager.class, null);
		singleton(Prefs.class, new Prefs());
		contact("bob", "5550101");
		contact("Alice", "5550102");
		contact("carol", "5550103");
		call("5550102", "Alice", Calls.INCOMING_TYPE, NOW - 3600000, 75);
		call("5550199", null, Calls.MISSED_TYPE, NOW - 60000, 0);
		call("5550101", "bob", Calls.OUTGOING_TYPE, NOW - 7200000, 3725);
		call("5550150", null, Calls.REJECTED_TYPE, NOW - 86400000, 0);
		sms("5550103", "See you at six", NOW - 120000);
		sms("5550177", "Your code is 1234", NOW - 60000);
	}

	static void singleton(Class<?> type, Object value) throws Exception {
		Field instance = type.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, value);
	}

	static void contact(String name, String number) {
		ContentValues person = new ContentValues();
		person.put(ContactsContract.Contacts.DISPLAY_NAME, name);
		Uri uri = insert(ContactsContract.Contacts.CONTENT_URI, person);
		ContentValues phone = new ContentValues();
		phone.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, uri.getLastPathSegment());
		phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
		insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
	}

	static void call(String number, String name, int type, long date, int seconds) {
		ContentValues call = new ContentValues();
		call.put(Calls.NUMBER, number);
		call.put(Calls.CACHED_NAME, name);
		call.put(Calls.TYPE, type);
		call.put(Calls.DATE, date);
		call.put(Calls.DURATION, seconds);
		insert(Calls.CONTENT_URI, call);
	}

	static void sms(String address, String body, long date) {
		ContentValues sms = new ContentValues();
		sms.put("address", address);
		sms.put("body", body);
		sms.put("date", date);
		insert(Uri.parse("content://sms/"), sms);
	}

	static Uri insert(Uri uri, ContentValues values) {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		return cr.insert(uri, values);
	}

	/** The store behind an authority: a transaction held on it holds back the screens' reads. */
	static SQLiteDatabase store(String authority) {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		return ReflectionHelpers.getField(cr.acquireContentProviderClient(authority).getLocalContentProvider(), "db");
	}

	/** Starts a screen as the system would for this intent. */
	static Activity launch(Intent intent) throws Exception {
		return start(intent).get();
	}

	/** Starts a screen as {@link #launch} does, keeping its lifecycle in hand. */
	static ActivityController<? extends Activity> start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The screen that this one started last. */
	static Activity next(Activity from) throws Exception {
		return launch(shadowOf(from).getNextStartedActivity());
	}

	/** Waits for the screens' background reads (plain new Threads) to end, then runs what they posted. */
	static void awaitUi() throws InterruptedException {
		for (Thread read : Thread.getAllStackTraces().keySet())
			if (read.getName().matches("Thread-\\d+"))
				read.join(30000);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
