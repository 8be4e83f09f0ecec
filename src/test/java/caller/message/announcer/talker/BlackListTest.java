/*
 * Exercises the Announce List screen through its own UI. open reaches it from the launcher screen,
 * addDialog opens the add menu's source chooser, manual types a name and number into the
 * manual-entry dialog, and shown flattens the visible rows into name=number pairs. Each case
 * starts from Phone.fill, which resets the DBManager singleton, so entries from one case do not
 * carry into the next.
 */
package caller.message.announcer.talker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import caller.message.announcer.talker.db.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BlackListTest {

	@Before
	public void phone() throws Exception {
		Phone.fill();
	}

	/** The Announce List screen, opened from the launcher screen's list row. */
	static BlackList open() throws Exception {
		// MainScreenTest.start waits for the launcher screen's background reads before the click.
		SpeakModeActivity main = MainScreenTest.start();
		main.findViewById(R.id.blackList).performClick();
		// The click only records the started intent; Phone.next builds the activity from it.
		return (BlackList) Phone.next(main);
	}

	static Dialog addDialog(BlackList list, int source) {
		// R.id.main is the add item in this screen's options menu; it shows a chooser dialog whose
		// source button opens the next dialog or picker.
		shadowOf(list).clickMenuItem(R.id.main);
		ShadowDialog.getLatestDialog().findViewById(source).performClick();
		// For the manual source this is the entry dialog; for the picker sources the callers read
		// the started activity instead.
		return ShadowDialog.getLatestDialog();
	}

	static void manual(BlackList list, String name, String number) {
		Dialog dialog = addDialog(list, R.id.manual);
		((EditText) dialog.findViewById(R.id.nameEdit)).setText(name);
		((EditText) dialog.findViewById(R.id.numbetEdit)).setText(number);
		dialog.findViewById(R.id.yes).performClick();
	}

	static String shown(BlackList list) {
		ListView rows = (ListView) list.findViewById(R.id.blackList);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// A null convertView inflates a fresh row for each position, so the text reflects the
			// adapter's current data.
			View row = rows.getAdapter().getView(i, null, rows);
			text.append(((TextView) row.findViewById(R.id.contactName)).getText()).append('=')
					.append(((TextView) row.findViewById(R.id.number)).getText()).append(' ');
		}
		// Trims the trailing space, so an empty list gives an empty string.
		return text.toString().trim();
	}

	@Test
	public void listShowsEmptyTextThenEntriesAndUpCloses() throws Exception {
		BlackList list = open();
		// With no entries the empty-text view shows and the list is gone.
		assertEquals(View.VISIBLE, list.findViewById(R.id.text).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.blackList).getVisibility());

		manual(list, "Dad", "5550200");
		manual(list, "Mum", "5550201");
		// Opened again so a new screen reads the two saved entries, and the assertions below check
		// that reloaded screen.
		list = open();
		assertEquals(View.GONE, list.findViewById(R.id.text).getVisibility());
		assertEquals("Dad=5550200 Mum=5550201", shown(list));
		// The up arrow finishes the screen.
		shadowOf(list).clickMenuItem(android.R.id.home);
		assertTrue(list.isFinishing());
	}

	@Test
	public void manualNeedsANumberAndNamesABlankNameByIt() throws Exception {
		BlackList list = open();
		// A blank number is refused with a toast and nothing is saved.
		manual(list, "Dad", "  ");
		assertEquals("Please enter numbers", ShadowToast.getTextOfLatestToast());
		assertEquals(0, DBManager.getInstance(RuntimeEnvironment.getApplication()).getEntries().size());

		// A blank name is accepted and replaced by the number, giving 5550300=5550300.
		manual(list, " ", "5550300");
		manual(list, "Gran", "5550301");
		assertEquals("5550300=5550300 Gran=5550301", shown(list));
	}

	/** Taps a saved entry, picks Edit or Delete, and gives the dialog that follows. */
	static Dialog choose(BlackList list, int row, int choice) {
		ListView rows = (ListView) list.findViewById(R.id.blackList);
		// Tapping a row opens the Edit/Delete chooser; the choice then opens its own dialog.
		rows.getAdapter().getView(row, null, rows).performClick();
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void deleteAsksAndYesRemovesWhileNoKeeps() throws Exception {
		BlackList list = open();
		manual(list, "Dad", "5550200");
		manual(list, "Mum", "5550201");
		// No on the delete prompt keeps both rows; Yes on row 0 then removes Dad.
		choose(list, 0, R.id.delete).findViewById(R.id.no).performClick();
		assertEquals("Dad=5550200 Mum=5550201", shown(list));
		choose(list, 0, R.id.delete).findViewById(R.id.yes).performClick();
		assertEquals("Mum=5550201", shown(list));
	}

	@Test
	public void editRenamesAndATakenNameChangesNothing() throws Exception {
		BlackList list = open();
		manual(list, "Dad", "5550200");
		manual(list, "Mum", "5550201");
		Dialog edit = choose(list, 0, R.id.edit);
		// The edit dialog is prefilled with the row's current name.
		assertEquals("Dad", ((EditText) edit.findViewById(R.id.nameEdit)).getText().toString());
		((EditText) edit.findViewById(R.id.nameEdit)).setText("Father");
		edit.findViewById(R.id.yes).performClick();
		assertEquals("Father=5550200 Mum=5550201", shown(list));

		// Renaming Mum to Father, a name already held, is refused with a toast.
		edit = choose(list, 1, R.id.edit);
		((EditText) edit.findViewById(R.id.nameEdit)).setText("Father");
		edit.findViewById(R.id.yes).performClick();
		assertEquals("This name is already in the list", ShadowToast.getTextOfLatestToast());
		// Checked against the database and not only the screen, so the refused rename left no
		// stored change.
		assertEquals("Father=5550200 Mum=5550201", PickersTest.saved());
	}
}
