package cymelix.reinven;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.function.BooleanSupplier;

import cymelix.reinven.stub.WebServiceStub;

/**
 * The host part of a run under Robolectric, which plays what a phone does around the app: the
 * app's fixed /data/data paths, the web service, the phone's Google account, the launcher and the
 * activities one activity starts, due alarms, broadcasts, started services and the main looper.
 * Shared by the start example and the tests.
 */
public final class Host {
	public static final String GOOGLE_ACCOUNT = "reader@example.com";
	private static ActivityController<? extends Activity> controller;
	private static final ArrayDeque<ActivityController<? extends Activity>> below = new ArrayDeque<>();

	private Host() {
	}

	/** Links /data/data/cymelix.reinven to the app's data folder, starts the web service stand-in, gives the Dropbox and the Drive new empty folders, adds the phone's account. */
	public static Application prepare() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Path link = Paths.get("/data/data/cymelix.reinven");
		Files.createDirectories(link.getParent());
		Files.deleteIfExists(link);
		Files.createSymbolicLink(link, app.getDataDir().toPath());
		WebServiceStub.start();
		System.setProperty("stub.dropbox.dir", Files.createTempDirectory("dropbox").toString());
		System.setProperty("stub.drive.dir", Files.createTempDirectory("drive").toString());
		shadowOf(AccountManager.get(app)).addAccount(new Account(GOOGLE_ACCOUNT, "com.google"));
		return app;
	}

	/** Starts the launcher activity, waits for its Bible copies, touches the screen and starts what it opens. */
	public static Activity start() throws Exception {
		prepare();
		below.clear();
		controller = Robolectric.buildActivity(SplashScreen.class).setup();
		Activity splash = controller.get();
		File databases = new File("/data/data/cymelix.reinven/databases");
		waitFor(() -> new File(databases, "ASV_Bible").length() > 0 && new File(databases, "KJV_Bible").length() > 0);
		Thread.sleep(200);
		if (!splash.isFinishing()) { // a slow start: the 5 s timer moved on, and a finished screen takes no touch
			touch(splash.getWindow().getDecorView());
		}
		return next();
	}

	/** The activity in front. */
	public static Activity current() {
		return controller.get();
	}

	/** The activity in front goes to the background and comes back, as when another app's screen (a sign-in) came and went. */
	public static void returnToCurrent() {
		controller.pause().stop().restart().start().resume();
		settle();
	}

	/** From the app's start, signs in on Login with Dropbox or Google and returns the Home that opens. */
	public static Home startSignedIn(boolean google) throws Exception {
		return signIn(start(), google);
	}

	/** Signs in on the Login screen with Dropbox or Google and returns the Home that opens. */
	public static Home signIn(Activity login, boolean google) throws Exception {
		touch(login.findViewById(google ? R.id.btn_login_google : R.id.btn_login_dropbox));
		if (!google) {
			returnToCurrent();
		}
		waitFor(() -> next() != null);
		return (Home) current();
	}

	/** Presses back on the activity in front: it closes, and the one that started it comes back to the front. */
	public static Activity back() {
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		settle();
		controller = below.pop();
		returnToCurrent();
		return controller.get();
	}

	/** Taps an item of the activity's options menu (in its toolbar); returns what the activity answered. */
	public static boolean menu(Activity activity, int id) {
		activity.invalidateOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();
		boolean handled = shadowOf(activity).clickMenuItem(id);
		settle();
		return handled;
	}

	/** Taps an item of Home's navigation drawer. */
	public static void drawer(Home home, int item) {
		((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
		settle();
	}

	/** Taps a view as a finger does. */
	public static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		settle();
	}

	/** Starts the activity that the app asked for last, as the system does. */
	public static Activity next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			if (controller != null) {
				below.push(controller);
			}
			controller = Robolectric.buildActivity(cls, intent).setup();
			settle();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Idles the main looper, fires the alarms that are set, delivers their broadcasts and runs the services started, until nothing is left. */
	public static void settle() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		for (int round = 0; round < 50; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean work = false;
			for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
				if (alarm.operation != null) {
					((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
					deliver(app, alarm.operation);
					work = true;
				}
			}
			Intent service;
			while ((service = shadowOf(app).getNextStartedService()) != null) {
				runService(service);
				work = true;
			}
			if (!work) {
				return;
			}
		}
	}

	/** Lets the app's worker threads run, then settles; repeated while the condition is false, up to 60 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
			settle();
		}
	}

	private static void deliver(Application app, PendingIntent operation) {
		Intent intent = shadowOf(operation).getSavedIntent();
		try {
			if (shadowOf(operation).isBroadcast()) {
				BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(intent.getComponent().getClassName())
						.getDeclaredConstructor().newInstance();
				receiver.onReceive(app, intent);
			} else if (shadowOf(operation).isService()) {
				runService(intent);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static void runService(Intent intent) {
		try {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildService(cls, intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts a person sees on the activity's screen, one a line. */
	public static String screenText(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
