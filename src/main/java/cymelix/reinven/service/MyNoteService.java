/*
 * Forwards every note operation (save, delete, search by title, list, update, fetch by id) to a
 * new MyNoteDAO. It is built from the stored context on each call.
 */
package cymelix.reinven.service;

import android.content.Context;

import java.util.List;

import cymelix.reinven.dao.MyNoteDAO;
import cymelix.reinven.dto.MyNoteDTO;

public class MyNoteService {
	
	Context context=null;
	
	public MyNoteService(Context ctx){
		this.context=ctx;
	}
	
	public String saveNewNote(MyNoteDTO myNoteDTO) throws Exception{
		return new MyNoteDAO(context).saveNewNote(myNoteDTO);
		
	}
	
   /**
    * The note id is a String here, while getNoteByNoteId takes an int, so callers convert as
    * needed.
    */
   public String deleteNoteById(String noteid) throws Exception
    {
    	 return new MyNoteDAO(context).deleteNoteById(noteid);
    }
   public List<MyNoteDTO> getAllNoteByTitle(String search) throws Exception{
   	return new MyNoteDAO(context).getAllNoteByTitle(search);
   }

   
   public List<MyNoteDTO> getAllNote() throws Exception{
   	return new MyNoteDAO(context).getAllNote();
   }
   
   /**
    * The DTO is passed whole; which of its fields select the row is left to the DAO.
    */
   public String updateNoteById(MyNoteDTO myNoteDTO) throws Exception{
	  return new MyNoteDAO(context).updateNoteById(myNoteDTO);
   }
   
   public MyNoteDTO getNoteByNoteId(int noteid) throws Exception{
	   return new MyNoteDAO(context).getNoteByNoteId(noteid);
   }


}
