/*
 * Saves the note named by the starting intent's "id" extra once and then stops; unlike
 * New_UpdateService it schedules no further alarm. It reads the title, speaker and body views of
 * the AddPrayer screen through AddPrayer.addpre and AddPrayer.linearLayout, which onCreate copies
 * from static fields. saveNote updates the note row, then replaces all of the note's detail rows
 * with one row per image and per text box.
 */
package cymelix.reinven.service.New_Update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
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

public class New_UpdateServiceChange extends Service {

    String myNoteId = "";
    LinearLayout linearLayout = null;
    AddPrayer smartNotepad = null;
    int noteId_int = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        this.linearLayout = AddPrayer.linearLayout;
        smartNotepad = AddPrayer.addpre;
    }

    /***** Will be called automatically from system *****/

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /* (non-Javadoc)
     *
     * @see android.app.Service#onStart(android.content.Intent, int) */


    @Override
    public void onStart(Intent intent, int startId) {

        // If the extra is absent this is null, parseInt in saveNote throws, and onStart logs the
        // exception with nothing written.
        myNoteId = intent.getStringExtra("id");
        if(AddPrayer.exitEditThread == 1){
            Log.e("AppClose", "Edit Thread is going to close .");
            stopSelf();
        }
        try {
            saveNote();


            Log.e("save notes", "going to service closed");
            stopSelf();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("AppClose", " Exceptions"+ex.toString());
        }
        stopSelf();
    }

    /**
     * Update: save note
     * <p/>
     * Updates the title and speaker of the note with the given id, then
     * deletes all note details for that note and saves them again.
     */
    public void saveNote() throws Exception {
        EditText editTextTitle = (EditText) smartNotepad
                .findViewById(R.id.title);
        EditText editTextSpeaker = (EditText) smartNotepad
                .findViewById(R.id.speaker);
        // Only direct children are walked: an ImageView gives one row, an AbsoluteLayout gives one
        // row per MyEditText directly inside it, and other views give none.
        int noOfChield1 = linearLayout.getChildCount();

        if (AddPrayer.editing_update == 0) {
            // For saving all MyNoteDetail for note.
            noteId_int = Integer.parseInt(myNoteId);
            if (editTextTitle.getText().toString().length() == 0) {

            }
            MyNoteDTO  myNoteDTO = new MyNoteDTO();
            myNoteDTO.setNote_id(myNoteId);
            myNoteDTO.setNote_title(editTextTitle.getText().toString());
            myNoteDTO.setNote_speaker(editTextSpeaker.getText().toString());
            (new MyNoteService(smartNotepad)).updateNoteById(myNoteDTO);

            // Deleting first makes the save a full replace; without it, every run would add
            // another copy of each detail row.
            new MyNoteDetailService(smartNotepad)
                    .deleteAllNoteDetailForNoteId(noteId_int);
            for (int index = 0; index < noOfChield1; index++) {

                View view = linearLayout.getChildAt(index);

                if (view instanceof ImageView) {
                    ImageView imageView = (ImageView) view; // saving
                    // imageview
                    // data
                    MyNoteDetailDTO mnd = new MyNoteDetailDTO();
                    mnd.setMynoteid(noteId_int);
                    mnd.setContent(imageView.getTag().toString());
                    // view_id is the child's position in linearLayout: children [ImageView,
                    // AbsoluteLayout with two MyEditText] give rows (0, ImageView), (1, EditText),
                    // (1, EditText).
                    mnd.setView_id(index);
                    mnd.setView_name("ImageView");
                    new MyNoteDetailService(smartNotepad)
                            .saveMyNoteDetail(mnd);
                }

                if (view instanceof AbsoluteLayout) {
                    AbsoluteLayout absLayout = (AbsoluteLayout) view;
                    int noOfChield2 = absLayout.getChildCount();

                    for (int i = 0; i < noOfChield2; i++) {

                        View view2 = absLayout.getChildAt(i);

                        if (view2 instanceof MyEditText) {
                            MyEditText met = (MyEditText) view2;
                            MyNoteDetailDTO mnd = new MyNoteDetailDTO();
                            mnd.setMynoteid(noteId_int);
                            Spannable str = met.getText();
                            Log.e("updated none", str.toString());
                            // Html.toHtml stores the spans of the text as HTML markup, so
                            // formatting is kept with the content.
                            String content = Html.toHtml(str);
                            mnd.setContent(content);
                            mnd.setView_id(index);
                            mnd.setView_name("EditText");
                            new MyNoteDetailService(smartNotepad)
                                    .saveMyNoteDetail(mnd);
                        }
                    }
                }
            }
            AddPrayer.editing_update = 0;
        }
    }
}
