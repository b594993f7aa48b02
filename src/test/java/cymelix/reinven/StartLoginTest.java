/*
 * Walks the app's start and sign-in under Robolectric. One test signs in with Dropbox from the
 * Login that Host.start reaches, then builds three SplashScreens to check when a signed-in start
 * reaches Home. The other signs in with Google twice on one Login, first with WebServiceStub
 * stopped and then running, so that the registration reply decides whether Home opens.
 */
package cymelix.reinven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import cymelix.reinven.Prefrance.User_Pref;
import cymelix.reinven.stub.WebServiceStub;

/** The start from SplashScreen, and signing in on Login with Dropbox or Google. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

	@Test
	public void startSignInWithDropboxThenStartAgainOpensHome() throws Exception {
		Activity login = Host.start();
		assertTrue(login instanceof Login);
		// Reaching Login must already have left a non-empty KJV_Bible in the app's databases
		// folder.
		assertTrue(new File("/data/data/cymelix.reinven/databases/KJV_Bible").length() > 0);

		Host.touch(login.findViewById(R.id.btn_login_dropbox));
		Host.returnToCurrent();
		// Home is checked only once an activity has followed, since sign-in need not finish within
		// the touch.
		Host.waitFor(() -> Host.next() != null);
		Activity home = Host.current();
		assertTrue(home instanceof Home);
		// firsttime marks a Home opened by sign-in; the later start from SplashScreen must not set
		// it.
		assertTrue(home.getIntent().hasExtra("firsttime"));
		User_Pref pref = new User_Pref(home);
		assertEquals("DROPBOX", pref.get_provider());
		assertTrue(pref.isLogin() && pref.get_userid() > 0);
		// Both the login flag in file_name and the token under ACCESS_OTOKEN in dropbox must be
		// saved for the sign-in to count.
		assertTrue(home.getSharedPreferences("file_name", Context.MODE_PRIVATE).getBoolean("dropbox_login", false));
		assertNotNull(home.getSharedPreferences("dropbox", Context.MODE_PRIVATE).getString("ACCESS_OTOKEN", null));

		// Signed in, a start opens Home on the first touch, or untouched after 5 s; each only once,
		// and none when back left the splash.
		Activity untouched = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Robolectric.buildActivity(SplashScreen.class).setup().get().onBackPressed();
		Activity touched = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Host.touch(touched.getWindow().getDecorView());
		assertTrue(Host.next() instanceof Home);
		assertFalse(Host.current().getIntent().hasExtra("firsttime"));
		assertFalse(untouched.isFinishing());
		// 5.5 s lets the untouched splash's 5 s delay fire with some margin. Of the three splashes
		// exactly two Home starts are expected, so a second start from the touched one, or any
		// start from the one left with back, makes the final Host.next non-null.
		Thread.sleep(5500);
		assertTrue(Host.next() instanceof Home);
		assertNull(Host.next());
	}

	@Test
	public void googleSignInRegistersOnlyWhenTheServiceAnswers() throws Exception {
		Activity login = Host.start();
		TextView message = login.findViewById(R.id.txt_login_message);
		// With the service stopped, registration gets no reply. Login must show the failure, open
		// nothing, stay open and leave dropbox_login unset.
		WebServiceStub.stop();
		Host.touch(login.findViewById(R.id.btn_login_google));
		Host.waitFor(() -> message.getText().toString().startsWith("Registration failed"));
		assertEquals("Registration failed: no reply from the server.", message.getText().toString());
		assertNull(Host.next());
		assertFalse(login.isFinishing());
		assertFalse(login.getSharedPreferences("file_name", Context.MODE_PRIVATE).getBoolean("dropbox_login", false));

		// The same Login is touched again, so a failed registration must leave it able to retry.
		WebServiceStub.start();
		Host.touch(login.findViewById(R.id.btn_login_google));
		Host.waitFor(() -> Host.next() != null);
		Activity home = Host.current();
		assertTrue(home.getIntent().hasExtra("firsttime"));
		User_Pref pref = new User_Pref(home);
		assertEquals("GMAIL", pref.get_provider());
		assertEquals(Host.GOOGLE_ACCOUNT, pref.get_email());
		assertEquals("reader", pref.get_name());
		assertEquals("reader", ((TextView) home.findViewById(R.id.txt_user_name)).getText().toString());
		// dropbox_login is set after a Google sign-in as well, so the flag alone does not tell
		// which provider signed in.
		assertTrue(home.getSharedPreferences("file_name", Context.MODE_PRIVATE).getBoolean("dropbox_login", false));
	}
}
