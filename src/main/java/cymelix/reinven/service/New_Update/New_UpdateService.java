/*
 * Autosaves the note open in AddPrayer by reading its views through static fields and writing them
 * through MyNoteService and MyNoteDetailService. Each start runs saveNote once, then, unless
 * AddPrayer.exitBrodCast is 1, sets an exact alarm one second ahead; its broadcast reaches
 * New_UpdateBReceiver, which starts this service again. The chain stops when exitEditThread or
 * exitBrodCast is 1, or when a save throws. AddPrayer.linearLayout and AddPrayer.addpre must be
 * set before the service is created, since onCreate copies them and every later step uses them.
 */
package cymelix.reinven.service.New_Update;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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

public class New_UpdateService extends Service {

    /**
     * Id of the note being saved, as text; set again on every start from
     * AddPrayer.currentEditNoteId.
     */
    String myNoteId = "";
    LinearLayout linearLayout = null;
    AddPrayer smartNotepad = null;
    /**
     * Numeric form of myNoteId, set in saveNote and stored on every detail row; -1 until the first
     * parse.
     */
    int noteId_int = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        // Copied once per service instance; if either is null, saveNote throws on first use and
        // onStart catches and logs it.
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

        // The id comes from the activity's static field, not from the intent's "id" extra that
        // New_UpdateBReceiver passes on.
        myNoteId = ""+AddPrayer.currentEditNoteId;
        // Checked before saving, so once the activity sets the flag the chain ends with no last
        // save and no further alarm.
        if(AddPrayer.exitEditThread == 1){
            Log.e("AppClose", "Edit Thread is going to close .");
            stopSelf();
            return;
        }
        try {
            saveNote();
            if (AddPrayer.exitBrodCast != 1) {

                // setExact exists only from API 19, so on older devices no next alarm is set and
                // the loop ends after this save.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    // Schedule the next update in one second
                    AlarmManager am = (AlarmManager) smartNotepad
                            .getSystemService(Context.ALARM_SERVICE);
                    Intent alarmIntent = new Intent(
                            getApplicationContext(),
                            New_UpdateBReceiver.class);
                    alarmIntent.putExtra("id",myNoteId);

                    // Request code 0 and flags 0; the alarm type is RTC, so a sleeping device is
                    // not woken and the broadcast waits until it wakes.
                    PendingIntent pi = PendingIntent.getBroadcast(
                            getApplicationContext(), 0, alarmIntent, 0);

                    am.setExact(AlarmManager.RTC,
                            System.currentTimeMillis()
                            + (1 * 1000),
                            pi);

                }
            }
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
     * Updates the title and speaker of the note being edited and saves all
     * note details for that note.
     */
    public void saveNote() throws Exception {
        EditText editTextTitle = (EditText) smartNotepad
                .findViewById(R.id.title);
        EditText editTextSpeaker = (EditText) smartNotepad
                .findViewById(R.id.speaker);
        // Only direct children of the layout are visited: an ImageView gives one row, an
        // AbsoluteLayout gives one row per MyEditText directly inside it, and other views give
        // none.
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
            // Old detail rows are deleted first so that each once-a-second save replaces the set
            // instead of adding duplicates; rows are then written in child order.
            new MyNoteDetailService(smartNotepad).deleteAllNoteDetailForNoteId(noteId_int);
            for (int index = 0; index < noOfChield1; index++) {

                View view = linearLayout.getChildAt(index);

                if (view instanceof ImageView) {
                    ImageView imageView = (ImageView) view; // saving
                    // imageview
                    // data
                    MyNoteDetailDTO mnd = new MyNoteDetailDTO();
                    mnd.setMynoteid(noteId_int);
                    mnd.setContent(imageView.getTag().toString());
                    // view_id is the child's position in linearLayout, not a unique key: children
                    // [AbsoluteLayout with two MyEditText, ImageView] give rows (0, EditText), (0,
                    // EditText), (1, ImageView).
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
                            // Html.toHtml turns the text's spans into HTML markup, so styling is
                            // kept in the stored content.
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
