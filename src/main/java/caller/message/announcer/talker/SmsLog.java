/*
 * Lists every SMS on the device so the user can tick entries and save their numbers to the stored
 * list through DBManager. onCreate shows a progress dialog the user cannot cancel and starts a
 * worker thread running getAllSms. That method reads the SMS provider, resolves each address to a
 * contact name, formats the timestamp and fills smsLogs. It then posts to the UI thread to bind an
 * SMsLogAdapter and dismiss the dialog. add reads the isCheck flag on those same SmsLogModel
 * objects, so it sees whatever the list rows have set.
 */
package caller.message.announcer.talker;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import caller.message.announcer.talker.adapter.CustemContactAdapter;
import caller.message.announcer.talker.adapter.SMsLogAdapter;
import caller.message.announcer.talker.db.DBManager;
import caller.message.announcer.talker.model.BlackListModel;
import caller.message.announcer.talker.model.SmsLogModel;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SmsLog extends SherlockFragmentActivity {
	ListView listVi;
	EditText editText;
	List<PhoneContactNumbers> allContactOfMyPhone;
	CustemContactAdapter ada;
	ProgressDialog dia;
	/**
	 * Public and static, so it is reachable without an instance; it is reassigned on every
	 * onCreate.
	 */
	public static TextView count;
	/**
	 * Filled on the worker thread; the adapter is attached only after loading ends, and add reads
	 * it on the UI thread.
	 */
	List<SmsLogModel> smsLogs;
	ActionBar mActionBar;
	private StartAppAd startAppAd ;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 startAppAd= new StartAppAd(this);
			
			StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		setContentView(R.layout.smslog);
		StartAppAd.showSlider(this);
		
		count=(TextView) findViewById(R.id.count);
		
		dia=new ProgressDialog(this);
		dia.setCancelable(false);
		dia.setMessage("Please wait");
		
		smsLogs=new ArrayList<SmsLogModel>();
		mActionBar=getSupportActionBar();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		listVi=(ListView) findViewById(R.id.contactList);

		// Shown before the thread starts and dismissed by the UI runnable in getAllSms, or in
		// onDestroy when the screen goes first, so the list cannot be used while smsLogs is still
		// growing.
		dia.show();
		Thread t=new Thread(new Runnable() {

			@Override
			public void run() {
				getAllSms();
			}
		});

		t.start();

	}

	public void cancel(View v)
	{
		startAppAd.showAd();
		startAppAd.loadAd();
		finish();
	}
	public void add(View v)
	{
		startAppAd.showAd();
		startAppAd.loadAd();
		// This first pass only checks whether anything is ticked, so with nothing ticked no row is
		// written and the screen stays open.
		boolean is=false;
		for(int i=0; i<smsLogs.size(); i++)
			if(smsLogs.get(i).isCheck)
			{
				is=true;
				break;
			}
		

		if(is)
		{


			// Each ticked entry becomes a new BlackListModel; two ticked messages from one number
			// are both passed to addEntry, and any merging is up to DBManager.
			for(int i=0; i<smsLogs.size(); i++)
				if(smsLogs.get(i).isCheck)
				{
					BlackListModel black=new BlackListModel();
					String name=smsLogs.get(i).name;
					String number=smsLogs.get(i).contactnumber;
					black.name=name;
					black.phonenumber=number;
					DBManager.getInstance(getApplicationContext()).addEntry(black);
				}



			finish();
		}
		else
			Toast.makeText(this, "Please select atleast on contact", 500).show();
	}


	public void getAllSms() {

		// With a null projection, selection and sort order, every message is returned, in the
		// provider's default order.
		Uri smsUri = Uri.parse("content://sms/");
		Cursor cursor = getContentResolver().query(smsUri,
				null,
				null,
				null,
				null);
		startManagingCursor(cursor);
		// The loop runs count times and advances by hand. On an empty cursor moveToFirst is false,
		// so the list stays empty but the UI runnable still dismisses the dialog.
		int totalSMS = cursor.getCount();

		if (cursor.moveToFirst()) {
			for (int i = 0; i < totalSMS; i++) {

				String Number = cursor.getString(cursor.getColumnIndexOrThrow("address")); //Phone Number
				String name = getContactName(getApplicationContext(), cursor.getString(cursor.getColumnIndexOrThrow("address"))); //Name

				// The date column holds epoch milliseconds as text; it is parsed twice, once for
				// the clock time and once for a relative span such as "5 minutes ago" measured
				// against now.
				String smsDate = cursor.getString(cursor.getColumnIndexOrThrow("date")); //Date and time
				String Sms = cursor.getString(cursor.getColumnIndexOrThrow("body")); //Sms
				String dateReal = convertDateFromLongToCompleteString(Long.valueOf(smsDate));
				String time = DateUtils.getRelativeTimeSpanString(Long.valueOf(smsDate),System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS).toString();

				SmsLogModel smsLog=new SmsLogModel();
				// Unknown numbers show their raw address as the name.
				if(name==null || name.equals(""))
					name=Number;
				smsLog.name=name;
				smsLog.date=dateReal;
				smsLog.time=time;
				smsLog.sms=Sms;
				smsLog.contactnumber=Number;


				smsLogs.add(smsLog);
				cursor.moveToNext();
			}
		}	
		System.out.println();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				SMsLogAdapter ada=new SMsLogAdapter(SmsLog.this, smsLogs);
				listVi.setAdapter(ada);
				dia.dismiss();
			}
		});
		stopManagingCursor(cursor);
		cursor.close();
	}

	public static String getContactName(Context context, String phoneNumber) {
		ContentResolver cr = context.getContentResolver();
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
		Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
		if (cursor == null) {
			return null;
		}
		String contactName = null;
		if(cursor.moveToFirst()) {
			contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
		}

		if(cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return contactName;
	}



	/**
	 * The pattern keeps only hour, minute and AM/PM in the default time zone, so 13:05 on any day
	 * becomes "01:05 PM".
	 */
	public String convertDateFromLongToCompleteString(long date)
	{


		Date d = new Date(date);

		SimpleDateFormat dateformat = new SimpleDateFormat("hh:mm a");
		return dateformat.format(d);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			return true;

		}
		return super.onOptionsItemSelected(item);

	}
	
	
	@Override
	public void onResume() {
		super.onResume();

		// StartAppAd gets the activity's resume, pause and back events forwarded to it.
		startAppAd.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();

		startAppAd.onPause();
	}

	@Override
	protected void onDestroy() {
		dia.dismiss();
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		
		startAppAd.onBackPressed();

		super.onBackPressed();
	}

}
