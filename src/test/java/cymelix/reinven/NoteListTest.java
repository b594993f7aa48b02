/*
 * Tests the note list on Home under Robolectric. Each test signs in with Dropbox through Host,
 * saves notes straight through the note services, and then drives the list with menu taps, row
 * taps, search queries and radio buttons. It checks the screen text, the adapter count, the
 * intents started and the database. Every helper reads the shared `home` field, so each test sets
 * it from Host.startSignedIn first. The list is read only after notes() has sent Home through
 * pause and resume.
 */
package cymelix.reinven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import cymelix.reinven.dto.MyNoteDTO;
import cymelix.reinven.dto.MyNoteDetailDTO;
import cymelix.reinven.service.MyNoteDetailService;
import cymelix.reinven.service.MyNoteService;
import cymelix.reinven.util.MyConstant;

/** The note list on Home: date headers, a tap, search, select and delete, send as PDF. */
@RunWith(RobolectricTestRunner.class)
public class NoteListTest {
	/**
	 * The Home under test, set by each test before any helper runs.
	 */
	Home home;

	/** Saves notes as the editor's savers do (a detail starting with "/" is a picture), then comes back to the list. */
	String[] notes(String[]... notes) throws Exception {
		// ids[n] is the id string saveNewNote gives notes[n]; it is parsed to int for the details
		// and later compared with the ids the taps open.
		String[] ids = new String[notes.length];
		for (int n = 0; n < notes.length; n++) {
			MyNoteDTO note = new MyNoteDTO();
			note.setNote_title(notes[n][0]);
			note.setNote_speaker(notes[n][1]);
			ids[n] = new MyNoteService(home).saveNewNote(note);
			// Each array is title, speaker, then details from index 2, and view_id counts from 0,
			// so {"T", "S", "a", "b"} saves details 0 "a" and 1 "b".
			for (int i = 2; i < notes[n].length; i++) {
				MyNoteDetailDTO detail = new MyNoteDetailDTO();
				detail.setMynoteid(Integer.parseInt(ids[n]));
				detail.setView_id(i - 2);
				detail.setView_name(notes[n][i].startsWith("/") ? "ImageView" : "EditText");
				detail.setContent(notes[n][i]);
				new MyNoteDetailService(home).saveMyNoteDetail(detail);
			}
		}
		// Home goes through pause, stop, restart, start and resume, as when coming back from
		// another screen, before the list is read.
		Host.returnToCurrent();
		return ids;
	}

	String listText() {
		// screenText gives every visible non-empty TextView on its own line; a leading "Note List"
		// line is dropped so only the list's texts remain.
		return Host.screenText(home).replaceFirst("^Note List\n", "");
	}

	ListView list() {
		return (ListView) home.findViewById(R.id.list_view);
	}

	/** The list row at this position, scrolled into view. */
	View row(int position) {
		ListView list = list();
		list.setSelection(position);
		Host.settle();
		// getChildAt takes a child index, not an adapter position, so the position is shifted by
		// the first visible one: position 10 with row 6 first visible is child 4.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Taps the row at this position and returns the note id AddPrayer was opened with, or null. */
	Integer tapRow(int position) {
		// getNextStartedActivity removes the intent it returns, so each tap is checked on its own;
		// -1 means the intent had no id_notes extra.
		list().performItemClick(row(position), position, 0);
		Intent opened = shadowOf(home).getNextStartedActivity();
		return opened == null ? null : opened.getIntExtra("id_notes", -1);
	}

	void menu(int id) {
		Host.menu(home, id);
	}

	/** Selects the note row at this position with its radio button. */
	void select(int position) {
		View radio = row(position).findViewById(R.id.checkbox);
		// Visibility is asserted first, so a hidden radio button (selection mode off) fails the
		// test instead of taking a click.
		assertEquals(View.VISIBLE, radio.getVisibility());
		radio.performClick();
	}

	@Test
	public void notesShowNewestFirstUnderTheirDateAndATapOpensOne() throws Exception {
		home = Host.startSignedIn(false);
		String[] ids = notes(new String[] {"Sermon on grace", "Paul", "<p>Grace <b>first</b></p>", "<p>more</p>"},
				new String[] {"Prayer list", "Mark"});
		// All notes are saved within the test, so they share note 1's created date; collapsing
		// "\n+" drops empty lines, leaving only the texts and their order: the newest note first,
		// HTML shown as plain "Grace first".
		String day = new MyNoteService(home).getNoteByNoteId(1).getCreated_date();
		assertEquals(day + "\nPrayer list\nMark\n" + day + "\nBlank\nSermon on grace\nPaul\n" + day + "\nGrace first\n",
				listText().replaceAll("\n+", "\n"));
		// Row 0 opens nothing; rows 1 and 2 open the newer and the older note, in list order.
		assertNull(tapRow(0));
		assertEquals(Integer.valueOf(ids[0]), tapRow(2));
		assertEquals(Integer.valueOf(ids[1]), tapRow(1));
	}

	@Test
	public void searchFindsTitleOrSpeakerPrefixAndEmptyQueryGivesTheListBack() throws Exception {
		home = Host.startSignedIn(false);
		String[] ids = notes(new String[] {"Sermon on grace", "Paul"}, new String[] {"Prayer list", "Mark"},
				new String[] {"Psalm 23", "Peter"});
		SearchView search = (SearchView) ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).getActionView();
		// With submit false the query is only typed; "pa" matches the speaker "Paul" but neither
		// "Prayer list" nor "Psalm 23", so one row is left.
		search.setQuery("pa", false);
		Host.settle();
		assertTrue(listText(), listText().startsWith("Sermon on grace\nPaul\n"));
		assertEquals(1, list().getAdapter().getCount());
		search.setQuery("Psa", false);
		Host.settle();
		assertEquals(1, list().getAdapter().getCount());
		assertEquals(Integer.valueOf(ids[2]), tapRow(0)); // the tap opens the result shown, not the full list's row
		search.setQuery("", false);
		Host.settle();
		// The emptied query brings back four rows, one more than the three notes, with the newest,
		// "Psalm 23", under the date.
		String day = new MyNoteService(home).getNoteByNoteId(1).getCreated_date();
		assertTrue(listText(), listText().startsWith(day + "\nPsalm 23\n"));
		assertEquals(4, list().getAdapter().getCount());
	}

	@Test
	public void selectedNotesAreDeleted() throws Exception {
		home = Host.startSignedIn(false);
		String[] ids = notes(new String[] {"Sermon on grace", "Paul"}, new String[] {"Prayer list", "Mark"},
				new String[] {"Psalm 23", "Peter"});
		menu(R.id.edit_button);
		// Newest first, row 2 is "Prayer list" and row 3 "Sermon on grace", so after the double
		// tap only "Prayer list" is selected.
		select(2);
		select(3);
		select(3); // a second tap unselects
		menu(R.id.btn_delete);
		assertFalse(listText(), listText().contains("Prayer list"));
		assertTrue(listText(), listText().contains("Psalm 23") && listText().contains("Sermon on grace"));
		// The deleted note's id no longer finds a note in the database.
		assertNull(new MyNoteService(home).getNoteByNoteId(Integer.parseInt(ids[1])));
		assertEquals(Integer.valueOf(ids[0]), tapRow(2)); // the row now shown there
	}

	@Test
	public void scrolledRowsShowTheirOwnNotesSelection() throws Exception {
		home = Host.startSignedIn(false);
		// Twelve notes, more than the screen shows, so row views get reused while scrolling.
		String[][] many = new String[12][];
		for (int n = 0; n < many.length; n++) {
			many[n] = new String[] {"Note " + n, "Paul"};
		}
		notes(many);
		menu(R.id.edit_button);
		select(1);
		while (list().getLastVisiblePosition() < list().getAdapter().getCount() - 1) { // rows leaving the top are reused at the bottom
			list().scrollListBy(100);
			Host.settle();
		}
		// Only rows visible at the end are checked; none may show the check given to row 1.
		for (int i = 0; i < list().getChildCount(); i++) {
			assertFalse(((RadioButton) list().getChildAt(i).findViewById(R.id.checkbox)).isChecked());
		}
		// row(1) scrolls back to the top; the selection stays with that note.
		assertTrue(((RadioButton) row(1).findViewById(R.id.checkbox)).isChecked());
	}

	@Test
	public void selectedNotesAreSentAsOnePdfEach() throws Exception {
		home = Host.startSignedIn(false);
		File picture = new File(MyConstant.APP_ROOT_DIR, "1.jpg");
		// A black 1160×600 JPEG whose path is the first note's picture detail.
		ImageIO.write(new BufferedImage(1160, 600, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		File stale = new File(MyConstant.APP_ROOT_DIR, "9.PDF"); // left by an earlier send
		stale.createNewFile();
		String[] ids = notes(new String[] {"Sermon on grace", "Paul", "<p>Grace <b>first</b></p>", picture.getPath()},
				new String[] {"Prayer list", "Mark", "<p>For the sick</p>"}, new String[] {"Psalm 23", "Peter"});
		menu(R.id.edit_button);
		// Rows 2 and 3 are "Prayer list" and "Sermon on grace"; "Psalm 23" in row 1 stays
		// unselected, so exactly two PDFs are expected.
		select(2);
		select(3);
		menu(R.id.btn_email);

		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals("application/pdf", send.getType());
		ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, files.size());
		assertFalse(stale.exists());
		for (int n = 0; n < 2; n++) {
			File pdf = new File(MyConstant.APP_ROOT_DIR, ids[n] + ".pdf");
			assertTrue(files.contains(Uri.parse("file://" + pdf.getAbsolutePath())));
			PdfReader reader = new PdfReader(pdf.getPath());
			String text = PdfTextExtractor.getTextFromPage(reader, 1);
			assertTrue(text, text.contains(n == 0 ? "Title : Sermon on grace\nSpeaker : Paul" : "Title : Prayer list\nSpeaker : Mark"));
			assertTrue(text, text.contains(n == 0 ? "Grace first" : "For the sick"));
			// Page 1's image XObjects; their WIDTH entries are collected as "96 1160 " and the
			// like.
			PdfDictionary xobjects = reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
			String widths = "";
			for (PdfName key : xobjects.getKeys()) {
				widths += xobjects.getAsStream(key).get(PdfName.WIDTH) + " ";
			}
			// 96: the app icon in the header; 1160: the note's picture
			assertTrue(widths, widths.contains("96 ") && widths.contains("1160 ") == (n == 0));
		}
	}

	@Test
	public void withNothingToSelectOrNothingSelectedTheActionsSaySoAndChangeNothing() throws Exception {
		home = Host.startSignedIn(false);
		// On an empty list the edit action only shows "No Record found !".
		menu(R.id.edit_button);
		assertTrue(Host.screenText(home), Host.screenText(home).contains("No Record found !"));
		notes(new String[] {"Sermon on grace", "Paul"});
		menu(R.id.edit_button);
		// With a note listed but none selected, email starts nothing and writes no PDF.
		menu(R.id.btn_email);
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(0, new File(MyConstant.APP_ROOT_DIR).list((dir, name) -> name.endsWith(".pdf")).length);
		menu(R.id.edit_button);
		menu(R.id.btn_delete);
		assertTrue(Host.screenText(home), Host.screenText(home).contains("No Record Selected !"));
		assertEquals(2, list().getAdapter().getCount());
		// Two rows (the date row and the note); the edit tap before the delete leaves the radio
		// buttons GONE.
		assertEquals(View.GONE, row(1).findViewById(R.id.checkbox).getVisibility());
	}
}
