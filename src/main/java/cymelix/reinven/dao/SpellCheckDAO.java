/*
 * Looks up auto-complete suggestions in the SpellCheck table of the database opened through
 * MyBibleHelper.
 */
package cymelix.reinven.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import cymelix.reinven.db.MyBibleHelper;
import cymelix.reinven.dto.SpellCheckDTO;

/**
 * It is a data access object class for SpellCheckDTO objects.
 */
public class SpellCheckDAO {
	MyBibleHelper myHelper = null;

	public SpellCheckDAO(Context context) {
		myHelper = new MyBibleHelper(context);
	}

	public List<SpellCheckDTO> getSuggestionForInput(SpellCheckDTO spellCheck)
			throws Exception {
		// Opened before the try, so the finally block closes it even when the query throws.
		SQLiteDatabase sqLiteDatabase = myHelper.getWritableDatabase();
		List<SpellCheckDTO> suggestedWord = new ArrayList<SpellCheckDTO>();
		try {
			// Appending % makes a prefix match: a keyword of "gen" matches every AutoComplete
			// value that starts with "gen".
			String selectionArgs[] = { spellCheck.getKeyword() + "%" };
			Cursor cursor = sqLiteDatabase.query("SpellCheck", null,
					"AutoComplete LIKE ?", selectionArgs,
					null, null, null);
			while (cursor.moveToNext()) {
				// The first three columns are read by position as keyword, completion text and
				// chapter number.
				String keyword = cursor.getString(0);
				String autoComplete = cursor.getString(1);
				int chpaterNumber = cursor.getInt(2);
				suggestedWord.add(new SpellCheckDTO(keyword, autoComplete,
						chpaterNumber));
			}
			cursor.close();
		} finally {
			sqLiteDatabase.close();
		}
		return suggestedWord;
	}

}
