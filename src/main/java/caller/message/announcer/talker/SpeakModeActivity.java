/*
 * Main screen with two rows: one opens the BlackList screen, the other opens a three-choice mode
 * dialog, and each row shows its current count or mode. onCreate initialises DBManager and loads
 * Prefs before the mode is read. It then starts a worker thread that gathers the phone's
 * contacts into the static allContactOfMyPhone and sorts them. onResume re-reads the saved-list
 * size every time the screen returns, so changes made on other screens show up. The mode choice
 * passes through the select field shared by the dialog's listeners and is stored via Prefs.
 * Pressing back shows a rate-or-exit dialog instead of closing at once.
 */
package caller.message.announcer.talker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import caller.message.announcer.talker.db.DBManager;
import caller.message.announcer.talker.db.Prefs;
import caller.message.announcer.talker.db.Util;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SpeakModeActivity extends SherlockFragmentActivity  {
	/**
	 * Static so other screens can read it; it is replaced by a fresh list on each onCreate and
	 * filled off the UI thread, so a reader may see it part-filled.
	 */
	public static List<PhoneContactNumbers> allContactOfMyPhone;
	String name1="",numbers="";
	TextView blackListCount,modeLabel;
	LinearLayout blackList, blockingmode;
	/**
	 * -1 means no radio change was made in the open dialog; 1 to 3 are the modes.
	 */
	int select; 
	private StartAppAd startAppAd ;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		 startAppAd= new StartAppAd(this);
		
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		setContentView(R.layout.fragmenttab3);
		StartAppAd.showSlider(this);
		allContactOfMyPhone=new ArrayList<PhoneContactNumbers>();
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		// Must run before onResume, which follows onCreate and asks DBManager for the saved entries.
		DBManager.getInstance(getApplicationContext()).init();
		blackListCount=(TextView) findViewById(R.id.black);
		modeLabel=(TextView) findViewById(R.id.black1);
		// Loads the stored mode before the label code below reads it.
		Prefs.getInstanse().loadPref(getApplicationContext());
		blackList=(LinearLayout) findViewById(R.id.blackList);
		blockingmode=(LinearLayout) findViewById(R.id.blockmode);
		blackList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startAppAd.showAd();
				startAppAd.loadAd();
				Intent intent=new Intent(SpeakModeActivity.this, BlackList.class);
				startActivity(intent);
			}
		});

		blockingmode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startAppAd.showAd();
				startAppAd.loadAd();
				showDialog();
			}
		});


		// Modes 1 to 3 map to modeArray indexes 0 to 2; any other value leaves the label with its
		// layout text.
		if(Prefs.getInstanse().mode==1)
			modeLabel.setText(Util.modeArray[0]);
		else if(Prefs.getInstanse().mode==2)
			modeLabel.setText(Util.modeArray[1]);
		else if(Prefs.getInstanse().mode==3)
			modeLabel.setText(Util.modeArray[2]);

		Thread t=new Thread(new Runnable() {
			
			@Override
			public void run() {
				displayContacts();
			}
		});
		t.start();


	}
	public  void displayContacts()  {
		// This read keeps to the list that stood when it began, so a read left over from a screen
		// recreated meanwhile never adds to or sorts the new screen's list.
		List<PhoneContactNumbers> allContactOfMyPhone = SpeakModeActivity.allContactOfMyPhone;

		ContentResolver cr = null;
		try {

			cr = getContentResolver(); } catch (Exception e1)  {
				e1.printStackTrace();
				System.out.println(""+e1);
			}
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,  null, null, null, null);
		System.out.println("curcer size is "+cur.getCount());
		int contactsize=cur.getCount();
		// Every contact row is read, but only those whose HAS_PHONE_NUMBER is above zero get a
		// phone query and can be added.
		if (contactsize > 0) {
			int i=0;
			while (cur.moveToNext()) { 
				String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
				PhoneContactNumbers phone=new PhoneContactNumbers();
				String name = (cur.getString( cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))); 
				phone.name=name;
				phone.phoneId=id;
				if (Integer.parseInt(cur.getString( cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0)  {
					// Fetches the Phone rows for this contact id; a contact with several numbers
					// loops below once per number.
					Cursor pCur = cr.query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI,  null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = ?", new String[]{id},  null); 
					while (pCur.moveToNext()) {
						try
						{
							String no=pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							boolean isRepeat=false;
							// phone is one object per contact, so a contact with several numbers
							// is added at most once, and its contact field ends up holding the
							// last number read.
							phone.contact=no;

							if(allContactOfMyPhone.size()==0)
								allContactOfMyPhone.add(phone);
							else
							{
								// skip contacts whose name is already in the list
								for(int j=0; j<allContactOfMyPhone.size(); j++)
									if(allContactOfMyPhone.get(j).name.equals(name))
									{
										isRepeat=true;
										break;
									}
								if(isRepeat==false)
									allContactOfMyPhone.add(phone);
							}
						}
						catch(Exception e)
						{
							System.out.println(""+e);
							e.printStackTrace();
						}
					}
					pCur.close();
				}

				i++;
			}
		}
		cur.close();

		// Runs only after every contact is read. Order follows the case-insensitive comparison of
		// each entry's toString(), so it depends on what PhoneContactNumbers returns there.
		IgnoreCaseComparator icc =  new IgnoreCaseComparator();
		Collections.sort(allContactOfMyPhone, icc);
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
			
			}
		});
		
	}

	class IgnoreCaseComparator implements Comparator<PhoneContactNumbers> {
		@Override
		public int compare(PhoneContactNumbers arg0, PhoneContactNumbers arg1) {
			return arg0.toString().compareToIgnoreCase(arg1.toString());
		}}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getSupportMenuInflater().inflate(R.menu.activity_main, menu);
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			return true;
		// The speech menu item opens SpeakerSettingsActivity after the ad calls; any other item
		// goes to the superclass.
		case R.id.action_speech:
			startAppAd.showAd();
		startAppAd.loadAd();
			startActivity(new Intent(SpeakModeActivity.this, SpeakerSettingsActivity.class));

			return true;
		}
		return super.onOptionsItemSelected(item);

	}
	@Override
	public void onResume() 
	{
		// Re-read on every resume, so rows saved on other screens are counted when the user comes
		// back.
		blackListCount.setText("Announce List ("+DBManager.getInstance(getApplicationContext()).getEntries().size()+")");
		super.onResume();

	}
	public void showDialog()
	{
		final Dialog dialog = new Dialog(this);
		// Reset so that closing the dialog without a change does not reapply an earlier choice.
		select=-1;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.blockin_mode_dlg);

		RadioGroup gruop=(RadioGroup) dialog.findViewById(R.id.group);

		RadioButton one=(RadioButton) dialog.findViewById(R.id.one);
		RadioButton two=(RadioButton) dialog.findViewById(R.id.two);

		RadioButton three=(RadioButton) dialog.findViewById(R.id.three);
		// The radio is pre-checked before the listener is attached, so this preset leaves select
		// at -1.
		if(Prefs.getInstanse().mode==1)
			one.setChecked(true);
		else if(Prefs.getInstanse().mode==2)
			two.setChecked(true);
		else if(Prefs.getInstanse().mode==3)
			three.setChecked(true);

		LinearLayout ok=(LinearLayout) dialog.findViewById(R.id.ok);

		gruop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Any id other than one or two falls through to mode 3.
				if(checkedId==R.id.one)
				{

					select=1;
				}
				else if(checkedId==R.id.two)
				{
					select=2;
				}
				else 
				{
					select=3;
				}

			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saved only when the user changed the radio; the label is refreshed either way.
				if(select!=-1)
				{
					Prefs.getInstanse().mode=select;
					Prefs.getInstanse().savePref(getApplicationContext());
				}
				if(Prefs.getInstanse().mode==1)
					modeLabel.setText(Util.modeArray[0]);
				else if(Prefs.getInstanse().mode==2)
					modeLabel.setText(Util.modeArray[1]);
				else if(Prefs.getInstanse().mode==3)
					modeLabel.setText(Util.modeArray[2]);
				dialog.dismiss();
			}
		});


		dialog.show();

	}
	@Override
	public void onBackPressed() {

		// Back never finishes directly here: only the Exit button closes the activity, and
		// cancelling the dialog keeps the screen open.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				SpeakModeActivity.this);
		alertDialogBuilder.setIcon(R.drawable.icon);

		alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));

		alertDialogBuilder
		.setMessage("Do You want to Rate This application on Play Store ?")
		.setCancelable(true)
		.setPositiveButton(getResources().getString(R.string.Rate_Now),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				startAppAd.showAd();
				startAppAd.loadAd();
				dialog.cancel();
				try {
					Intent rate = new Intent(Intent.ACTION_VIEW);
					// Uses the market scheme; if no app handles it, startActivity throws, and the
					// catch shows a toast instead.
					rate.setData(Uri.parse("market://details?id="
							+ getPackageName()));
					startActivity(rate);
				} catch (Exception e) {

					Toast.makeText(getApplicationContext(),
							"Need to install Google Play..",
							Toast.LENGTH_LONG).show();
				}

			}
		})
		.setNegativeButton(getResources().getString(R.string.Exit),
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.cancel();
				// Finishes this screen and then sends a HOME intent, so the user lands on the
				// launcher.
				SpeakModeActivity.this.finish();
				startAppAd.showAd();
				startAppAd.loadAd();
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

}
