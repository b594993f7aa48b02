package cymelix.reinven.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import cymelix.reinven.Host;
import cymelix.reinven.R;

/**
 * The start: runs the app from its launcher activity, SplashScreen, as a phone would, signs in
 * with Dropbox on the Login screen, and prints what each screen shows (screenshots in target/).
 * Run with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class StartExample {

	@Test
	public void run() throws Exception {
		Activity login = Host.start();
		show(login, "login");
		Host.touch(login.findViewById(R.id.btn_login_dropbox));
		Host.returnToCurrent();
		Host.waitFor(() -> Host.next() != null);
		show(Host.current(), "home");
	}

	private static void show(Activity activity, String name) throws Exception {
		System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
		System.out.print(Host.screenText(activity));
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen-" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("(screenshot: " + png.getAbsolutePath() + ")");
	}
}
