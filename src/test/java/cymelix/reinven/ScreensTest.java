/*
 * Tests the screens reached from Home: settings, profile, add-ons and logout. Each test signs in
 * through Host with Dropbox or Google. It opens a fragment through the navigation drawer or a Home
 * button, reads it from the flContent container and taps views with Host.touch. It then checks
 * both the views and what was stored in SharedPreferences, User_Pref, In_app_Pref or the note and
 * purchase services. BillingStandIn.paid is static, so the add-ons test's paid answer would
 * outlive it without the @After reset.
 */
package cymelix.reinven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cymelix.reinven.Fragment.FragmentProfile;
import cymelix.reinven.Fragment.PerchaseFragment;
import cymelix.reinven.Fragment.SettingFragment;
import cymelix.reinven.Prefrance.In_app_Pref;
import cymelix.reinven.Prefrance.User_Pref;
import cymelix.reinven.dto.MyNoteDTO;
import cymelix.reinven.service.MyNoteService;
import cymelix.reinven.service.PurchaseDetailService;
import cymelix.reinven.stub.BillingStandIn;
import cymelix.reinven.util.MyConstant;

/** Settings, profile, add-ons and logout, each from Home's navigation drawer. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@After
	public void unpaid() {
		// Runs after every test, failing ones included, because the static flag outlives the test
		// instance.
		BillingStandIn.paid = false;
	}

	/**
	 * Called again on a screen already seen to check what it shows from saved values.
	 */
	static Fragment open(Home home, int navItem) {
		Host.drawer(home, navItem);
		return home.getSupportFragmentManager().findFragmentById(R.id.flContent);
	}

	static void tap(Fragment screen, int id, int times) {
		for (int i = 0; i < times; i++) {
			// Each tap is a full down and up touch followed by Host.settle, so forty taps are
			// forty handled clicks.
			Host.touch(screen.getView().findViewById(id));
		}
	}

	static String text(Fragment screen, int id) {
		return ((TextView) screen.getView().findViewById(id)).getText().toString();
	}

	@Test
	public void settingsSizesStayWithin10And50AndReachTheEditor() throws Exception {
		Home home = Host.startSignedIn(false);
		Fragment settings = open(home, R.id.setting);
		assertTrue(settings instanceof SettingFragment);
		assertEquals("16", text(settings, R.id.edt_ts_b));
		// From 16, forty plus taps would reach 56, but the size stops at the upper bound 50.
		tap(settings, R.id.btn_plus_b, 40);
		assertEquals("50", text(settings, R.id.edt_ts_b));
		// Ten minus taps leave the notepad size at the lower bound 10.
		tap(settings, R.id.btn_minus_n, 10);
		assertEquals("10", text(settings, R.id.edt_ts_n));
		Host.touch(settings.getView().findViewById(R.id.Switch));
		// The switch's state is saved as online_offline in the "file_name" preferences.
		assertTrue(home.getSharedPreferences("file_name", Context.MODE_PRIVATE).getBoolean("online_offline", false));

		// Opened again, the switch shows the saved value; an emptied field counts as the saved size
		// (Bible 50, notepad 10, where minus does nothing).
		settings = open(home, R.id.setting);
		assertTrue(((CompoundButton) settings.getView().findViewById(R.id.Switch)).isChecked());
		((EditText) settings.getView().findViewById(R.id.edt_ts_b)).setText("");
		tap(settings, R.id.btn_minus_b, 1);
		// The emptied field counts as the saved 50, so one minus gives 49 and the next plus puts
		// 50 back.
		assertEquals("49", text(settings, R.id.edt_ts_b));
		tap(settings, R.id.btn_plus_b, 1);
		((EditText) settings.getView().findViewById(R.id.edt_ts_n)).setText("");
		tap(settings, R.id.btn_minus_n, 1);
		assertEquals(10, home.getSharedPreferences("file_name", Context.MODE_PRIVATE).getInt("notepad_text_size", 0));
		Host.touch(settings.getView().findViewById(R.id.Switch));
		assertFalse(home.getSharedPreferences("file_name", Context.MODE_PRIVATE).getBoolean("online_offline", true));
		// Switching off both saves false and shows this toast.
		assertEquals("Online Versions : Deactivated", ShadowToast.getTextOfLatestToast());

		open(home, R.id.home);
		Host.touch(home.findViewById(R.id.fab));
		// The fab asked for the editor; Host.next starts it and keeps Home below it for Host.back.
		Activity editor = Host.next();
		LinearLayout body = editor.findViewById(R.id.note_body);
		MyEditText note = (MyEditText) ((ViewGroup) body.getChildAt(0)).getChildAt(0);
		// The notepad size 10 reaches the editor's first MyEditText.
		assertEquals(10f, note.getTextSize(), 0.01f);
		Host.menu(editor, R.id.editor_bible);
		// The Bible view's first TextView takes the Bible size 50.
		assertEquals(50f, ((TextView) MyEditText.contentDisplayLinearLayout.getChildAt(0)).getTextSize(), 0.01f);
		Host.back();
	}

	@Test
	public void profileShowsUserPrefAndSaveKeepsIt() throws Exception {
		// Google sign-in, so the profile is filled from GOOGLE_ACCOUNT: the name is its part
		// before "@", "reader".
		Home home = Host.startSignedIn(true);
		// The edit button on Home opens the profile directly, not through the drawer.
		Host.touch(home.findViewById(R.id.im_edit_profile));
		Fragment profile = home.getSupportFragmentManager().findFragmentById(R.id.flContent);
		assertTrue(profile instanceof FragmentProfile);
		assertEquals("reader", text(profile, R.id.edt_profile_name));
		assertEquals(Host.GOOGLE_ACCOUNT, text(profile, R.id.edt_profile_email));
		EditText name = profile.getView().findViewById(R.id.edt_profile_name);
		assertTrue(name.isEnabled());
		name.setText("Ruth Miller");
		((EditText) profile.getView().findViewById(R.id.edt_profile_place)).setText("Leeds");
		Host.touch(profile.getView().findViewById(R.id.btn_profile_save));

		User_Pref pref = new User_Pref(home);
		assertEquals("Ruth Miller", pref.get_name());
		assertEquals("Leeds", pref.get_place());
		assertEquals(Host.GOOGLE_ACCOUNT, pref.get_email());
		assertEquals("Ruth Miller", ((TextView) home.findViewById(R.id.txt_user_name)).getText().toString());
		// After save the name field is locked again, and the new name is shown on Home too.
		assertFalse(name.isEnabled());
	}

	@Test
	public void addonsAnswerUnpaidAndKeepAPaidAnswer() throws Exception {
		Home home = Host.startSignedIn(false);
		Fragment addons = open(home, R.id.perchase);
		assertTrue(addons instanceof PerchaseFragment);
		// One add-on row for each product id in the list.
		assertEquals(MyConstant.IN_APP_PRODUCT_ID_LIST.size(), ((ViewGroup) addons.getView().findViewById(R.id.li_addons)).getChildCount());
		assertEquals("Buy", buyButton(addons, "Voice Recorder").getText().toString());
		Host.touch(buyButton(addons, "Dropbox"));
		// Unpaid, the Dropbox buy only reports "not purchased" and stores no purchase.
		assertEquals("Dropbox: not purchased", text(addons, R.id.txt_perchase_status));
		assertTrue(new PurchaseDetailService(home).getAllPurchesedInAppProductId().isEmpty());

		BillingStandIn.paid = true;
		Host.touch(buyButton(addons, "Dropbox"));
		assertEquals("Dropbox: purchased", text(addons, R.id.txt_perchase_status));
		assertTrue(new In_app_Pref(home).get_in_app("Dropbox"));
		addons = open(home, R.id.perchase);
		// Reopened, the paid add-on shows "Purchased" and its button is disabled, while others
		// still offer "Buy".
		assertEquals("Purchased", buyButton(addons, "Dropbox").getText().toString());
		assertFalse(buyButton(addons, "Dropbox").isEnabled());
		assertEquals("Buy", buyButton(addons, "NKJV Bible").getText().toString());
	}

	/**
	 * Finds the row whose name text equals the given name exactly, and fails with an
	 * AssertionError if none is listed.
	 */
	static Button buyButton(Fragment addons, String name) {
		ViewGroup rows = addons.getView().findViewById(R.id.li_addons);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.txt_addon_name)).getText().toString())) {
				return rows.getChildAt(i).findViewById(R.id.btn_addon_buy);
			}
		}
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void logoutAsksThenClearsEverythingAndOpensLogin() throws Exception {
		Home home = Host.startSignedIn(true);
		MyNoteDTO note = new MyNoteDTO();
		note.setNote_title("Sunday");
		note.setNote_speaker("Ann");
		new MyNoteService(home).saveNewNote(note);
		// A note and a file in the app root give logout something to remove.
		File picture = new File(MyConstant.APP_ROOT_DIR, "1.jpg");
		assertTrue(picture.createNewFile());

		NavigationView nav = home.findViewById(R.id.nav_view);
		nav.getMenu().performIdentifierAction(R.id.logout, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling the confirmation keeps everything: the note is still found by its title
		// prefix "Sun".
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.settle();
		assertEquals(1, new MyNoteService(home).getAllNoteByTitle("Sun").size());

		nav.getMenu().performIdentifierAction(R.id.logout, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		// Confirming starts Login and finishes Home, then deletes the mynote database and the
		// picture, resets User_Pref to "" and -1, and sets dropbox_login to false.
		assertTrue(Host.next() instanceof Login);
		assertTrue(home.isFinishing());
		assertFalse(new File("/data/data/cymelix.reinven/databases/mynote").exists());
		assertFalse(picture.exists());
		User_Pref pref = new User_Pref(home);
		assertEquals("", pref.get_name());
		assertEquals(-1, pref.get_userid());
		assertFalse(home.getSharedPreferences("file_name", Context.MODE_PRIVATE).getBoolean("dropbox_login", true));
	}
}
