/*
 * Hands each verse or chapter query straight to a BibleDAO built from the stored context. It
 * returns the DAO's result and lets its exceptions propagate unchanged.
 */
package cymelix.reinven.service;

import android.content.Context;

import java.util.List;

import cymelix.reinven.dao.BibleDAO;

public class BibleService {
	
	Context myContext;
	
	public BibleService(Context context){
		myContext = context;
	}
	
	/**
	 * A fresh BibleDAO is built on every call, so nothing is kept between queries here. The
	 * chapter number is a string in these three methods but an int in getMaxVerseNoForAnyChapter.
	 */
	public List<String>getAllMyNumberForAnyChapter(String chapterno) throws Exception{
		return new BibleDAO(myContext).getAllMyNumberForAnyChapter(chapterno);
	}
	
	public List<String>getAllVerseNumberForAnyChapterAndMyNumber(String chapterno,String MyNumber) throws Exception{
		return new BibleDAO(myContext).getAllVerseNumberForAnyChapterAndMyNumber(chapterno,MyNumber);
	}
	public List<String>retriveContentForAnyChapterAndMyNumber(String chapterno,String MyNumber) throws Exception{
		return new BibleDAO(myContext).retriveContentForAnyChapterAndMyNumber(chapterno,MyNumber);
	}
	
	public int getMaxChapterNoForAnyBible() throws Exception{
		return new BibleDAO(myContext).getMaxChapterNoForAnyBible();
	}
	
	public int getMaxVerseNoForAnyChapter(int chapterNo) throws Exception{
		return new BibleDAO(myContext).getMaxVerseNoForAnyChapter(chapterNo);
	}
	


}
