/*
 * Shows two checkboxes bound to the call and SMS announcement flags in the Prefs singleton, and
 * writes both flags back whenever either box changes; CallReceiver reloads Prefs and checks these
 * same flags before it announces anything.
 */
package caller.message.announcer.talker;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import caller.message.announcer.talker.db.Prefs;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

/**
 * Speech settings: whether incoming calls (Prefs.callblock) and SMS (Prefs.smsblock) are
 * announced. Each change is saved through Prefs at once.
 */
public class SpeakerSettingsActivity extends SherlockFragmentActivity {
	CheckBox callCheck, smsCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speaker_settings);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Loads the stored values into the shared Prefs instance first, so the boxes show what was
		// saved rather than whatever the singleton held before.
		Prefs.getInstanse().loadPref(getApplicationContext());
		callCheck = (CheckBox) findViewById(R.id.callCheck);
		smsCheck = (CheckBox) findViewById(R.id.smsCheck);
		// Set before the listener is attached, so showing the stored values saves nothing.
		callCheck.setChecked(Prefs.getInstanse().callblock);
		smsCheck.setChecked(Prefs.getInstanse().smsblock);
		// One listener serves both boxes and copies both states, so a change to either box saves
		// the pair together, and savePref runs on every toggle.
		CompoundButton.OnCheckedChangeListener save = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Prefs.getInstanse().callblock = callCheck.isChecked();
				Prefs.getInstanse().smsblock = smsCheck.isChecked();
				Prefs.getInstanse().savePref(getApplicationContext());
			}
		};
		callCheck.setOnCheckedChangeListener(save);
		smsCheck.setOnCheckedChangeListener(save);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow, enabled above, simply closes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
