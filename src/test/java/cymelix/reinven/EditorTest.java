/*
 * Robolectric tests that drive the note editor, AddPrayer, from Home: new notes from the fab,
 * saved notes opened from the list, Bible verses, camera and gallery pictures, and voice notes,
 * each checked against the rows MyNoteService and MyNoteDetailService read back. The editor keeps
 * its state in statics such as the current chapter, verse, note id and body layout, so setUp
 * resets the reading position and tearDown stops the saver. Small helpers open the editor, find
 * its body views by index and flatten saved detail rows into strings. The Media provider answers
 * the camera's scan call and the gallery's query, so picture paths can be traced.
 */
package cymelix.reinven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import cymelix.reinven.Pojo.TouchImageView;
import cymelix.reinven.Prefrance.User_Pref;
import cymelix.reinven.dto.MyNoteDTO;
import cymelix.reinven.dto.MyNoteDetailDTO;
import cymelix.reinven.service.MyNoteDetailService;
import cymelix.reinven.service.MyNoteService;
import cymelix.reinven.util.MyConstant;

/** The note editor: new note, edit, Bible verses, pictures, voice note. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	@Before
	public void freshProcess() {
		// Statics outlive a test in the same JVM; starting at chapter 1, verse 1 is what makes
		// chosenVersesGoIntoTheText open on "Genesis : 1".
		AddPrayer.currentChapter = 1;
		AddPrayer.currentVerseNo = 1;
	}

	/** The process ends: no saver of this test runs on into the next. */
	@After
	public void endProcess() {
		AddPrayer.exitEditThread = 1;
		AddPrayer.exitBrodCast = 1;
		// The editor instance is held in a static that can be null, so stopSaver is called only
		// when one is set.
		if (AddPrayer.addpre != null) {
			AddPrayer.addpre.stopSaver();
		}
	}

	/** Home after sign-in; Home's statics start after SplashScreen has set the app's folder, as in a new process. */
	static Home home() throws Exception {
		Home home = Host.startSignedIn(false);
		// The voice-note tests build their expected file as this path plus the note id plus
		// ".mp4", so it must point at the app's folder.
		Home.recordingFilePath = MyConstant.APP_ROOT_DIR;
		return home;
	}

	static AddPrayer fab() throws Exception {
		return fab(home());
	}

	/**
	 * Touching the fab starts the editor; the activity Host.next returns is cast to AddPrayer, so
	 * anything else started here would fail the cast.
	 */
	static AddPrayer fab(Activity home) {
		Host.touch(home.findViewById(R.id.fab));
		return (AddPrayer) Host.next();
	}

	static AddPrayer tapNote(Activity home) {
		// Clicks position 1 with a view the adapter builds, as a tap would;
		// openedNoteIsLoadedAndSavedByTheUpdateAlarms checks that this row carries the note it has
		// just saved.
		ListView list = (ListView) home.findViewById(R.id.list_view);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		return (AddPrayer) Host.next();
	}

	static View body(int i) {
		// Each child of the editor's body is a text block or a picture, in note order.
		return AddPrayer.linearLayout.getChildAt(i);
	}

	static EditText block(int i) {
		// A text block is an AbsoluteLayout whose first child is the EditText; an index that holds
		// a picture fails the cast.
		return (EditText) ((AbsoluteLayout) body(i)).getChildAt(0);
	}

	static EditText field(Activity a, int id) {
		return (EditText) a.findViewById(id);
	}

	static List<String> saved(int noteId) throws Exception {
		List<String> rows = new ArrayList<>();
		for (MyNoteDetailDTO d : new MyNoteDetailService(Host.current()).getAllNoteDetailByNoteId(noteId)) {
			// Trimming makes a row with empty content read as just its view name, so an empty text
			// block appears as "EditText".
			rows.add((d.getView_name() + " " + d.getContent()).trim());
		}
		return rows;
	}


	@Test
	public void newNoteIsSavedOnceAndListed() throws Exception {
		AddPrayer editor = fab();
		assertEquals("Untitled1", field(editor, R.id.title).getText().toString());
		// A new note opens with one empty text block.
		assertEquals(1, AddPrayer.linearLayout.getChildCount());
		field(editor, R.id.speaker).setText("Paul");
		block(0).setText("Grace and peace");
		// The note id stays -1 until the autosave has stored the note.
		Host.waitFor(() -> AddPrayer.currentNoteId != -1);
		assertEquals("Untitled1", new MyNoteService(editor).getNoteByNoteId(AddPrayer.currentNoteId).getNote_title());
		// Text added after the first save shows that the later save also ran.
		block(0).append(" to you");
		Activity home = Host.back();

		assertTrue(Host.screenText(home), Host.screenText(home).contains("Untitled1\nPaul\n"));
		assertTrue(Host.screenText(home), Host.screenText(home).contains("Grace and peace to you"));
		// Two notes although this test wrote one: the count includes the note already listed when
		// Home starts.
		assertEquals(2, new MyNoteService(home).getAllNote().size());
		// The saved content is HTML, each paragraph wrapped in <p dir="ltr">.
		assertEquals(List.of("EditText <p dir=\"ltr\">Grace and peace to you</p>"), saved(AddPrayer.currentNoteId));
	}

	/** An untouched new note is not kept; one with only a title of its own is, closed at once or autosaved. */
	@Test
	public void newNoteIsSavedWhenOnlyItsTitleIsTypedAndNotWhenUntouched() throws Exception {
		fab();
		Activity home = Host.back();
		// Closing an untouched editor leaves no note behind.
		assertTrue(new MyNoteService(home).getAllNote().isEmpty());

		field(fab(home), R.id.title).setText("Sermon on grace");
		home = Host.back(); // before the autosave's next pass: New_NoteService saves it
		field(fab(home), R.id.title).setText("Prayer list");
		Host.waitFor(() -> AddPrayer.currentNoteId != -1);
		home = Host.back();
		assertTrue(Host.screenText(home), Host.screenText(home).contains("Prayer list\n") && Host.screenText(home).contains("Sermon on grace\n"));
		// Three: the two titled notes plus the note Home starts with.
		assertEquals(3, new MyNoteService(home).getAllNote().size());
	}

	@Test
	public void openedNoteIsLoadedAndSavedByTheUpdateAlarms() throws Exception {
		Home home = home();
		MyNoteDTO note = new MyNoteDTO();
		note.setNote_title("Psalm talk");
		note.setNote_speaker("David");
		int id = Integer.parseInt(new MyNoteService(home).saveNewNote(note));
		for (String text : new String[] {"first", "second"}) {
			MyNoteDetailDTO row = new MyNoteDetailDTO();
			row.setMynoteid(id);
			row.setView_name("EditText");
			row.setContent("<p dir=\"ltr\">" + text + "</p>");
			new MyNoteDetailService(home).saveMyNoteDetail(row);
		}
		Host.returnToCurrent(); // Home lists it on resuming
		AddPrayer editor = tapNote(home);
		assertEquals(id, editor.getIntent().getIntExtra("id_notes", -1));
		assertEquals("Psalm talk", field(editor, R.id.title).getText().toString());
		assertEquals("David", field(editor, R.id.speaker).getText().toString());
		// Two saved detail rows load as two text blocks.
		assertEquals(2, AddPrayer.linearLayout.getChildCount());
		assertEquals("first", block(0).getText().toString().trim());
		assertEquals("second", block(1).getText().toString().trim());

		field(editor, R.id.title).setText("Psalm 23");
		block(1).setText("changed");
		// Settling lets the pending update alarms run, so the database holds both edits.
		Host.settle();
		assertEquals("Psalm 23", new MyNoteService(home).getNoteByNoteId(id).getNote_title());
		assertEquals(List.of("EditText <p dir=\"ltr\">first</p>", "EditText <p dir=\"ltr\">changed</p>"), saved(id));

		Host.back();
		assertTrue(Host.screenText(home).contains("Psalm 23\nDavid\n"));
		// Leaving the editor leaves no update alarm scheduled.
		assertTrue(shadowOf(home.getSystemService(android.app.AlarmManager.class)).getScheduledAlarms().isEmpty());
	}

	static void swipe(View row, float fromX, float toX) {
		// One down, two moves and one up, 30 ms apart at y = 10: from 300 to 50 moves left and
		// turns to the next book, from 50 to 300 turns back.
		long t = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, toX, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, toX, 10, 0));
		Host.settle();
	}

	static String verse(int row) {
		// Each row of the panel's content list is a TextView, such as a verse, a book or a chapter
		// label.
		return ((TextView) MyEditText.contentDisplayLinearLayout.getChildAt(row)).getText().toString();
	}

	@Test
	public void chosenVersesGoIntoTheText() throws Exception {
		AddPrayer editor = fab();
		Host.menu(editor, R.id.editor_bible);
		Dialog panel = ShadowDialog.getLatestDialog();
		TextView chapter = MyEditText.txt_bible_chapter_name;
		assertEquals("Genesis : 1", chapter.getText().toString());
		assertEquals("1.  In the beginning God created the heaven and the earth.", verse(0));
		assertEquals(1, MyEditText.contentDisplayLinearLayout.getChildAt(1).getLayoutParams().height);

		((Spinner) panel.findViewById(R.id.bible_version)).setSelection(1);
		Host.settle();
		assertEquals("ASV", new User_Pref(editor).get_version_no());
		assertEquals("1.  In the beginning God created the heavens and the earth.", verse(0));

		((EditText) panel.findViewById(R.id.bible_book)).setText("Ex");
		// Typing a book prefix lists the matching book in row 0; touching it lists its chapters,
		// and row 1 reads "Chapter 2".
		assertEquals("Exodus", verse(0));
		Host.touch(MyEditText.contentDisplayLinearLayout.getChildAt(0));
		assertEquals("Chapter 2", verse(1));
		Host.touch(MyEditText.contentDisplayLinearLayout.getChildAt(1));
		assertEquals("Exodus : 2", chapter.getText().toString());

		swipe(MyEditText.contentDisplayLinearLayout.getChildAt(0), 300, 50);
		assertEquals("Leviticus : 1", chapter.getText().toString());
		swipe(MyEditText.contentDisplayLinearLayout.getChildAt(0), 50, 300);
		assertEquals("Exodus : 2", chapter.getText().toString());

		Host.touch(MyEditText.contentDisplayLinearLayout.getChildAt(0));
		Host.touch(MyEditText.contentDisplayLinearLayout.getChildAt(4));
		assertEquals(View.VISIBLE, MyEditText.add.getVisibility());
		// The inserted text is the chapter title, then each chosen verse on its own line, in row
		// order.
		String expected = "Exodus : 2\n" + verse(0) + "\n" + verse(4) + "\n";
		Host.touch(MyEditText.add);
		// Adding closes the panel.
		assertFalse(panel.isShowing());
		assertEquals(expected, block(0).getText().toString());
	}

	/** The phone's media provider: it scans the camera's file into a content address, and gives the gallery's files their DATA column. */
	public static class Media extends ContentProvider {
		/**
		 * A path's index in this list is the id at the end of the content URI handed out for it.
		 */
		final List<String> files = new ArrayList<>();

		public boolean onCreate() {
			return true;
		}

		public Bundle call(String method, String path, Bundle extras) {
			// The first scan returns .../images/media/0, the second .../1, so query can find each
			// path again.
			files.add(path);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size() - 1));
			return out;
		}

		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			// The cursor takes one value per row, so callers ask for one column, such as DATA.
			cursor.addRow(new Object[] {files.get((int) ContentUris.parseId(uri))});
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static MotionEvent fingers(int action, float... xs) {
		// Pointer ids run 0 to n-1 and every finger sits at y = 100.
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xs[i];
			at[i].y = 100;
		}
		return MotionEvent.obtain(0, 0, action, xs.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void picturesFromCameraAndGalleryAreShownPreviewedDeletedAndKept() throws Exception {
		// Registered under the "media" authority, so the MediaStore calls of the editor and of
		// this test reach it.
		Media media = Robolectric.buildContentProvider(Media.class).create("media").get();
		AddPrayer editor = fab();
		Host.menu(editor, R.id.editor_camera);
		Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera is asked to write to a content URI; its id leads back to the file path the
		// editor scanned.
		String shot = media.files.get((int) ContentUris.parseId(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class)));
		assertTrue(shot.startsWith(MyConstant.APP_ROOT_DIR));
		// Writing a real 400 by 300 JPEG there plays the part of the camera, so the editor can
		// decode a picture.
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", new File(shot));
		shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);

		File inGallery = new File(editor.getCacheDir(), "gallery.png");
		ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", inGallery);
		// scanFile goes through the provider's call, so the gallery URI resolves to this cache
		// file.
		Uri picked = MediaStore.scanFile(editor.getContentResolver(), inGallery);
		Host.menu(editor, R.id.editor_gallery);
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Host.settle();

		// Five views: the first block, the camera picture, an empty block, the gallery picture and
		// a last block, since each picture is followed by a new text block.
		assertEquals(5, AddPrayer.linearLayout.getChildCount());
		assertEquals(shot, body(1).getTag());
		assertNotNull(((ImageView) body(1)).getDrawable());
		assertEquals("", block(2).getText().toString());
		String copy = (String) body(3).getTag();
		// The gallery picture is copied into the app's folder, byte length unchanged.
		assertTrue(copy.startsWith(MyConstant.APP_ROOT_DIR) && new File(copy).length() == inGallery.length());

		body(1).performClick();
		Host.settle();
		TouchImageView preview = (TouchImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imageView_1);
		assertNotNull(preview.getDrawable());
		preview.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100));
		// A second finger lands 100 px from the first; moving them to 50 and 250 doubles the gap,
		// so the scale becomes 2.
		preview.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200));
		preview.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 50, 250));
		float[] m = new float[9];
		preview.getImageMatrix().getValues(m);
		assertEquals(2f, m[Matrix.MSCALE_X], 0.01f);
		ShadowDialog.getLatestDialog().dismiss();

		// A long press and the positive button delete the gallery picture and one block, leaving
		// three views.
		body(3).performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertEquals(3, AddPrayer.linearLayout.getChildCount());

		editor = tapNote(Host.back());
		// After reopening, the two empty blocks read as bare "EditText" and the camera picture's
		// path is kept.
		assertEquals(List.of("EditText", "ImageView " + shot, "EditText"), saved(AddPrayer.currentNoteId));
		assertEquals(shot, body(1).getTag());
		assertNotNull(((ImageView) body(1)).getDrawable());
	}

	static int savedNote(Activity home, String title) throws Exception {
		MyNoteDTO note = new MyNoteDTO();
		note.setNote_title(title);
		note.setNote_speaker("David");
		int id = Integer.parseInt(new MyNoteService(home).saveNewNote(note));
		// Home reads its list when it resumes, so returning to it shows the new note.
		Host.returnToCurrent(); // Home lists it on resuming
		return id;
	}

	@Test
	public void aGotoRowOpensItsNoteOnlyWhenTapped() throws Exception {
		Home home = home();
		int id = savedNote(home, "Psalm talk");
		AddPrayer editor = tapNote(home);
		MyLinearLayoutToDisplaySearchedItem_text row = new MyLinearLayoutToDisplaySearchedItem_text(editor,
				new MyNoteService(editor).getNoteByNoteId(id), "normalhome", "goto");
		// Building the goto row starts nothing; only a click or on_tap opens the note.
		assertNull(shadowOf(editor).getNextStartedActivity());
		row.performClick();
		assertEquals(id, shadowOf(editor).getNextStartedActivity().getIntExtra("id_notes", -1));
		row.on_tap();
		assertEquals(id, shadowOf(editor).getNextStartedActivity().getIntExtra("id_notes", -1));
	}

	@Test
	public void anUnreadableRecordingIsNotStarted() throws Exception {
		Home home = home();
		int id = savedNote(home, "Psalm talk");
		String file = Home.recordingFilePath + id + ".mp4";
		new File(file).createNewFile();
		// Any attempt to play this file fails with an IOException.
		ShadowMediaPlayer.addException(DataSource.toDataSource(file), new IOException("corrupt file"));
		AddPrayer editor = tapNote(home);
		View play = editor.findViewById(R.id.recordedplayer).findViewById(R.id.playandpause);
		play.performClick();
		assertNull(editor.mediaPlayer); // nothing was started; the next press tries again
		Host.back();
	}

	@Test
	public void aNoteWhosePictureFileIsGoneLoadsAndKeepsItsText() throws Exception {
		Home home = home();
		int id = savedNote(home, "Psalm talk");
		for (String content : new String[] {"<p dir=\"ltr\">first</p>", MyConstant.APP_ROOT_DIR + "gone.jpg", "<p dir=\"ltr\">second</p>"}) {
			MyNoteDetailDTO row = new MyNoteDetailDTO();
			row.setMynoteid(id);
			row.setView_name(content.startsWith("/") ? "ImageView" : "EditText");
			row.setContent(content);
			new MyNoteDetailService(home).saveMyNoteDetail(row);
		}
		tapNote(home);
		Host.settle();
		// The picture's row stays saved even though its file is missing.
		assertEquals(List.of("EditText <p dir=\"ltr\">first</p>", "ImageView " + MyConstant.APP_ROOT_DIR + "gone.jpg",
				"EditText <p dir=\"ltr\">second</p>"), saved(id));
		// The text after the missing picture still loads, at body index 2.
		assertEquals("second", block(2).getText().toString().trim());
		Host.back();
	}

	@Test
	public void voiceNoteIsRecordedForTheSavedNoteAndPlayed() throws Exception {
		AddPrayer editor = fab();
		field(editor, R.id.speaker).setText("Paul");
		// The first record press saves the new note, so the recording's file name can use its id.
		Host.menu(editor, R.id.editor_record);
		int id = AddPrayer.currentNoteId;
		assertEquals("Untitled1", new MyNoteService(editor).getNoteByNoteId(id).getNote_title());
		String file = Home.recordingFilePath + id + ".mp4";
		assertEquals(file, shadowOf(editor.recorder).getOutputPath());
		new File(file).createNewFile(); // what the microphone would have written
		// A 5000 ms length, which becomes the seek bar's maximum.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(5000, 0));
		// The second press stops the recording.
		Host.menu(editor, R.id.editor_record);

		LinearLayout player = (LinearLayout) editor.findViewById(R.id.recordedplayer);
		player.findViewById(R.id.playandpause).performClick();
		SeekBar bar = (SeekBar) player.findViewById(R.id.mysb);
		assertTrue(editor.mediaPlayer.isPlaying());
		assertEquals(5000, bar.getMax());
		// One second on the main looper lets the seek bar follow playback.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(bar.getProgress() > 0);

		editor = tapNote(Host.back());
		player = (LinearLayout) editor.findViewById(R.id.recordedplayer);
		// The reopened note shows the player for its saved recording with a single child.
		assertEquals(1, player.getChildCount());
		player.findViewById(R.id.playandpause).performClick();
		assertTrue(editor.mediaPlayer.isPlaying());
		Host.back();
	}
}
