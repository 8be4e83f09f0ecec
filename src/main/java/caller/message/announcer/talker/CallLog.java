/*
 * Lists the device call log newest first so the user can tick calls to add to the block list.
 * onCreate shows a progress dialog and starts a worker thread running getCallDetails, which fills
 * callLogs from the call log provider, formatting clock time, relative age and duration for each
 * row. When the rows are ready it posts a CallLogAdapter to the UI thread and dismisses the
 * dialog. add writes every ticked row through DBManager and finishes, so BlackList's onResume
 * reloads them. Lifecycle callbacks forward to startAppAd.
 */
package caller.message.announcer.talker;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import caller.message.announcer.talker.adapter.CallLogAdapter;
import caller.message.announcer.talker.adapter.CustemContactAdapter;
import caller.message.announcer.talker.db.DBManager;
import caller.message.announcer.talker.model.BlackListModel;
import caller.message.announcer.talker.model.CallLogModel;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CallLog extends SherlockFragmentActivity {
	ListView listVi;
	ProgressDialog dia;
	/**
	 * Filled only by the worker thread, before the adapter is posted; add reads the isCheck flags
	 * afterwards on the UI thread.
	 */
	List<CallLogModel> callLogs;
	ActionBar mActionBar;
	EditText editText;
	public static TextView count;
	CustemContactAdapter ada;
	private StartAppAd startAppAd;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startAppAd = new StartAppAd(this);
		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.call_log);
		StartAppAd.showSlider(this);
		count = (TextView) findViewById(R.id.count);
		dia = new ProgressDialog(this);
		dia.setCancelable(false);
		dia.setMessage("Please wait");
		callLogs = new ArrayList<CallLogModel>();
		mActionBar = getSupportActionBar();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setIcon(
				new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		listVi = (ListView) findViewById(R.id.contactList);
		// The progress dialog is not cancelable and stays until the background read posts the
		// adapter to the UI thread, or until onDestroy when the screen goes first.
		dia.show();
		// Read the call log off the UI thread
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				getCallDetails();
			}
		});
		t.start();

	}

	public void cancel(View v) {
		startAppAd.showAd();
		startAppAd.loadAd();
		finish();
	}

	/**
	 * An ad is shown before the check whatever the outcome. The first pass only looks for any
	 * ticked row; with none, a toast is shown and the screen stays open. Otherwise each ticked row
	 * is stored with its name, which getCallDetails already set to the number when the call log
	 * held no cached name.
	 */
	public void add(View v) {
		startAppAd.showAd();
		startAppAd.loadAd();
		boolean is = false;
		for (int i = 0; i < callLogs.size(); i++) {
			if (callLogs.get(i).isCheck) {
				is = true;
				break;
			}
		}
		if (is) {
			for (int i = 0; i < callLogs.size(); i++) {
				if (callLogs.get(i).isCheck) {
					BlackListModel black = new BlackListModel();
					String name = callLogs.get(i).name;
					String number = callLogs.get(i).contact;
					black.name = name;
					black.phonenumber = number;
					DBManager.getInstance(getApplicationContext()).addEntry(black);
				}
			}
			finish();
		} else
			Toast.makeText(this, "Please select atleast on contact", 500).show();

	}

	/**
	 * Splits seconds and drops leading zero fields: 3725 gives 1 h, 2 min, 5 s and "01:02:05"; 65
	 * gives "01:05"; 7 gives "0:07".
	 */
	private String getDurationString(int seconds) {
		int hours = seconds / 3600;
		int minutes = (seconds % 3600) / 60;
		seconds = seconds % 60;
		if (twoDigitString(hours).equals("00") && twoDigitString(minutes).equals("00"))
			return "0:" + twoDigitString(seconds);
		if (twoDigitString(hours).equals("00"))
			return twoDigitString(minutes) + ":" + twoDigitString(seconds);
		return twoDigitString(hours) + ":" + twoDigitString(minutes) + ":"
				+ twoDigitString(seconds);
	}

	/**
	 * Pads 0 to 9 to two digits, so 7 becomes "07"; values of 10 or more come back unchanged.
	 */
	private String twoDigitString(int number) {

		if (number == 0) {
			return "00";
		}

		if (number / 10 == 0) {
			return "0" + number;
		}

		return String.valueOf(number);
	}

	/**
	 * Formats only the clock time with am/pm in the default locale, leaving out the day; the
	 * relative age is built separately in getCallDetails.
	 */
	public String convertDateFromLongToCompleteString(long date) {
		final Date d = new Date(date);
		final SimpleDateFormat dateformat = new SimpleDateFormat("hh:mm a");
		return dateformat.format(d);
	}

	private void getCallDetails() {

		// Sorting by date descending puts the newest call first in the list.
		final String strOrder = android.provider.CallLog.Calls.DATE + " DESC";
		Cursor managedCursor = managedQuery(android.provider.CallLog.Calls.CONTENT_URI,
				null, null, null, strOrder);
		// The query passes no projection, so every column comes back and each needed column's
		// index is looked up by name.
		int number = managedCursor.getColumnIndex(android.provider.CallLog.Calls.NUMBER);
		int type = managedCursor.getColumnIndex(android.provider.CallLog.Calls.TYPE);
		int date = managedCursor.getColumnIndex(android.provider.CallLog.Calls.DATE);
		int duration = managedCursor.getColumnIndex(android.provider.CallLog.Calls.DURATION);
		int name = managedCursor.getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME);

		while (managedCursor.moveToNext()) {
			String phNum = managedCursor.getString(number);
			String callTypeCode = managedCursor.getString(type);
			String nameSt = managedCursor.getString(name);
			String strcallDate = managedCursor.getString(date);
			// The date column holds epoch milliseconds as text; it is parsed once for the clock
			// time and again for the relative span.
			String dateReal = convertDateFromLongToCompleteString(Long.valueOf(strcallDate));
			// Relative span against the current time with second granularity, for example "5
			// minutes ago".
			String time = (String) DateUtils.getRelativeTimeSpanString(
					Long.valueOf(strcallDate), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
			int callDuration = managedCursor.getInt(duration);
			String du = getDurationString(callDuration);
			String callType = null;
			int callcode = Integer.parseInt(callTypeCode);
			// Call types other than these three leave callType null.
			switch (callcode) {
			case android.provider.CallLog.Calls.OUTGOING_TYPE:
				callType = "Outgoing";
				break;

			case android.provider.CallLog.Calls.INCOMING_TYPE:
				callType = "Incoming";
				break;

			case android.provider.CallLog.Calls.MISSED_TYPE:
				callType = "Missed";
				break;
			}
			CallLogModel call = new CallLogModel();
			// A missing or empty cached name falls back to the number, so every row has something
			// to show and to store.
			if (nameSt == null || nameSt.equals(""))
				nameSt = phNum;
			call.name = nameSt;
			call.callType = callType;
			call.date = dateReal;
			call.time = time;
			call.duration = du;
			call.contact = phNum;
			callLogs.add(call);
		}
		System.out.println();

		// The adapter and dialog are views, so they are touched only on the UI thread; the worker
		// just hands over the finished list.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				CallLogAdapter ada = new CallLogAdapter(CallLog.this, callLogs);
				listVi.setAdapter(ada);
				dia.dismiss();
			}
		});
		// The cursor is closed after the post because the posted Runnable uses only callLogs,
		// never the cursor.
		stopManagingCursor(managedCursor);
		managedCursor.close();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}

		return ret;
	}

	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	protected void onDestroy() {
		// Dismissed here so a screen closed before the worker finishes does not leave the
		// non-cancelable dialog attached to a destroyed window.
		dia.dismiss();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		startAppAd.onBackPressed();
		super.onBackPressed();
	}

}
