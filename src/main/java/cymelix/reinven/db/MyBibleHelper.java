package cymelix.reinven.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cymelix.reinven.Prefrance.User_Pref;

/**
 * Opens the Bible database that SplashScreen copies from the assets into the app's databases
 * folder: ASV_Bible when User_Pref.version_no holds "ASV", else KJV_Bible (also while none is kept).
 * The copied files carry their tables and user_version 1, so nothing is created here.
 */
public class MyBibleHelper extends SQLiteOpenHelper {

	private static int version = 1;

	public MyBibleHelper(Context context) {
		super(context, databaseName(context), null, version);
	}

	private static String databaseName(Context context) {
		String versionNo = new User_Pref(context).get_version_no();
		return versionNo.toUpperCase().startsWith("ASV") ? "ASV_Bible" : "KJV_Bible";
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
	}

}
