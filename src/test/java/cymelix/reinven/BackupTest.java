package cymelix.reinven;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import cymelix.reinven.dto.MyNoteDTO;
import cymelix.reinven.dto.MyNoteDetailDTO;
import cymelix.reinven.service.MyNoteDetailService;
import cymelix.reinven.service.MyNoteService;
import cymelix.reinven.util.MyConstant;

/** Backup to and restore from Dropbox and Google Drive, from Home and from BackupFragment. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
	/** The app's AsyncTasks run one after another, as with AsyncTask's default executor, and are counted until they end. */
	static final ExecutorService serial = Executors.newSingleThreadExecutor();
	static final AtomicInteger running = new AtomicInteger();

	@Before
	public void countTasks() {
		ShadowPausedAsyncTask.overrideExecutor(command -> {
			running.incrementAndGet();
			serial.execute(() -> {
				try {
					command.run();
				} finally {
					running.decrementAndGet();
				}
			});
		});
	}

	@Test
	public void dropboxRoundTrips() throws Exception {
		roundTrips(false);
	}

	@Test
	public void googleDriveRoundTrips() throws Exception {
		roundTrips(true);
	}

	/**
	 * Backup from Home, logout, restore from BackupFragment; then a second backup from BackupFragment
	 * replaces the first, and a restore from Home (Drive: the first-time dialog) brings back only it.
	 */
	void roundTrips(boolean google) throws Exception {
		Home home = Host.startSignedIn(google);
		if (google) {
			answerFirstTimeDialog(DialogInterface.BUTTON_NEGATIVE);
		}
		String a = write("Sermon on grace", "a");
		fabs(home);
		tap(home, R.id.fab_backup);
		waitDone();
		Activity login = logout(home);
		assertFalse(new File("/data/data/cymelix.reinven/databases/mynote").exists());
		assertEquals(0, new File(MyConstant.APP_ROOT_DIR).list().length);

		home = Host.signIn(login, google);
		if (google) {
			answerFirstTimeDialog(DialogInterface.BUTTON_NEGATIVE);
		}
		Host.drawer(home, R.id.backup);
		tap(home, R.id.bt_restore);
		waitDone();
		Host.drawer(home, R.id.home);
		assertRestored(home, "Sermon on grace", a);

		new MyNoteService(home).deleteNoteById(noteId("Sermon on grace"));
		String b = write("Prayer list", "b");
		Host.drawer(home, R.id.backup);
		tap(home, R.id.bt_backup);
		waitDone();
		login = logout(home);

		home = Host.signIn(login, google);
		if (google) {
			answerFirstTimeDialog(DialogInterface.BUTTON_POSITIVE);
		} else {
			fabs(home);
			tap(home, R.id.fab_restore);
		}
		waitDone();
		assertRestored(home, "Prayer list", b);
		assertFalse(Host.screenText(home).contains("Sermon on grace"));
		assertFalse(new File(a).exists());
	}

	/**
	 * A restore that finds no backup, from Home's fab and from the backup screen, says so and keeps
	 * the notes' files: Dropbox (the fab's restore also closes its dialog and refreshes the list), then Drive.
	 */
	@Test
	public void restoreWithoutBackupSaysSoAndKeepsFiles() throws Exception {
		Home home = Host.startSignedIn(false);
		String a = write("Sermon on grace", "a");
		fabs(home);
		tap(home, R.id.fab_restore);
		waitDone();
		assertEquals("Your backup not found", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(Host.screenText(home).contains("Sermon on grace"));
		Host.drawer(home, R.id.backup);
		tap(home, R.id.bt_restore);
		waitDone();
		assertEquals("Your backup not found", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(a).exists());

		home = Host.signIn(logout(home), true);
		answerFirstTimeDialog(DialogInterface.BUTTON_NEGATIVE);
		String b = write("Prayer list", "b");
		fabs(home);
		tap(home, R.id.fab_restore);
		waitDone();
		assertEquals("Your backup not found", ShadowToast.getTextOfLatestToast());
		assertEquals(home, Host.current());
		Host.drawer(home, R.id.backup);
		tap(home, R.id.bt_restore);
		waitDone();
		assertEquals("Your back not found", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(b).exists());
	}

	/** A Drive restore whose downloads fail (the phone's Google account was removed) says so and keeps the notes. */
	@Test
	public void driveRestoreThatFailsSaysSo() throws Exception {
		Home home = Host.startSignedIn(true);
		answerFirstTimeDialog(DialogInterface.BUTTON_NEGATIVE);
		write("Sermon on grace", "a");
		Host.drawer(home, R.id.backup);
		tap(home, R.id.bt_backup);
		waitDone();
		AccountManager.get(home).removeAccountExplicitly(new Account(Host.GOOGLE_ACCOUNT, "com.google"));
		tap(home, R.id.bt_restore);
		waitDone();
		assertEquals("Restore failed, please try again", ShadowToast.getTextOfLatestToast());
		assertTrue(noteId("Sermon on grace") != null);
	}

	/** A note with a text block and a picture under APP_ROOT_DIR, saved as the editor's savers do; returns the picture's path. */
	String write(String title, String picture) throws Exception {
		MyNoteDTO note = new MyNoteDTO();
		note.setNote_title(title);
		note.setNote_speaker("Paul");
		int id = Integer.parseInt(new MyNoteService(Host.current()).saveNewNote(note));
		File jpg = new File(MyConstant.APP_ROOT_DIR, picture + ".jpg");
		Files.write(jpg.toPath(), (title + " picture").getBytes());
		detail(id, 0, "EditText", "<p>" + title + " text</p>");
		detail(id, 1, "ImageView", jpg.getPath());
		return jpg.getPath();
	}

	void detail(int id, int view, String name, String content) throws Exception {
		MyNoteDetailDTO d = new MyNoteDetailDTO();
		d.setMynoteid(id);
		d.setView_id(view);
		d.setView_name(name);
		d.setContent(content);
		new MyNoteDetailService(Host.current()).saveMyNoteDetail(d);
	}

	String noteId(String title) throws Exception {
		for (MyNoteDTO n : new MyNoteService(Host.current()).getAllNote()) {
			if (title.equals(n.getNote_title())) {
				return n.getNote_id();
			}
		}
		return null;
	}

	void assertRestored(Home home, String title, String picture) throws Exception {
		assertTrue(Host.screenText(home), Host.screenText(home).contains(title));
		List<MyNoteDetailDTO> details = new MyNoteDetailService(home).getAllNoteDetailByNoteId(Integer.parseInt(noteId(title)));
		assertEquals(2, details.size());
		assertEquals("<p>" + title + " text</p>", details.get(0).getContent());
		assertEquals(picture, details.get(1).getContent());
		assertArrayEquals((title + " picture").getBytes(), Files.readAllBytes(new File(picture).toPath()));
	}

	/** The toolbar's backup item shows the backup and restore fab actions. */
	void fabs(Home home) {
		assertTrue(Host.menu(home, R.id.backup_menu));
	}

	/** A person taps only what is on screen. */
	void tap(Home home, int button) {
		assertTrue(home.findViewById(button).isShown());
		home.findViewById(button).performClick();
	}

	Activity logout(Home home) {
		Host.drawer(home, R.id.logout);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		return Host.next();
	}

	void answerFirstTimeDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to Restore your Notes From Gdrive account ?", shadowOf(dialog).getMessage());
		dialog.getButton(button).performClick();
		Host.settle();
	}

	/** Lets the Drive callbacks and the backup or restore tasks run to their end. */
	void waitDone() throws Exception {
		Host.settle();
		Host.waitFor(() -> running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
		Host.settle();
	}
}
