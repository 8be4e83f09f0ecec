/*
 * Keeps a blacklist of names and phone numbers in a private SQLite database through one shared
 * instance. init must run first so the table exists. After that, each public method opens the
 * database, runs one insert, query, delete or update, and closes it again, so no connection stays
 * open between calls.
 */
package caller.message.announcer.talker.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import caller.message.announcer.talker.model.BlackListModel;

import java.util.ArrayList;

public class DBManager {

	private final static String DB_NAME = "blocklist_db";
	private static DBManager _instance;
	private Context _ctx;
	private SQLiteDatabase _db;
	private static final String COLUMN_CALLDETAILS_DATE = "date";
	private static final String COLUMN_CALLDETAILS_TIME = "time";

	private static final String TABLE_NAME_BLACK_LIST = "blacklist";
	/**
	 * Both name and phonenumber are UNIQUE, so no two rows can share either value; addEntry's
	 * replace behaviour depends on this.
	 */
	private static final String CREATE_TABLE_BLACK_LIST = "create table if not exists blacklist( "
			+ "id integer primary key autoincrement, "
			+ "name text UNIQUE, " + "phonenumber text UNIQUE)";

	

	private static final String COLUMN_CALLDETAILS_PHONE = "phonenumber";
	private static final String COLUMN_CALLDETAILS_NAME = "name";
	private static final String COLUMN_ID = "id";
	private static final String COLUMN_NAME = "name";
	private static final String COLUMN_PHONE_NUMBER = "phonenumber";

	private DBManager(Context ctx) {
		this._ctx = ctx;
	}

	/**
	 * Only the context passed on the first call is kept, and it is used for every later open.
	 */
	public static DBManager getInstance(Context ctx) {
		if (_instance == null) {
			_instance = new DBManager(ctx);
		}

		return _instance;
	}

	public void init() {
		openDB(_ctx);
		createTable();
		closeDB();
	}

	/**
	 * A failure is only printed, and _db keeps whatever handle it held before.
	 */
	private void openDB(Context ctx) {
		try {
			_db = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void closeDB() {
		if (_db != null)
			_db.close();
	}

	private void createTable() {
		_db.execSQL(CREATE_TABLE_BLACK_LIST);
	}

	@SuppressLint("NewApi")
	public long addEntry(BlackListModel entry) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_ID, entry.id);
		values.put(COLUMN_NAME, entry.name);
		values.put(COLUMN_PHONE_NUMBER, entry.phonenumber);

		openDB(_ctx);
		// With CONFLICT_REPLACE, any row that has the same id, name or phone number is removed
		// before the new row goes in, so re-adding a known number overwrites it. The return value
		// is the new row id, or -1 on failure.
		long id = _db.insertWithOnConflict(TABLE_NAME_BLACK_LIST, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		closeDB();
		return id;
	}

	public ArrayList<BlackListModel> getEntries() {
		Cursor c;
		try {

			openDB(_ctx);
			c = _db.query(TABLE_NAME_BLACK_LIST, null, null, null, null, null,
					null);
			// A failed query gives null instead of an empty list, so callers must handle both.
			return fetchEntries(c);
		} catch (Exception e) {
			return null;
		} finally {
			closeDB();
		}
	}

	

	private ArrayList<BlackListModel> fetchEntries(Cursor c) {
		ArrayList<BlackListModel> entries = new ArrayList<BlackListModel>();
		if (c != null) {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				BlackListModel entry = new BlackListModel();
				// Columns are read by position, and this matches the id, name, phonenumber order
				// of the create statement because the query asks for every column.
				entry.id = c.getString(0);
				entry.name = c.getString(1);
				entry.phonenumber = c.getString(2);
				entries.add(entry);
				c.moveToNext();
			}
			c.close();
		}

		return entries;
	}

	

	public void deleteRow(String id) {

		openDB(_ctx);
		String sql = "delete from " + TABLE_NAME_BLACK_LIST + " where "
				+ COLUMN_ID + "=?";
		_db.execSQL(sql, new Object[] { id });
		closeDB();
	}
	
	public void updateName(BlackListModel entry) {

		openDB(_ctx);
		try {
			String sql = "update " + TABLE_NAME_BLACK_LIST + " set "
					+ COLUMN_NAME + "=?  where " + COLUMN_ID
					+ "= ?";
			_db.execSQL(sql, new Object[] { entry.name, entry.id });
		} finally {
			closeDB();
		}
	}
}
