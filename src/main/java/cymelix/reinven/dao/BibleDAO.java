/*
 * Reads the Bible table through MyBibleHelper, grouping verses by chapter number and MyNumber.
 * Each method opens the database, runs one query and copies the cursor into a plain value or a
 * list of strings. It then closes both before returning, so no cursor outlives the call. Column
 * positions are used directly, so reordering the table's columns changes what each method returns.
 */
package cymelix.reinven.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import cymelix.reinven.db.MyBibleHelper;

/**
 * Bible table with verse number, content, mynumber, chapter number
 *
 */

public class BibleDAO {

	Context myContext=null;
	MyBibleHelper myHelper=null;
	
	public BibleDAO(Context context)
	{
		myContext=context;
		myHelper=new MyBibleHelper(context);
	}
	
	public int getMaxChapterNoForAnyBible() throws Exception
	{
		SQLiteDatabase sqLiteDatabase=null;
		int maxNo=0;
		try
		{
			sqLiteDatabase=myHelper.getWritableDatabase();
			// Orders the rows by ChapterNumber and takes column 0 of the last row; an empty table
			// leaves the result at 0.
			Cursor cursor=sqLiteDatabase.query("Bible", null, null, null, null, null, "ChapterNumber");
			if(cursor.moveToLast())
			{
				maxNo=Integer.parseInt(cursor.getString(0));
			}
			cursor.close();
		}
		finally {sqLiteDatabase.close();}
		return maxNo;
	}
	
	public int getMaxVerseNoForAnyChapter(int chapterNo) throws Exception
	{
		SQLiteDatabase sqLiteDatabase=null;
		int maxNo=0;
		try
		{
			sqLiteDatabase=myHelper.getWritableDatabase();
			String[] val={""+chapterNo};
			// The chapter number is passed as text, so chapter 5 becomes the argument "5". Column
			// 1 of the last row, ordered by MyNumber, gives the result, which stays 0 when the
			// chapter has no rows.
			Cursor cursor=sqLiteDatabase.query("Bible", null, "ChapterNumber=?", val, null, null, "MyNumber");
			if(cursor.moveToLast())
			{
				maxNo=Integer.parseInt(cursor.getString(1));
			}
			cursor.close();
		}
		finally {sqLiteDatabase.close();}
		return maxNo;
	}
	
	/**
	 * when User click any chapter book, we must display all MyNumber in the chapter
	 * @param chapterno
	 */
	public List<String> getAllMyNumberForAnyChapter(String chapterno) throws Exception
	{
		List<String> myNumberList=new ArrayList<String>();
		SQLiteDatabase sqLiteDatabase=null;
		try
		{
			sqLiteDatabase=myHelper.getWritableDatabase();
			String val[]={chapterno};
			// Putting DISTINCT inside the column name makes SQLite return each MyNumber only once,
			// ordered by MyNumber.
			String[] colName={"DISTINCT MyNumber"};
			Cursor cursor=sqLiteDatabase.query("Bible", colName, "ChapterNumber=?", val, null, null, "MyNumber");
			while(cursor.moveToNext())
			{
				myNumberList.add(cursor.getString(0));
			}
			cursor.close();
		}
		finally {sqLiteDatabase.close();}
		return myNumberList;
	}
	
	/**
	 * when User click any chapter book, we must display all VerseNumber in the chapter and MyNumber
	 * @param chapterNo
	 * @param myNumber
	 */
	public List<String> getAllVerseNumberForAnyChapterAndMyNumber(String chapterNo,String myNumber) throws Exception
	{
		List<String> verseNumberList=new ArrayList<String>();
		SQLiteDatabase sqLiteDatabase=null;
		String[] colName={"DISTINCT VerseNumber"};
		try
		{
			sqLiteDatabase=myHelper.getWritableDatabase();
			String[] val={chapterNo,myNumber};
			
			// The two arguments bind to the two placeholders in order, chapter first and then
			// MyNumber.
			Cursor cursor=sqLiteDatabase.query("Bible", colName, "ChapterNumber=? and MyNumber =? ", val, null, null, "VerseNumber");
			while(cursor.moveToNext())
			{
				verseNumberList.add(cursor.getString(0));
			}
			cursor.close();
		}
		finally {sqLiteDatabase.close();}
		return verseNumberList;
	}
	
	/**
	 * when some chapter and MyNumber is select, we can display the content 
	 * @param chapterNo
	 * @param myNumber
	 */
	public List<String> retriveContentForAnyChapterAndMyNumber(String chapterNo,String myNumber) throws Exception
	{
		List<String> contents=new ArrayList<String>();
		SQLiteDatabase sqLiteDatabase=null;
		try
		{
			sqLiteDatabase=myHelper.getWritableDatabase();
			String[] val={chapterNo,myNumber};
			// No order is given, so the rows come back in whatever order SQLite scans them.
			Cursor cursor=sqLiteDatabase.query("Bible", null, "ChapterNumber=? and MyNumber =? ", val, null, null, null);
			while(cursor.moveToNext())
			{
				String verseNo=cursor.getString(2);
				String chapterContent=cursor.getString(3);
				// Joins column 2 and column 3 with a period and two spaces, so verse "3" with text
				// "Text" becomes "3.  Text".
				contents.add(verseNo+".  "+chapterContent);
			}
			cursor.close();
		}
		finally {sqLiteDatabase.close();}
		return contents;
	}
}
