/*
 * Opens the private SQLite database named mynote at schema version 1 and creates its three tables,
 * mynote, purchase_detail and mynotedetail, when the file is first created.
 */
package cymelix.reinven.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyNoteHelper extends SQLiteOpenHelper {

	private static String databaseName = "mynote";

	/**
	 * Recorded in the database file; on open the helper compares it with the stored value to
	 * decide whether onUpgrade runs.
	 */
	private static int version = 1;

	public MyNoteHelper(Context context) {
		super(context, databaseName, null, version);
	}

	/**
	 * Runs only when the database file does not yet exist; mynotedetail refers to mynote through
	 * mynoteid, with no foreign key constraint declared.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		// database table -- mynote
		String createMyNote = "CREATE TABLE "
				+ "mynote"
				+ " (note_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , note_title VARCHAR(60), note_speaker VARCHAR(60), created_date DATETIME, last_modified DATETIME)";
		// database table -- purchase_detail
		String createPurchaseDetail = "CREATE TABLE "
				+ "purchase_detail"
				+ " (device_id varchar(250),product_id integer,in_app_product_id integer PRIMARY KEY) ";
		// database table -- mynotedetail
		String createMyNoteDetail = "CREATE TABLE "
				+ "mynotedetail"
				+ " (notedetailid INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , mynoteid INTEGER, view_id INTEGER, view_name VARCHAR(60), content VARCHAR(1000))";

		sqLiteDatabase.execSQL(createMyNote);
		sqLiteDatabase.execSQL(createPurchaseDetail);
		sqLiteDatabase.execSQL(createMyNoteDetail);
	}

	/**
	 * Called when version is raised above the stored value; its empty body leaves existing tables
	 * and rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

	}

}
