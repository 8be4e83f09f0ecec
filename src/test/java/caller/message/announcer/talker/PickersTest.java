/*
 * Walks the three pickers that the Announce List's add dialog offers, contacts, call log and
 * messages, from the list screen that each case opens first. pick clicks a source in the add
 * dialog and builds the activity that click started; row inflates one picker row; saved reads the
 * stored entries straight from DBManager as name=number pairs, so each case checks the database
 * and not only the screen. The call log and SMS pickers read on background threads, so those cases
 * call Phone.awaitUi before looking at rows.
 */
package caller.message.announcer.talker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import caller.message.announcer.talker.db.DBManager;
import caller.message.announcer.talker.model.BlackListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding to the Announce List from the phone's contacts, call log and messages. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

	BlackList list;

	@Before
	public void phone() throws Exception {
		Phone.fill();
		// Each case starts on a fresh Announce List screen reached from the launcher screen.
		list = BlackListTest.open();
	}

	<T> T pick(int source) throws Exception {
		BlackListTest.addDialog(list, source);
		// T is inferred from the assignment at the call site, so a wrong picker class fails there
		// with a ClassCastException.
		@SuppressWarnings("unchecked")
		T picker = (T) Phone.next(list);
		return picker;
	}

	static View row(Activity picker, int i) {
		ListView rows = (ListView) picker.findViewById(R.id.contactList);
		return rows.getAdapter().getView(i, null, rows);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static String saved() {
		StringBuilder text = new StringBuilder();
		for (BlackListModel entry : DBManager.getInstance(RuntimeEnvironment.getApplication()).getEntries())
			text.append(entry.name).append('=').append(entry.phonenumber).append(' ');
		// Trailing space trimmed, so no entries gives an empty string.
		return text.toString().trim();
	}

	/** Ticks the first row by a tap and the second by its own checkbox, then adds them. */
	static void addFirstTwo(Activity picker) {
		// A row tap and a direct checkbox tick both count, so the count button reads Add (2).
		row(picker, 0).performClick();
		((CheckBox) row(picker, 1).findViewById(R.id.checkbox)).setChecked(true);
		assertEquals("Add (2)", ((TextView) picker.findViewById(R.id.count)).getText().toString());
		picker.findViewById(R.id.count).performClick();
		// Adding finishes the picker.
		assertTrue(picker.isFinishing());
	}

	@Test
	public void contactsAreCheckedCountedFilteredAndAdded() throws Exception {
		ContactList contacts = pick(R.id.opencontactlist);
		ListView rows = (ListView) contacts.findViewById(R.id.contactList);
		// All three seeded contacts are listed, with Alice first.
		assertEquals(3, rows.getAdapter().getCount());
		View alice = row(contacts, 0);
		// The picture slot shows the first letter of the name.
		assertEquals("A", text(alice, R.id.contactPic));
		assertEquals("Alice", text(alice, R.id.contactName));
		assertEquals("5550102", text(alice, R.id.contact));

		alice.performClick();
		row(contacts, 2).findViewById(R.id.checkbox).performClick();
		// Alice by row tap and carol by her checkbox make two checked.
		assertEquals("Add (2)", ContactList.count.getText().toString());

		// Typing B filters the list down to bob, case ignored; the two checked rows stay checked
		// while hidden, since both are saved below.
		contacts.editText.setText("B");
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("bob", text(rows.getAdapter().getView(0, null, rows), R.id.contactName));

		contacts.findViewById(R.id.count).performClick();
		// Saved in list order, Alice then carol.
		assertEquals("Alice=5550102 carol=5550103", saved());
		assertTrue(contacts.isFinishing());
	}

	@Test
	public void addWithNothingCheckedWarnsAndCancelCloses() throws Exception {
		ContactList contacts = pick(R.id.opencontactlist);
		// Adding with nothing checked only warns with a toast; the picker stays open.
		contacts.findViewById(R.id.count).performClick();
		assertEquals("Please select atleast on contact", ShadowToast.getTextOfLatestToast());
		assertFalse(contacts.isFinishing());
		// cancel is called directly with a null view and closes the picker without saving.
		contacts.cancel(null);
		assertTrue(contacts.isFinishing());
		assertEquals("", saved());
	}

	@Test
	public void callLogListsNewestFirstAndAddsTheChecked() throws Exception {
		CallLog calls = pick(R.id.opencalllist);
		Phone.awaitUi();
		// The missed call from 5550199, dated one minute before NOW, is row 0; with no cached name
		// it shows the number.
		View missed = row(calls, 0);
		assertEquals("5550199", text(missed, R.id.contactName));
		assertEquals("1 minute ago", text(missed, R.id.date));
		assertEquals(R.drawable.missed, shadowOf(((ImageView) missed.findViewById(R.id.calltype)).getDrawable()).getCreatedFromResId());
		View bob = row(calls, 2);
		// bob's 3725 seconds split as 1 hour, 2 minutes and 5 seconds, shown as 01:02:05.
		assertEquals("Call durartion: 01:02:05", text(bob, R.id.duration));
		assertEquals(R.drawable.outgoning, shadowOf(((ImageView) bob.findViewById(R.id.calltype)).getDrawable()).getCreatedFromResId());
		// The rejected call, a day old, is row 3, and its type gets no icon.
		assertEquals("5550150", text(row(calls, 3), R.id.contactName));
		assertNull(((ImageView) row(calls, 3).findViewById(R.id.calltype)).getDrawable());

		addFirstTwo(calls);
		// Rows 0 and 1 are the missed call and Alice's incoming call; the unnamed number is saved
		// as its own name.
		assertEquals("5550199=5550199 Alice=5550102", saved());
	}

	@Test
	public void smsListShowsSenderNameOrNumberAndAddsTheChecked() throws Exception {
		SmsLog sms = pick(R.id.sms);
		Phone.awaitUi();
		View carol = row(sms, 0);
		// The sender's contact name is shown when found; carol's message is two minutes old.
		assertEquals("carol", text(carol, R.id.contactName));
		assertEquals("See you at six", text(carol, R.id.sms));
		assertEquals("2 minutes ago", text(carol, R.id.date));
		// 5550177 has no contact, so its number is shown.
		assertEquals("5550177", text(row(sms, 1), R.id.contactName));

		addFirstTwo(sms);
		// carol is saved by name and 5550177 by its number.
		assertEquals("carol=5550103 5550177=5550177", saved());
	}

	/**
	 * Rotated while it reads, the call log or SMS list closes its wait dialog with the old screen,
	 * and the new screen lists what it read without keeping a closed cursor for its restart.
	 */
	@Test
	public void callLogAndSmsListLiveThroughRotationWhileReading() throws Exception {
		for (String store : new String[] { "call_log", "sms" }) {
			BlackListTest.addDialog(list, store.equals("sms") ? R.id.sms : R.id.opencalllist);
			// Holding a transaction on the store blocks the picker's background read, so the
			// rotation below happens mid-read.
			SQLiteDatabase held = Phone.store(store);
			held.beginTransaction();
			ActivityController<? extends Activity> picker = Phone.start(shadowOf(list).getNextStartedActivity());
			Dialog reading = ShadowDialog.getLatestDialog();
			// recreate destroys the old activity and builds a new one, and the wait dialog must
			// close with the old one.
			picker.recreate();
			assertFalse(reading.isShowing());
			// Releasing the store lets the reads finish; awaitUi joins them and runs what they
			// posted.
			held.endTransaction();
			Phone.awaitUi();
			ListView rows = (ListView) picker.get().findViewById(R.id.contactList);
			// Both seeded messages, or all four calls, reach the new screen.
			assertEquals(store.equals("sms") ? 2 : 4, rows.getAdapter().getCount());
			// No managed cursor of the new screen may be closed, since the activity requeries its
			// managed cursors on restart.
			for (Cursor managed : shadowOf(picker.get()).getManagedCursors())
				assertFalse(managed.isClosed());
		}
	}
}
