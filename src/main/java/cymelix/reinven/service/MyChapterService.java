/*
 * Forwards chapter lookups by name or number to a new MyChapterDAO built from the stored context,
 * returning its result unchanged.
 */
package cymelix.reinven.service;

import android.content.Context;

import java.util.List;

import cymelix.reinven.dao.MyChapterDAO;
import cymelix.reinven.dto.MyChapterDTO;

public class MyChapterService {

	Context myContext;

	public MyChapterService(Context context){
		myContext = context;
	}

	public List<MyChapterDTO> getAllChapterName() throws Exception{
		return new MyChapterDAO(myContext).getAllChapterName();
	}

	/**
	 * Unlike the other two methods, this one declares no checked exception.
	 */
	public String getChapterNoFromName(String chapterName){
		return new MyChapterDAO(myContext).getChapterNoFromName(chapterName);
	}

	public String getChapterNameFromChapterNumber(int chapterNo) throws Exception{
		return new MyChapterDAO(myContext).getChapterNameFromChapterNumber(chapterNo);
	}



}
