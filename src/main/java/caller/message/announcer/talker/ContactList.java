/*
 * Lets the user tick phone contacts and add them to the block list, working directly on the shared
 * list SpeakModeActivity.allContactOfMyPhone. onResume clears every isCheck flag and shows the
 * full list. The action bar search field filters by name prefix into a new list of the same
 * contact objects, so add, which always scans the full shared list, still sees flags set on them.
 * add writes each ticked contact through DBManager and finishes.
 */
package caller.message.announcer.talker;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import caller.message.announcer.talker.adapter.CustemContactAdapter;
import caller.message.announcer.talker.db.DBManager;
import caller.message.announcer.talker.model.BlackListModel;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnActionExpandListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

public class ContactList extends SherlockFragmentActivity {
	ListView listVi;
	List<PhoneContactNumbers> allContactOfMyPhone;
	ActionBar mActionBar;
	EditText editText;
	public static TextView count;
	private StartAppAd startAppAd;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startAppAd = new StartAppAd(this);
		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.contactlist);
		StartAppAd.showSlider(this);

		count = (TextView) findViewById(R.id.count);
		mActionBar = getSupportActionBar();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		listVi = (ListView) findViewById(R.id.contactList);
		getActionBar().setIcon(
				new ColorDrawable(getResources().getColor(android.R.color.transparent)));

	}

	CustemContactAdapter ada;

	@Override
	protected void onResume() {
		// The list is shared and outlives this screen, so ticks left from a previous visit are
		// cleared before it is shown; otherwise they would be added again.
		for (int i = 0; i < SpeakModeActivity.allContactOfMyPhone.size(); i++) {
			SpeakModeActivity.allContactOfMyPhone.get(i).isCheck = false;
		}
		ada = new CustemContactAdapter(this, SpeakModeActivity.allContactOfMyPhone);
		listVi.setAdapter(ada);
		super.onResume();
	}

	/**
	 * With nothing ticked it shows a toast and stays open; otherwise each ticked contact's name
	 * and number are stored and the screen closes so BlackList reloads.
	 */
	public void add(View v) {
		boolean is = false;
		for (int i = 0; i < SpeakModeActivity.allContactOfMyPhone.size(); i++) {
			if (SpeakModeActivity.allContactOfMyPhone.get(i).isCheck) {
				is = true;
				break;
			}
		}
		if (is) {
			for (int i = 0; i < SpeakModeActivity.allContactOfMyPhone.size(); i++) {
				if (SpeakModeActivity.allContactOfMyPhone.get(i).isCheck) {
					BlackListModel black = new BlackListModel();
					String name = SpeakModeActivity.allContactOfMyPhone.get(i).name;
					String number = SpeakModeActivity.allContactOfMyPhone.get(i).contact;
					black.name = name;
					black.phonenumber = number;
					DBManager.getInstance(getApplicationContext()).addEntry(black);
				}
			}
			finish();
		} else
			Toast.makeText(this, "Please select atleast on contact", 500).show();

	}

	public void cancel(View v) {
		startAppAd.showAd();
		startAppAd.loadAd();
		finish();
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		@SuppressLint("DefaultLocale")
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			final String filterText = editText.getEditableText().toString();
			List<PhoneContactNumbers> menuItems = new ArrayList<PhoneContactNumbers>();
			for (PhoneContactNumbers item : SpeakModeActivity.allContactOfMyPhone) {
				if (item.name.toLowerCase().trim().startsWith(filterText.toLowerCase()))
					menuItems.add(item);
			}
			// A new adapter is set on every keystroke; the full list itself is left unchanged.
			setSearch(menuItems);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.menusearch, menu);

		// The search action view is a plain EditText that filters the contact list
		editText = (EditText) menu.findItem(R.id.menu_search).getActionView();
		editText.addTextChangedListener(textWatcher);
		MenuItem menuItem = menu.findItem(R.id.menu_search);

		// Both callbacks return true so the search view may expand and collapse; expanding clears
		// focus from the field.
		menuItem.setOnActionExpandListener(new OnActionExpandListener() {

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				return true;
			}

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				editText.clearFocus();
				return true;
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Shows the given list through a new CustemContactAdapter in place of the current one.
	 */
	public void setSearch(List<PhoneContactNumbers> list) {
		CustemContactAdapter custemAdapter = new CustemContactAdapter(ContactList.this, list);
		listVi.setAdapter(custemAdapter);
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
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	public void onBackPressed() {
		startAppAd.onBackPressed();
		super.onBackPressed();
	}
}
