/*
 * Stand-in for the phone's own contacts, call log and SMS store, which only a device has: one
 * ContentProvider over an in-memory SQLite database. Tests and the start register it under the
 * real authorities (com.android.contacts, call_log, sms) and fill it through insert with the
 * columns the app reads: contacts (display_name), data/phones (contact_id, data1), calls
 * (number, type, date, duration, name) and sms (address, date, body).
 */
package phonestore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

public class PhoneStore extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table people (_id integer primary key autoincrement, display_name text)");
		db.execSQL("create table phones (_id integer primary key autoincrement, contact_id integer, data1 text)");
		db.execSQL("create view contacts as select _id, display_name, exists (select 1 from phones"
				+ " where contact_id = people._id) as has_phone_number from people");
		db.execSQL("create table calls (_id integer primary key autoincrement, number text,"
				+ " type integer, date integer, duration integer, name text)");
		db.execSQL("create table sms (_id integer primary key autoincrement, address text,"
				+ " date integer, body text)");
		return true;
	}

	/** The table behind a uri: contacts, phones (data/phones), phone_lookup, calls or sms. */
	private static String table(Uri uri) {
		if (uri.getAuthority().equals("sms"))
			return "sms";
		String first = uri.getPathSegments().get(0);
		return first.equals("data") ? "phones" : first;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String table = table(uri);
		if (!table.equals("phone_lookup"))
			return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
		// Like the phone's own lookup, a number matches a stored number that compares as equal.
		MatrixCursor found = new MatrixCursor(projection);
		Cursor c = db.rawQuery("select display_name, data1 from people join phones on contact_id = people._id", null);
		while (c.moveToNext())
			if (PhoneNumberUtils.compare(c.getString(1), uri.getLastPathSegment()))
				found.addRow(new Object[] { c.getString(0) });
		c.close();
		return found;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = table(uri);
		return ContentUris.withAppendedId(uri, db.insert(table.equals("contacts") ? "people" : table, null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
