/*
 * Reads, inserts and deletes rows of the mynotedetail table, where each row holds one piece of
 * content tied to a note by mynoteid and to a view by view_id and view_name. Each method builds a
 * new MyNoteHelper from the stored context, opens the database, runs one query, delete or insert,
 * and closes the database in a finally block, so no connection outlives a call. Rows come back in
 * notedetailid order, which follows insertion order because that column auto-increments.
 */
package cymelix.reinven.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import cymelix.reinven.db.MyNoteHelper;
import cymelix.reinven.dto.MyNoteDetailDTO;

public class MyNoteDetailDAO {

	Context context = null;

	public MyNoteDetailDAO(Context context) {
		this.context = context;
	}

	/**
	 * Returns the note's detail rows as DTOs, or an empty list when none match; a query error
	 * propagates only after the cursor and database are closed.
	 */
	public List<MyNoteDetailDTO> getAllNoteDetailByNoteId(int noteid)
			throws Exception {

		List<MyNoteDetailDTO> noteDetailList = new ArrayList<MyNoteDetailDTO>();
		MyNoteHelper myNoteHelper = null;
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		try {
			myNoteHelper = new MyNoteHelper(context);
			sqLiteDatabase = myNoteHelper.getWritableDatabase();
			String selectionArgs[] = { "" + noteid };
			// noteid is passed as a bound argument, and ordering by notedetailid keeps the details
			// in the order they were saved.
			cursor = sqLiteDatabase.query("mynotedetail",
					null, "mynoteid=?", selectionArgs, null, null,
					"notedetailid");
			while (cursor.moveToNext()) {
				MyNoteDetailDTO temp = new MyNoteDetailDTO();

				// Columns are read by position and match the column order of the mynotedetail
				// CREATE TABLE in MyNoteHelper, so reordering that schema would shift every field.
				temp.setNotedetailid(cursor.getInt(0));
				temp.setMynoteid(cursor.getInt(1));
				temp.setView_id(cursor.getInt(2));
				temp.setView_name(cursor.getString(3));
				temp.setContent(cursor.getString(4));

				noteDetailList.add(temp);
				Log.e("35 : ", "" + cursor.getString(4));
			}

		} finally {
			if (cursor != null)
				cursor.close();
			sqLiteDatabase.close();
		}

		return noteDetailList;
	}

	/**
	 * Removes every detail whose mynoteid equals noteId; when no row matches, nothing is deleted
	 * and no exception is raised.
	 */
	public String deleteAllNoteDetailForNoteId(int noteId) {
		String ret = "error";

		SQLiteDatabase sqLiteDatabase = null;
		try {
			MyNoteHelper myNoteHelper = new MyNoteHelper(context);
			sqLiteDatabase = myNoteHelper.getWritableDatabase();
			String selectionArgs[] = { "" + noteId };
			sqLiteDatabase.delete("mynotedetail", "mynoteid=?",
					selectionArgs);
		} finally {
			sqLiteDatabase.close();
		}

		return ret;

	}

	public String deleteNoteDetail(int noteDetailId) {
		String ret = "error";

		SQLiteDatabase sqLiteDatabase = null;
		try {
			MyNoteHelper myNoteHelper = new MyNoteHelper(context);
			sqLiteDatabase = myNoteHelper.getWritableDatabase();
			String selectionArgs[] = { "" + noteDetailId };
			sqLiteDatabase.delete("mynotedetail",
					"notedetailid=?", selectionArgs);
		} finally {
			sqLiteDatabase.close();
		}

		return ret;
	}

	public String saveMyNoteDetail(MyNoteDetailDTO myNoteDetailDTO) {
		String ret = "error";

		SQLiteDatabase sqLiteDatabase = null;
		try {
			Log.e("SaveNote", "" + myNoteDetailDTO.getContent() + " -- "
					+ myNoteDetailDTO.getView_name());
			MyNoteHelper myNoteHelper = new MyNoteHelper(context);
			sqLiteDatabase = myNoteHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			// notedetailid is left out so SQLite assigns the next auto-increment key.
			values.put("mynoteid", myNoteDetailDTO.getMynoteid());
			values.put("view_id", myNoteDetailDTO.getView_id());
			values.put("view_name", myNoteDetailDTO.getView_name());
			values.put("content", myNoteDetailDTO.getContent());

			// insert data in db
			long rowId = sqLiteDatabase.insert("mynotedetail", null, values);
			Log.e("data saved", "id -" + myNoteDetailDTO.getMynoteid()
					+ " -- with content :-" + myNoteDetailDTO.getContent());

			// insert returns -1 when the row could not be written.
			if (rowId != -1)
				ret = "success";
		} finally {
			sqLiteDatabase.close();
		}

		return ret;
	}

}
