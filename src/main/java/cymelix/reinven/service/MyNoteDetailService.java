/*
 * Forwards saving, listing and deleting note details to a new MyNoteDetailDAO on each call.
 * Results and exceptions pass through untouched.
 */
package cymelix.reinven.service;

import android.content.Context;

import java.util.List;

import cymelix.reinven.dao.MyNoteDetailDAO;
import cymelix.reinven.dto.MyNoteDetailDTO;

public class MyNoteDetailService {
	
Context context=null;
	
	public MyNoteDetailService(Context ctx){
		this.context=ctx;
	}
	
	/**
	 * The returned string is whatever the DAO produces; this class doesn't inspect it.
	 */
	public String saveMyNoteDetail(MyNoteDetailDTO myNoteDetailDTO) throws Exception{
		return new MyNoteDetailDAO(context).saveMyNoteDetail(myNoteDetailDTO);
		
	}
	
	public List<MyNoteDetailDTO> getAllNoteDetailByNoteId(int noteid) throws Exception
	{
		return new MyNoteDetailDAO(context).getAllNoteDetailByNoteId(noteid);
	}
	
	public String deleteAllNoteDetailForNoteId(int noteId) throws Exception
	{
		return new MyNoteDetailDAO(context).deleteAllNoteDetailForNoteId(noteId);
	}
	

}
