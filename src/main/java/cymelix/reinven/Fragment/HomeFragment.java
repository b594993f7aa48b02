/*
 * Lists the saved notes, opens a tapped note in AddPrayer, shows title matches while search text
 * is typed, and exports checked search results as PDFs to share. onCreateView and onResume both go
 * through displaySavedNotesOnHome_new, which reads all notes from MyNoteService and installs a
 * fresh List_Adapter and click listener each time. onQueryTextChange fills
 * searchResultDisplayLinearLayout with one MyLinearLayoutToDisplaySearchedItem per match. mailNote
 * later walks those rows for checked radio buttons and writes one PDF per selected note, with a
 * TableHeader page event drawing the header. It then offers every PDF in the app root directory to
 * a share chooser.
 */
package cymelix.reinven.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import cymelix.reinven.Adapter.List_Adapter;
import cymelix.reinven.AddPrayer;
import cymelix.reinven.FlurryAnalytics;
import cymelix.reinven.Home;
import cymelix.reinven.MyLinearLayoutToDisplaySearchedItem;
import cymelix.reinven.R;
import cymelix.reinven.dto.MyNoteDTO;
import cymelix.reinven.dto.MyNoteDetailDTO;
import cymelix.reinven.service.MyNoteDetailService;
import cymelix.reinven.service.MyNoteService;
import cymelix.reinven.util.MyConstant;
import cymelix.reinven.util.MySaveNoteThread;
import cymelix.reinven.util.MyUpdateNoteThread;

/**
 * Serves as both the query-text and the close listener of a SearchView, so closing the search or
 * clearing its text brings back the full note list.
 */
public class HomeFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    int playVariable = 0;
    FloatingActionButton fab;
    int clicked_menus = 0;
    boolean isRecording = false;
    public static Button recording_StartButton;

    public static String recordingFilePath = MyConstant.APP_ROOT_DIR;
    String[] menu;
    android.app.Fragment fr;

    ArrayList<String> ADesc;
    ArrayList<String> ASpeak;
    ArrayList<String> ATitle;
    ArrayList<String> Adate;

    DrawerLayout dLayout;

    MediaRecorder recorder = null;

    public static int exitSaveThread = -1;
    public static int exitEditThread = -1;
    public static int editing_save = -1;
    public static int editing_update = -1;
    public static int currentNoteId = -1;
    String title = null;
    String speaker = null;
    String desc = null;
    String formattedDate = null;
    /**
     * Kept as a field rather than a local so it survives the reloads done by onResume and onClose;
     * nothing in this class sets it back to 0.
     */
    int emptyListReloaded = 0;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    public MyUpdateNoteThread myUpdateNoteThread = null;

    public HomeFragment() {
    }
    MenuItem menu_delete;
    MenuItem menu_edit;
    MenuItem menu_send;
    List_Adapter listadapter;
ListView listview;
    private ListView lv_all;
    /**
     * Holds the notes behind the current adapter; the click listener reads its size, so it is
     * replaced in the same step as the adapter.
     */
    List<MyNoteDTO> noteList = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
         listview = (ListView) v.findViewById(R.id.list_view);
        // Must run after listview is looked up, because the reload sets its adapter and click
        // listener.
        displaySavedNotesOnHome_new();

        return v;
    }

    static LinearLayout linearLayout = null;
    static LinearLayout searchResultDisplayLinearLayout = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Resume","HomeFragment");

        // Reloading on every resume makes notes changed while another activity was in front, such
        // as AddPrayer, appear on return.
        displaySavedNotesOnHome_new();

    }

    public void close_keyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Home.INPUT_METHOD_SERVICE);
        // toggleSoftInput hides the keyboard when it is showing and shows it when it is hidden.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    public void displaySavedNotesOnHome_new() {
        try {

            // If the service throws, the catch below only prints the trace and the list keeps its
            // previous adapter and listener.
            noteList = new MyNoteService(getContext()).getAllNote();
            listadapter = new List_Adapter(noteList, getContext(), false);
            listview.setAdapter(listadapter);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                    // On an empty list only the first click reloads. Later clicks do nothing
                    // because emptyListReloaded stays 1.
                    if (noteList.size() == 0) {
                        if (emptyListReloaded == 0) {
                            emptyListReloaded = 1;
                            displaySavedNotesOnHome_new();
                        }
                    } else if (((MyNoteDTO) parent.getItemAtPosition(position)).getNote_id()!="-1") {

                        Intent intent = new Intent(getContext(), AddPrayer.class);
                        // The row's note id is a string in MyNoteDTO; it is parsed to int for the
                        // id_notes extra that AddPrayer receives.
                        intent.putExtra("id_notes", Integer.parseInt(((MyNoteDTO) parent.getItemAtPosition(position)).getNote_id()));
                        startActivity(intent);
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public boolean onClose() {

        // Returning false lets the SearchView still run its default close handling after the list
        // is restored.
        displaySavedNotesOnHome_new();
        return false;
    }



    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default action; the search itself runs
        // on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (newText.length() > 0) {
            try {
                // This local noteList shadows the field, so the list read by the item click
                // listener stays the full list. The result layout is cleared before rows are
                // added, so rows do not pile up across keystrokes.
                List<MyNoteDTO> noteList = new MyNoteService(getActivity()).getAllNoteByTitle(newText);
                searchResultDisplayLinearLayout.removeAllViews();
                for (MyNoteDTO mndto : noteList) {
                    MyLinearLayoutToDisplaySearchedItem myLinearLayoutToDisplaySearchedItem = new MyLinearLayoutToDisplaySearchedItem(Home.homeActivity, mndto, "normalhome", "goto");
                    searchResultDisplayLinearLayout.addView(myLinearLayoutToDisplaySearchedItem);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Empty text, for example after the last character is deleted, reloads the full note
            // list.
            displaySavedNotesOnHome_new();
        }
        return false;
    }





    // Builds a PDF for each checked note in the search results and shares them
    public void mailNote() {

        // Note ids are taken from the view ids of checked RadioButtons, so each result row's radio
        // button must carry its note id as its view id.
        List<Integer> selectedNoteIdList = new ArrayList<>();
        try {
            // The walk descends only through MyLinearLayoutToDisplaySearchedItem, then
            // TableLayout, then TableRow, then RadioButton; a radio button at any other depth is
            // not found.
            int noOfChield = searchResultDisplayLinearLayout.getChildCount();
            for (int i = 0; i < noOfChield; i++) {
                View child = searchResultDisplayLinearLayout.getChildAt(i);
                if (child instanceof MyLinearLayoutToDisplaySearchedItem) {
                    LinearLayout searchedItem = (LinearLayout) child;
                    int itemChildCount = searchedItem.getChildCount();
                    for (int j = 0; j < itemChildCount; j++) {
                        View itemChild = searchedItem.getChildAt(j);
                        if (itemChild instanceof TableLayout) {
                            TableLayout table = (TableLayout) itemChild;
                            int tableChildCount = table.getChildCount();
                            for (int l = 0; l < tableChildCount; l++) {
                                View tableChild = table.getChildAt(l);
                                if (tableChild instanceof TableRow) {
                                    TableRow tableRow = (TableRow) tableChild;
                                    int rowChildCount = tableRow.getChildCount();
                                    for (int n = 0; n < rowChildCount; n++) {
                                        View rowChild = tableRow.getChildAt(n);
                                        if (rowChild instanceof RadioButton) {
                                            RadioButton trb = (RadioButton) rowChild;
                                            if (trb.isChecked()) {
                                                selectedNoteIdList.add(trb.getId());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // With nothing checked the user gets a toast, and no files are deleted or written.
            if (selectedNoteIdList.size() == 0) {
                Toast.makeText(getActivity(), "Please select note", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Existing PDFs in the app root are deleted first because the share step
                    // attaches every .pdf found there. The test is case-insensitive, so "12.PDF"
                    // goes and "notes.db" stays. A name with no dot makes substring throw; that
                    // file is skipped by the empty catch. A null listFiles result is caught by the
                    // outer catch.
                    File[] rootFiles = new File(MyConstant.APP_ROOT_DIR).listFiles();
                    for (File rootFile : rootFiles) {
                        try {
                            String fname = rootFile.getName();
                            if (fname.substring(fname.lastIndexOf("."), fname.length()).equalsIgnoreCase(".pdf")) {
                                rootFile.delete();
                            }
                        } catch (Exception ex) {

                        }
                    }
                } catch (Exception ex) {

                }
                // Each note gets its own file named from its id, for example id 7 becomes
                // APP_ROOT_DIR + "7.pdf". A failure on one note prints its trace and the loop
                // moves to the next.
                for (int noteid : selectedNoteIdList) {
                    try {
                        File file = new File(MyConstant.APP_ROOT_DIR + noteid + ".pdf");


                        // A4 is 595 by 842 points. The 75-point top margin puts the body's top at
                        // 767, below the header table that onEndPage writes down from y 803.
                        Document document = new Document(PageSize.A4, 36, 36, 75, 36);


                        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
                        new Phrase("Footer");


                        TableHeader event = new TableHeader();
                        // The event is registered before document.open so that its onOpenDocument
                        // runs and creates the template used in each page header.
                        writer.setPageEvent(event);

                        document.open();
                        MyNoteDTO myNoteDTO = new MyNoteService(getActivity()).getNoteByNoteId(noteid);
                        List<MyNoteDetailDTO> noteDetailList = new MyNoteDetailService(getActivity()).getAllNoteDetailByNoteId(noteid);
                        String title = myNoteDTO.getNote_title();
                        String speaker = myNoteDTO.getNote_speaker();
                        // onEndPage runs when a page is finished, so a header set here, before any
                        // content is added, already appears on the first page.
                        event.setHeader("Title : " + title + "\nSpeaker : " + speaker);
                        ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_RIGHT, new Phrase("kjfhgjkfhgjkdf"), 0, -18, 0);


                        // Detail rows are added in list order. "EditText" content is HTML parsed
                        // into the document by HTMLWorker, "ImageView" content is a location that
                        // Image.getInstance loads, and any other view name is skipped.
                        for (MyNoteDetailDTO myNoteDetailDTO : noteDetailList) {
                            if (myNoteDetailDTO.getView_name().equalsIgnoreCase("EditText")) {
                                String message = myNoteDetailDTO.getContent();

                                HTMLWorker htmlWorker = new HTMLWorker(document);
                                htmlWorker.parse(new StringReader(message));
                            } else if (myNoteDetailDTO.getView_name().equalsIgnoreCase("ImageView")) {
                                Image image = Image.getInstance(myNoteDetailDTO.getContent());
                                // Images are only shrunk, never enlarged, and scaleToFit keeps the
                                // aspect ratio. For example, 1160 by 600 scales by min(580/1160,
                                // 400/600) = 0.5 to 580 by 300.
                                if (image.getScaledWidth() > 580 || image.getScaledHeight() > 400) {
                                    image.scaleToFit(580, 400);
                                }

                                image.setAlignment(Element.ALIGN_CENTER);


                                document.add(image);
                            }
                        }


                        // Closing the document writes the file and ends the last page, which fires
                        // the final onEndPage.
                        document.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                Intent intent = new Intent();
                intent.putExtra(Intent.EXTRA_EMAIL, "");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Cymelix");
                intent.putExtra(Intent.EXTRA_TEXT, "Cymelix");
                intent.setType("application/pdf");
                File[] f = new File(MyConstant.APP_ROOT_DIR).listFiles();
                ArrayList<Uri> arrayUri = new ArrayList<Uri>();
                for (File f1 : f) {
                    try {
                        String fname = f1.getName();
                        if (fname.substring(fname.lastIndexOf("."), fname.length()).equalsIgnoreCase(".pdf")) {
                            arrayUri.add(Uri.parse("file://" + f1.getAbsolutePath()));
                        }
                    } catch (Exception ex) {

                    }
                }
                // ACTION_SEND_MULTIPLE together with an EXTRA_STREAM list lets the chosen app
                // receive all the PDFs at once.
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayUri);
                startActivity(Intent.createChooser(intent, "Choice App to send email:"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Page event that draws a three-column header table on each page: the header text, the app
     * icon, and a cell showing the template total.
     */
    class TableHeader extends PdfPageEventHelper {
        String header;
        PdfTemplate total;

        public void setHeader(String header) {
            this.header = header;
        }

        @Override
        public void onOpenDocument(PdfWriter writer, Document document) {
            // The 30 by 16 template is created once per document when it opens and is placed in
            // the third cell of every page's header.
            total = writer.getDirectContent().createTemplate(30, 16);
        }

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            PdfPTable table = new PdfPTable(3);
            try {
                // The widths 35:35:2 are shares of the locked 530-point width: 530 × 35/72 ≈ 257.6
                // points for each of the first two columns and about 14.7 for the last.
                table.setWidths(new int[]{35, 35, 2});
                table.setTotalWidth(530);
                table.setLockedWidth(true);
                table.getDefaultCell().setFixedHeight(30);
                table.getDefaultCell().setBorder(Rectangle.BOTTOM);
                table.getDefaultCell().setBorderColor(BaseColor.RED);
                table.addCell(new Phrase(header));
                // Alignment changes after the header cell is added, so only the cells added later,
                // the icon and the template, are right-aligned.
                table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
                try {
                    // The icon is decoded, written to myicon.png and read back on every page end.
                    // If that fails, an empty cell takes its place so the header is still drawn.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.myicon);
                    try {
                        FileOutputStream out = new FileOutputStream(MyConstant.APP_ROOT_DIR + "myicon.png");
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    table.addCell(Image.getInstance(MyConstant.APP_ROOT_DIR + "myicon.png"));

                } catch (Exception ex) {
                    table.addCell("");
                }

                PdfPCell cell = new PdfPCell(Image.getInstance(total));
                cell.setBorder(Rectangle.BOTTOM);
                cell.setBorderColor(BaseColor.RED);
                table.addCell(cell);
                // Rows 0 to -1 means all rows. The table's top-left corner goes at x 34, y 803,
                // near the top of the 842-point-high A4 page.
                table.writeSelectedRows(0, -1, 34, 803, writer.getDirectContent());
            } catch (DocumentException de) {
                // onEndPage cannot throw the checked DocumentException, so it is wrapped in
                // iText's runtime ExceptionConverter.
                throw new ExceptionConverter(de);
            }
        }

        @Override
        public void onCloseDocument(PdfWriter writer, Document document) {

        }
    }



    /**
     * Starts its own thread in the constructor. While the fragment's mediaPlayer position is short
     * of its duration, it sends an empty message to the handler every 300 ms. An exception from
     * the player ends the loop silently.
     */
    class ThreadToManageSeekBar implements Runnable {
        Handler handler;

        ThreadToManageSeekBar(Handler handler) {
            this.handler = handler;
            Thread t = new Thread(this);
            t.start();
        }

        @Override
        public void run() {
            if (mediaPlayer != null) {
                try {


                    while (mediaPlayer.getDuration() > mediaPlayer.getCurrentPosition()) {
                        handler.sendMessage(handler.obtainMessage());
                        try {
                            Thread.sleep(300);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    MediaPlayer mediaPlayer = null;
    //Thread to save note
    public MySaveNoteThread mySaveNoteThread = null;

    @Override
    public void onStart() {
        super.onStart();
        // The analytics session starts here and stops in onStop, so the two calls bracket the time
        // the fragment is visible.
        FlurryAnalytics.startFlurrySession(getActivity());

    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAnalytics.stopFlurrySession(getActivity());

    }
}
