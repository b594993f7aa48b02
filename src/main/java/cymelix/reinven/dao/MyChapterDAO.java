/*
 * Looks up chapter numbers and names in the MyChapter table, where column 0 holds the chapter and
 * column 1 its name. Each method opens the database through MyBibleHelper, runs its query and
 * closes the database in a finally block. A lookup that matches no row returns the string "error"
 * rather than null, so callers must check for it.
 */
package cymelix.reinven.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import cymelix.reinven.db.MyBibleHelper;
import cymelix.reinven.dto.MyChapterDTO;

/**
 * MyChapter table
 * Chapter, ChapterName
 *
 */

public class MyChapterDAO {

	MyBibleHelper myHelper=null;
	
	public MyChapterDAO(Context context)
	{
		myHelper=new MyBibleHelper(context);
	}
	
	public List<MyChapterDTO> getAllChapterName() throws Exception
	{
		List<MyChapterDTO> chapterList=new ArrayList<MyChapterDTO>();
		SQLiteDatabase sqLiteDatabase=myHelper.getWritableDatabase();
		try
		{
			// Builds one MyChapterDTO per row, ordered by Chapter.
			Cursor cursor=sqLiteDatabase.query("MyChapter", null, null, null, null, null, "Chapter");
			while(cursor.moveToNext())
			{
				MyChapterDTO mcdto=new MyChapterDTO();
				String chapter=cursor.getString(0);
				String chapterName=cursor.getString(1);
				mcdto.setChapter(chapter);
				mcdto.setChapterName(chapterName);
				chapterList.add(mcdto);
			}
			cursor.close();
		}
		finally {sqLiteDatabase.close();}
		return chapterList;
	}
	
	public String getChapterNoFromName(String chapterName)
	{
		String resChapterNo="error";
		SQLiteDatabase sqLiteDatabase=myHelper.getWritableDatabase();
		try
		{
			String val[]={chapterName};
			// When several rows share the same name, only the chapter from the first returned row
			// is used.
			Cursor cursor=sqLiteDatabase.query("MyChapter", null, "ChapterName=?", val, null, null, null);
			if(cursor.moveToNext())
			{
				resChapterNo=cursor.getString(0);
			}
			cursor.close();
		}
		finally {sqLiteDatabase.close();}
		return resChapterNo;
	}
	
	public String getChapterNameFromChapterNumber(int chapterNo)
	{
		String resChapterName="error";
		SQLiteDatabase sqLiteDatabase=myHelper.getWritableDatabase();
		try
		{
			// The int is turned into text for the placeholder, so chapter 12 becomes "12".
			String[] val={""+chapterNo};
			Cursor cursor=sqLiteDatabase.query("MyChapter", null, "Chapter=?", val, null, null, null);
			if(cursor.moveToNext())
			{
				resChapterName=cursor.getString(1);
			}
			cursor.close();
		}
		finally {sqLiteDatabase.close();}
		return resChapterName;
	}
}
