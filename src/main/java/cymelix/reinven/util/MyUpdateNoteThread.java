/*
 * Autosaves an open note from a background thread, which the constructor starts. Every 2 seconds,
 * until `AddPrayer.exitEditThread` becomes 1, `saveNote` runs. If `AddPrayer.editing_update` is 0,
 * it rewrites the note: it updates the title and speaker through `MyNoteService`, deletes all
 * detail rows for the note id, then walks the layout's children and stores one row per image and
 * per text field. Static flags on `AddPrayer` are the only link between this thread and the
 * editing screen.
 */
package cymelix.reinven.util;

import android.text.Html;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cymelix.reinven.AddPrayer;
import cymelix.reinven.MyEditText;
import cymelix.reinven.R;
import cymelix.reinven.dto.MyNoteDTO;
import cymelix.reinven.dto.MyNoteDetailDTO;
import cymelix.reinven.service.MyNoteDetailService;
import cymelix.reinven.service.MyNoteService;

public class MyUpdateNoteThread implements Runnable {

	String myNoteId="";
	LinearLayout linearLayout = null;
	AddPrayer smartNotepad = null;

	int noteId_int=-1;

	public Thread t = null;

	

	public MyUpdateNoteThread(LinearLayout linearLayout, AddPrayer smartNotepad,String myNoteId) {
		this.linearLayout = linearLayout;
		this.smartNotepad = smartNotepad;
		this.myNoteId=myNoteId;

		// The fields are assigned before the thread starts, so `run` sees them, and saving begins
		// right away.
		t = new Thread(this);
		t.start();

	}

	public void saveNote() throws Exception {
		EditText editTextTitle = (EditText) smartNotepad.findViewById(R.id.title);
		EditText editTextSpeaker = (EditText) smartNotepad.findViewById(R.id.speaker);

		int noOfChield1 = linearLayout.getChildCount();

		if(AddPrayer.editing_update==0)
		{

			 // A non-numeric id, including the default empty string, makes `parseInt` throw; `run`
			 // logs the exception and retries on the next pass.
			 noteId_int = Integer.parseInt(myNoteId);

			 MyNoteDTO myNoteDTO=new MyNoteDTO();
			 myNoteDTO.setNote_id(myNoteId);
			 myNoteDTO.setNote_title(editTextTitle.getText().toString());
			 myNoteDTO.setNote_speaker(editTextSpeaker.getText().toString());
			
			 new MyNoteService(smartNotepad).updateNoteById(myNoteDTO);



			 // delete all the records n note detail of this note id 
			 MyNoteDetailService myNoteDetailService=new MyNoteDetailService(smartNotepad);
			 // Rows are deleted before being re-inserted, so each pass replaces the note's details
			 // instead of adding duplicates every 2 seconds.
			 myNoteDetailService.deleteAllNoteDetailForNoteId(noteId_int);



			 // `view_id` records the top-level child index, so an image at index 0 followed by a
			 // layout at index 1 holding two text fields gives rows (0, ImageView), (1, EditText)
			 // and (1, EditText).
			 for(int i=0;i<noOfChield1;i++)
			 {
				 View view= linearLayout.getChildAt(i);

				 if(view instanceof ImageView)
				 {
					 ImageView imageView=(ImageView)view;

					 MyNoteDetailDTO mnd = new MyNoteDetailDTO();
					 mnd.setMynoteid(noteId_int);
					 mnd.setContent(imageView.getTag().toString());
					 mnd.setView_id(i);
					 mnd.setView_name("ImageView");	
					 new MyNoteDetailService(smartNotepad).saveMyNoteDetail(mnd);

				 }

				 //layout
				 if(view instanceof AbsoluteLayout)
				 {
					 AbsoluteLayout abs1=	(AbsoluteLayout)view;
					 int noOfChield2=	abs1. getChildCount();
					 for(int i2=0;i2<noOfChield2;i2++)
					 {
						 View view2= abs1.getChildAt(i2) ;
						 if(view2 instanceof MyEditText)
						 {              
							 MyEditText met=(MyEditText)view2;

							 MyNoteDetailDTO mnd = new MyNoteDetailDTO();		
							 mnd.setMynoteid(noteId_int);
							 Spannable str = met.getText();					
							
							 Log.e("updated none",str.toString());
							
							 // Converting the spannable to HTML keeps its styling spans as markup
							 // in the stored content.
							 String content=Html.toHtml(str);
							 mnd.setContent(content );
							 mnd.setView_id(i);
							 mnd.setView_name("EditText");
							 new MyNoteDetailService(smartNotepad).saveMyNoteDetail(mnd);
							
						 }
					 }
				 }
			 }
			 AddPrayer.editing_update=0;

		}

	}

	/**
	 * The loop ends only when other code sets `exitEditThread` to 1; an interrupt during the sleep
	 * is swallowed, so interrupting the thread does not stop it.
	 */
	@Override
	public void run() {

		// A failing pass is logged and retried after the same 2 s pause.
		while (AddPrayer.exitEditThread != 1) {
			try
			{
				saveNote();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				Log.e("AppClose", " Exceptions");
			}
			try
			{
				Thread.sleep(2000);
			}
			catch(InterruptedException ex)
			{
			}
		}
		
		Log.e("AppClose", "Edit Thread is going to close ." );
	}

}
