/*
 * Shows the stored block list of names and numbers and lets the user add, rename and delete
 * entries through a chain of dialogs. onResume reloads the static list black from DBManager each
 * time the screen returns, so entries added in ContactList, CallLog or SmsLog appear once those
 * screens finish. Each change made here also re-reads getEntries and sets a fresh BlackListAdapter
 * rather than editing the list in place. Positions passed to showDialogEDITDELETE,
 * showDialogRename and yesNODialog index into black, so they must come from the adapter's current
 * contents.
 */
package caller.message.announcer.talker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import caller.message.announcer.talker.adapter.BlackListAdapter;
import caller.message.announcer.talker.db.DBManager;
import caller.message.announcer.talker.model.BlackListModel;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.List;

public class BlackList extends SherlockFragmentActivity {
	TextView text;
	ListView listVi;
	ActionBar mActionBar;
	/**
	 * Replaced as a whole on every reload rather than edited, so a position taken from an older
	 * copy may not match the current rows.
	 */
	public static List<BlackListModel> black;
	BlackListAdapter ada;
	private StartAppAd startAppAd;
	ActionBar.Tab tab;

	/**
	 * Only finds views and sets up the action bar; the list is filled in onResume, which runs
	 * after this on first start and again on every return.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startAppAd = new StartAppAd(this);
		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.blacklist);
		text = (TextView) findViewById(R.id.text);
		mActionBar = getSupportActionBar();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Uses the platform action bar, which needs API 11 (hence the NewApi suppression), to swap
		// the icon for a transparent drawable so only the up arrow shows.
		getActionBar().setIcon(
				new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		listVi = (ListView) findViewById(R.id.blackList);

	}

	@Override
	protected void onResume() {
		// Reloaded on every resume so rows written by the picker activities opened from showDialog
		// show up when they finish.
		black = DBManager.getInstance(getApplicationContext()).getEntries();
		// Exactly one of the list or the empty-state text is visible: list when black has rows,
		// text when it is empty.
		if (black.size() > 0) {
			listVi.setVisibility(View.VISIBLE);
			text.setVisibility(View.GONE);
		} else {
			listVi.setVisibility(View.GONE);
			text.setVisibility(View.VISIBLE);
		}

		// A new adapter is built after black is reassigned so it holds the freshly loaded list.
		ada = new BlackListAdapter(BlackList.this, black);
		listVi.setAdapter(ada);
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Offers four ways to add entries: the contact, call log and SMS log pickers each open their
	 * own activity, while the manual choice opens showDialogManual; the chooser is dismissed in
	 * every case.
	 */
	void showDialog() {

		final Dialog dialog = new Dialog(BlackList.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.add_blacklist_dlg);

		LinearLayout opencontactlist = (LinearLayout) dialog.findViewById(R.id.opencontactlist);
		LinearLayout opencallist = (LinearLayout) dialog.findViewById(R.id.opencalllist);
		LinearLayout sms = (LinearLayout) dialog.findViewById(R.id.sms);
		LinearLayout manual = (LinearLayout) dialog.findViewById(R.id.manual);

		opencontactlist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BlackList.this, ContactList.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		opencallist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BlackList.this, CallLog.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		sms.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BlackList.this, SmsLog.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		manual.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialogManual();
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * Both buttons show an ad and then load the next one before acting. Yes refuses a number made
	 * only of whitespace with a toast and leaves the dialog open; otherwise a blank name falls
	 * back to the number, so name "  " with number "555 1234" stores name "555 1234".
	 */
	void showDialogManual() {

		final Dialog dialog = new Dialog(BlackList.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.manual_dlg);
		LinearLayout no, yes;
		no = (LinearLayout) dialog.findViewById(R.id.no);
		yes = (LinearLayout) dialog.findViewById(R.id.yes);
		final EditText nameEdit = (EditText) dialog.findViewById(R.id.nameEdit);
		final EditText numberEdit = (EditText) dialog.findViewById(R.id.numbetEdit);

		no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startAppAd.showAd();
				startAppAd.loadAd();
				dialog.dismiss();
			}
		});

		yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startAppAd.showAd();
				startAppAd.loadAd();
				String name = nameEdit.getEditableText().toString();
				String number = numberEdit.getEditableText().toString();
				// Whitespace is removed only for this test; the number is stored exactly as typed,
				// inner spaces included.
				if (number.replaceAll("\\s+", "").equals("")) {
					Toast.makeText(BlackList.this, "Please enter numbers", 500).show();
				} else {
					BlackListModel blackmo = new BlackListModel();
					if (name.replaceAll("\\s+", "").equals(""))
						blackmo.name = number;
					else
						blackmo.name = name;
					blackmo.phonenumber = number;
					// The entry is written before the reload below so getEntries already contains
					// it.
					DBManager.getInstance(getApplicationContext()).addEntry(blackmo);
					// The list and adapter are rebuilt from the database rather than appended to,
					// so the shown order matches getEntries().
					black = DBManager.getInstance(getApplicationContext()).getEntries();
					ada = new BlackListAdapter(BlackList.this, black);
					listVi.setAdapter(ada);
					if (black.size() > 0) {
						listVi.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);
					} else {
						listVi.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);

					}
					// Reached only on a successful add, so an empty number leaves the dialog open
					// for correction.
					dialog.dismiss();
				}
			}
		});

		dialog.show();

	}

	/**
	 * Public and indexed by a position in black; shows that entry's name and leads either to
	 * showDialogRename or to the yesNODialog confirmation, closing itself in both cases.
	 */
	public void showDialogEDITDELETE(final int pos) {
		final Dialog dialog = new Dialog(BlackList.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.delete_edit_dlg);

		LinearLayout edit = (LinearLayout) dialog.findViewById(R.id.edit);
		LinearLayout delete = (LinearLayout) dialog.findViewById(R.id.delete);

		TextView name = (TextView) dialog.findViewById(R.id.name);
		name.setText(black.get(pos).name);

		edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialogRename(pos);
				dialog.dismiss();
			}
		});

		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				yesNODialog(pos);
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Renames the entry at pos in the manual dialog with its number field hidden; a blank name
	 * takes the number, as in showDialogManual. Name is UNIQUE, so a name that another entry
	 * already has is refused with a toast and nothing changes.
	 */
	void showDialogRename(final int pos) {
		final Dialog dialog = new Dialog(BlackList.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.manual_dlg);
		final EditText nameEdit = (EditText) dialog.findViewById(R.id.nameEdit);
		nameEdit.setText(black.get(pos).name);
		// Reuses the manual layout with the number field hidden, so only the name can be changed.
		dialog.findViewById(R.id.numbetEdit).setVisibility(View.GONE);

		dialog.findViewById(R.id.no).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = nameEdit.getEditableText().toString();
				BlackListModel blackmo = new BlackListModel();
				// The update model carries only the id and the new name; the number is read from
				// black just for the blank-name fallback.
				blackmo.id = black.get(pos).id;
				if (name.replaceAll("\\s+", "").equals(""))
					blackmo.name = black.get(pos).phonenumber;
				else
					blackmo.name = name;
				try {
					DBManager.getInstance(getApplicationContext()).updateName(blackmo);
				} catch (SQLiteConstraintException e) {
					Toast.makeText(BlackList.this, "This name is already in the list", 500).show();
					// Returning here skips the reload and dismiss, so the dialog stays open with
					// the typed name for another try.
					return;
				}
				// No visibility toggle is needed after a rename because the number of rows is
				// unchanged.
				black = DBManager.getInstance(getApplicationContext()).getEntries();
				ada = new BlackListAdapter(BlackList.this, black);
				listVi.setAdapter(ada);
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Confirms deletion of the entry at pos; yes deletes it by its database id, reloads the list
	 * and updates the empty state, while no only shows an ad and closes.
	 */
	public void yesNODialog(final int pos) {

		final Dialog dialog = new Dialog(BlackList.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.warning_delete);

		LinearLayout yes = (LinearLayout) dialog.findViewById(R.id.yes);
		LinearLayout no = (LinearLayout) dialog.findViewById(R.id.no);

		yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The id is read from black before the reload below replaces the list, so it still
				// refers to the row the user picked.
				DBManager.getInstance(getApplicationContext()).deleteRow(
						black.get(pos).id);
				black = DBManager.getInstance(getApplicationContext()).getEntries();
				ada = new BlackListAdapter(BlackList.this, black);
				listVi.setAdapter(ada);
				// Deleting the last row empties the list, so the empty-state text must be shown
				// again here.
				if (black.size() > 0) {
					listVi.setVisibility(View.VISIBLE);
					text.setVisibility(View.GONE);
				} else {
					listVi.setVisibility(View.GONE);
					text.setVisibility(View.VISIBLE);
				}
				dialog.dismiss();
				startAppAd.showAd();
				startAppAd.loadAd();
			}
		});

		no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startAppAd.showAd();
				startAppAd.loadAd();
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Home closes the screen and R.id.main opens the add chooser; both return true as handled, and
	 * any other item goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			break;
		case R.id.main:
			showDialog();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

}
