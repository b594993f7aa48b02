/*
 * Runs the main screen: a navigation drawer swaps fragments into one content frame, the note list
 * comes from MyNoteService, and backup or restore goes to Google Drive or Dropbox depending on the
 * provider stored in User_Pref. Selection mode is tracked by clicked_menus and the static List_id;
 * the edit menu creates List_id, and the delete and email actions read it. Emailing renders each
 * selected note to a PDF, with TableHeader drawing the page header, and then opens a share
 * chooser. Dropbox login state is kept in mLoggedIn, mirrored to the "dropbox_login" preference,
 * and in a separate "dropbox" preference file holding keys and token. On Drive, the floating
 * backup and restore buttons start queries whose results pass through the ResultCallback fields at
 * the end of the class. onResume reloads the list and, per provider, either finishes Dropbox
 * authentication or connects the GoogleApiClient, whose onConnected shows the first-run restore
 * dialog.
 */
package cymelix.reinven;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.TokenPair;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.drive.widget.DataBufferAdapter;
import com.google.android.gms.plus.Plus;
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
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import cymelix.reinven.Adapter.List_Adapter;
import cymelix.reinven.Fragment.BackupFragment;
import cymelix.reinven.Fragment.FragmentProfile;
import cymelix.reinven.Fragment.HomeFragment;
import cymelix.reinven.Fragment.PerchaseFragment;
import cymelix.reinven.Fragment.SettingFragment;
import cymelix.reinven.Prefrance.User_Pref;
import cymelix.reinven.Webservice.Contstants;
import cymelix.reinven.dropbox.BackupToDropbox;
import cymelix.reinven.dropbox.CheckBadNetwork;
import cymelix.reinven.dropbox.DropboxConstant;
import cymelix.reinven.dropbox.RestoreFromDropbox;
import cymelix.reinven.dto.MyNoteDTO;
import cymelix.reinven.dto.MyNoteDetailDTO;
import cymelix.reinven.service.MyNoteDetailService;
import cymelix.reinven.service.MyNoteService;
import cymelix.reinven.util.CheckNetworkConnection;
import cymelix.reinven.util.MyConstant;
import cymelix.reinven.util.MySaveNoteThread;
import cymelix.reinven.util.MyUpdateNoteThread;

/**
 * Registers itself as the drawer listener, the search-view query and close listener, and the
 * GoogleApiClient connection and failure callbacks, so one instance receives navigation, search
 * and connection events.
 */
public class Home extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Both static references are set to this in onCreate; being public and static, they let any
     * class reach the activity that was created most recently.
     */
    public static Home homeActivity;
    public static Home context_;
    SearchView searchView;
    /**
     * Filled from pref.get_name() in onCreate; the save button writes the edited name only to the
     * "file_name" preferences and the EditText.
     */
    public static TextView txt_profile;
    EditText edt_profile;
    public ImageView img_edit_profile;
    public static CircleImageView profile_image;
    Button btn_save;

    CoordinatorLayout cordinatorlayout;
    ListView listview;

    FloatingActionButton fab;
    FloatingActionButton fab_backup, fab_restore, fab_close;
    public static Button recording_StartButton;

    /**
     * Assigned in onCreateOptionsMenu, so they stay null until the options menu exists; every
     * handler that toggles them depends on the menu having been created first.
     */
    MenuItem menu_edit, menu_delete, menu_send, menu_dropbox;
    String[] menu;

    SharedPreferences shared;
    SharedPreferences.Editor edit;

    public ProgressDialog progressDialog;
    /**
     * Set by the first back press and cleared by a delayed runnable 2000 ms later; a second press
     * while it is true leaves the activity.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Holds the ids of notes checked in selection mode; this class only creates it (on the edit
     * menu) and reads it in delete_note_by_id and mailNote.
     */
    static public List<Integer> List_id;
    /**
     * Set to 0 when Dropbox OAuth is started from dropBoxClicked, so the next onResume opens the
     * backup and restore buttons after authentication; it is reset to 1 there and when the Addon
     * screen is opened.
     */
    public static int dropboxcond = 1;
    public static DropboxAPI<AndroidAuthSession> mApi;
    /**
     * Read from "dropbox_login" in onCreate and changed only through setLoggedIn, which writes the
     * preference at the same time.
     */
    private boolean mLoggedIn;
    public static String recordingFilePath = MyConstant.APP_ROOT_DIR;
    public static int exitSaveThread = -1;
    public static int exitEditThread = -1;
    public static int editing_save = -1;
    public static int editing_update = -1;
    List_Adapter listadapter;
    static LinearLayout linearLayout = null;

    Fragment fr;

    private static final String[] SCOPES = {"https://www.googleapis.com/auth/drive.metadata.readonly",
            "https://www.googleapis.com/auth/drive.file", "https://www.googleapis.com/auth/drive",
            "https://www.googleapis.com/auth/userinfo.profile", "https://www.googleapis.com/auth/userinfo.email"};

    /**
     * Passed to startResolutionForResult; onActivityResult acts only on codes 1 and 2 with
     * RESULT_OK, so a resolution result goes no further than the super call, and the client
     * connects again on the next onResume.
     */
    static private final int REQUEST_CODE_RESOLUTION = 3;

    public static boolean dropboxrestorecomplete = false;
    User_Pref pref;
    Toolbar toolbar;
    DrawerLayout dLayout;
    Snackbar snackbar;
    Snackbar sn_message;

    static LinearLayout searchResultDisplayLinearLayout = null;

    MediaPlayer mediaPlayer = null;
    public MySaveNoteThread mySaveNoteThread = null;
    public MyUpdateNoteThread myUpdateNoteThread = null;
    int playVariable = 0;
    /**
     * Value 0 means normal mode, where the main button adds a note; value 1 means selection mode,
     * where the same button cancels the selection.
     */
    int clicked_menus = 0;
    boolean isRecording = false;
    protected GoogleApiClient mGoogleApiClient;
    MediaRecorder recorder = null;
    /**
     * The full list from the last reload; onOptionsItemSelected checks its size to refuse edit and
     * email when there are no notes, and search results never replace it.
     */
    List<MyNoteDTO> noteList = null;
    private ListView lv_all;
    /**
     * Shared by all three Drive callbacks; each one clears and refills it, so a later result
     * replaces the earlier contents, and backupFilesRetrievedCallback passes it on to
     * CheckBadNetwork.
     */
    private DataBufferAdapter<Metadata> mResultsAdapter;
    private Animation rotate_forward, rotate_backward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Note List");
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0);
        // This "file_name" file holds dropbox_login, is_profile_image and user_name; the Dropbox
        // keys are kept in the separate "dropbox" file.
        shared = getSharedPreferences("file_name", MODE_PRIVATE);
        edit = shared.edit();

        // Created before any Drive query can run, so the result callbacks always have an adapter
        // to clear and fill.
        mResultsAdapter = new ResultsAdapter(this);
        context_ = this;
        dLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);


        // fragmentManager is a field initialised during construction, before onCreate runs, which
        // is why it can be used here although it is declared further down.
        fragmentManager.beginTransaction()
                .replace(R.id.flContent, HomeFragment.newInstance())
                .commit();


        homeActivity = this;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        pref = new User_Pref(this);
        Myapplication.tracker().send(new HitBuilders.EventBuilder().setCategory("ui").setAction("open").setLabel("Home list").build());

        // With no Dropbox restore pending, the first-run flag comes from the launching intent's
        // "firsttime" extra, and onConnected shows the dialog later; otherwise a Dropbox restore
        // starts at once.
        if (MyConstant.isDropBoxBackup == false) {
            // The showbox initialiser runs at construction, before onCreate, so this assignment is
            // not overwritten afterwards.
            showbox = getIntent().hasExtra("firsttime");
        } else {
            // RestoreFromDropbox deletes the local files once it has found the backup.
            RestoreFromDropbox download = new RestoreFromDropbox(this,
                    mApi, null, null);
            download.execute();
        }
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab_backup = (FloatingActionButton) findViewById(R.id.fab_backup);
        fab_restore = (FloatingActionButton) findViewById(R.id.fab_restore);
        fab_close = (FloatingActionButton) findViewById(R.id.fab_close);


        // In normal mode, opens AddPrayer; in selection mode, reloads the list without checkboxes,
        // restores the edit item and the plus icon, and returns to mode 0.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (clicked_menus == 0) {
                    startActivity(new Intent(Home.this, AddPrayer.class));
                }
                // Two separate ifs in this order: mode 1 fails the first test and is reset to 0
                // only here; if the order were reversed, that reset would also open AddPrayer on
                // the same click.
                if (clicked_menus == 1) {
                    fab.startAnimation(rotate_backward);
                    displaySavedNotesOnHome_new(false);
                    menu_delete.setVisible(false);
                    menu_send.setVisible(false);
                    menu_edit.setVisible(true);
                    clicked_menus = 0;

                    fab.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_plus_white_48dp));
                    fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fab_add)));

                }

            }
        });
        // For a GMAIL provider, queries the Drive root for folders titled "CymelixBackup" and
        // hands the result to Checkfolder_exist; any other provider uploads through
        // BackupToDropbox with mApi.
        fab_backup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Compared without regard to case; every provider other than GMAIL goes the
                // Dropbox way.
                if (pref.get_provider().equalsIgnoreCase("GMAIL")) {
                    if (CheckNetworkConnection.isConnectingToInternet(context_)) {
                        // mGoogleApiClient is only built in onResume for a provider other than
                        // DROPBOX, so it can be null here.
                        if (mGoogleApiClient != null) {
                            DriveFolder root = Drive.DriveApi.getRootFolder(mGoogleApiClient);
                            Query query = new Query.Builder().addFilter(Filters.eq(SearchableField.TITLE, "CymelixBackup")).build();
                            root.queryChildren(mGoogleApiClient, query).setResultCallback(Checkfolder_exist);

                        } else {
                            Toast.makeText(context_, "Please, try-again something went wrong", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context_, "Internet connection not detected.", Toast.LENGTH_LONG).show();
                    }

                } else {
                    File file = new File(MyConstant.APP_ROOT_DIR);
                    // Makes sure APP_ROOT_DIR exists before BackupToDropbox starts; mkdirs just
                    // returns false when the folder is already there.
                    file.mkdirs();
                    BackupToDropbox uploadfile = new BackupToDropbox(
                            Home.this, mApi, null, null);
                    uploadfile.execute();
                }


                // The backup work is asynchronous, so the buttons collapse as soon as it starts,
                // not when it finishes.
                fab_close.setVisibility(View.GONE);
                fab.setVisibility(View.VISIBLE);
                fab_restore.setVisibility(View.GONE);
                fab_backup.setVisibility(View.GONE);


            }
        });

        // The Drive restore chains childrenRetrievedCallback into backupFilesRetrievedCallback;
        // the try block ensures the buttons still collapse below if a provider lookup or query
        // throws.
        fab_restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (pref.get_provider().equalsIgnoreCase("GMAIL")) {

                        if (CheckNetworkConnection.isConnectingToInternet(Home.context_)) {
                            if (mGoogleApiClient != null) {
                                // Local files are removed in backupFilesRetrievedCallback, once the
                                // backup folder has files.
                                DriveFolder root = Drive.DriveApi.getRootFolder(mGoogleApiClient);
                                Query query = new Query.Builder()
                                        .addFilter(Filters.eq(SearchableField.TITLE, "CymelixBackup")).build();
                                root.queryChildren(mGoogleApiClient, query).setResultCallback(childrenRetrievedCallback);
                            } else {
                                Toast.makeText(context_, "Please, try-again something went wrong", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(context_, "Internet connection not detected.", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        RestoreFromDropbox download = new RestoreFromDropbox(Home.this,
                                mApi, null, null);
                        download.execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                fab.setVisibility(View.VISIBLE);
                fab_close.setVisibility(View.GONE);
                fab_restore.setVisibility(View.GONE);
                fab_backup.setVisibility(View.GONE);
            }

        });
        // Collapses the backup, restore and close buttons and shows the main button again, with no
        // other action.
        fab_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fab_close.setVisibility(View.GONE);
                fab.setVisibility(View.VISIBLE);
                fab_restore.setVisibility(View.GONE);
                fab_backup.setVisibility(View.GONE);

            }
        });
        mLoggedIn = shared.getBoolean("dropbox_login", false);

        cordinatorlayout = (CoordinatorLayout) findViewById(R.id.view_include);

        // The toggle links the toolbar's drawer icon to the drawer; syncState sets the icon to
        // match the drawer's current open or closed state.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        View header = navigationView.getHeaderView(0);

        profile_image = (CircleImageView) header.findViewById(R.id.profile_image);

        // Until a picture has been chosen, the default drawable is shown; getDrawable with a Theme
        // exists only from Lollipop on, hence the version split.
        if (!shared.getBoolean("is_profile_image", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                profile_image.setImageDrawable(getResources().getDrawable(R.drawable.img_user_1, getTheme()));
            } else {
                profile_image.setImageDrawable(getResources().getDrawable(R.drawable.img_user_1));
            }
        } else {
            // profile.jpg in the internal files directory is where onActivityResult code 2 copies
            // a picked gallery image.
            set_profile_Image(getFilesDir().getAbsolutePath() + "/profile.jpg");
        }

        edt_profile = (EditText) header.findViewById(R.id.edt_user_name);
        btn_save = (Button) header.findViewById(R.id.tv_user);
        btn_save.setVisibility(View.GONE);

        edt_profile.setEnabled(false);
        edt_profile.setText(pref.get_name());
        txt_profile = (TextView) header.findViewById(R.id.txt_user_name);
        txt_profile.setText(pref.get_name());
        // Picasso loads asynchronously into the same view, so whichever image arrives last is
        // shown; if the load fails, img_user_1 is set. skipMemoryCache stops a changed remote
        // picture from being served from memory.
        Picasso.with(this).load(Contstants.URL_imgDp + pref.get_profile()).
                error(R.drawable.img_user_1)
                .skipMemoryCache()
                .into(profile_image);

        // The session uses the stored token when keys exist, and mApi is replaced with a new API
        // object on every onCreate.
        AndroidAuthSession session = buildSession();
        mApi = new DropboxAPI<>(session);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the typed name, reads it back into the field, and locks the field again;
                // btn_save is only made visible by option 2 of selectImage.
                edit.putString("user_name", edt_profile.getText().toString());
                edit.putBoolean("is_user_name", true);
                edit.commit();
                edt_profile.setText(shared.getString("user_name", ""));
                edt_profile.setEnabled(false);
                btn_save.setVisibility(View.GONE);
            }
        });
        img_edit_profile = (ImageView) header.findViewById(R.id.im_edit_profile);
        // Opens the profile screen and hides the action items, search and every floating button,
        // then closes the drawer.
        img_edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                toolbar.setTitle("Profile");
                fragmentManager.beginTransaction()
                        .replace(R.id.flContent, FragmentProfile.newInstance())
                        .commit();
                menu_edit.setVisible(false);

                menu_dropbox.setVisible(false);
                searchView.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
                fab_close.setVisibility(View.GONE);
                fab_restore.setVisibility(View.GONE);
                fab_backup.setVisibility(View.GONE);
                // commit only schedules the transaction, so this static flag is already true by
                // the time FragmentProfile goes through its lifecycle.
                FragmentProfile.isEdit = true;

                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);

            }
        });
        // This header view simply forwards to the edit-profile click, so both views open the
        // profile screen.
        View v = header.findViewById(R.id.button);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                img_edit_profile.performClick();
            }
        });
    }

    /**
     * True only when the launching intent carried "firsttime"; Show_Firsttime_Dialog clears it
     * after showing once.
     */
    private boolean showbox = false;

    /**
     * When show is true, offers a restore from the current provider; the Restore button reuses
     * fab_restore's click handler, so the Drive and Dropbox paths are the same as pressing that
     * button.
     */
    public void Show_Firsttime_Dialog(boolean show) {

        if (show) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Cymelix");
            if (pref.get_provider().equalsIgnoreCase("GMAIL")) {
                builder.setMessage("Do you want to Restore your Notes From Gdrive account ?");
            } else {
                builder.setMessage("Do you want to Restore your Notes From Dropbox account ?");
            }

            builder.setPositiveButton("Restore", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    fab_restore.performClick();
                }
            });

            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            // Not cancelable, so the dialog closes only through Restore or NO.
            builder.setCancelable(false);
            builder.show();
            // Cleared so that the onConnected call made after each later onResume does not show
            // the dialog again.
            showbox = false;
        }
    }

    /**
     * Asks for confirmation, then runs fab_backup's click handler so the same provider-specific
     * backup path is used.
     */
    public void Show_Backup() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Cymelix");
        if (pref.get_provider().equalsIgnoreCase("GMAIL")) {
            builder.setMessage("Do you want to Backup your Notes To Gdrive account ?");
        } else {
            builder.setMessage("Do you want to Backup your Notes To Dropbox account ?");
        }

        builder.setPositiveButton("Backup", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fab_backup.performClick();
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setCancelable(false);
        builder.show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        displaySavedNotesOnHome_new(false);

        if (pref.get_provider().equalsIgnoreCase("DROPBOX")) {
            AndroidAuthSession session = mApi.getSession();
            // This is true after returning from the Dropbox authentication screen;
            // finishAuthentication throws IllegalStateException if that flow did not complete,
            // which the catch logs.
            if (session.authenticationSuccessful()) {
                try {
                    session.finishAuthentication();
                    // The stored pair is the session's app key pair; getKeys only checks that both
                    // halves are present before buildSession applies the saved OAuth2 token.
                    TokenPair tokens = session.getAppKeyPair();

                    storeKeys(tokens.key, tokens.secret, session.getOAuth2AccessToken());
                    setLoggedIn(true);

                    // dropboxcond is 0 only when dropBoxClicked started the login, so the buttons
                    // open just for that case, and the flag is set back to 1 here.
                    if (dropboxcond == 0) {
                        processDropboxClickedAction();
                        dropboxcond = 1;
                    }

                } catch (IllegalStateException e) {
                    Log.e("Error", "in onResume");
                    e.printStackTrace();
                }
            }
        } else {
            if (mGoogleApiClient == null) {
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addApi(Drive.API)
                        .addScope(Drive.SCOPE_FILE)
                        .addScope(Drive.SCOPE_APPFOLDER)
                        .addApi(Plus.API, Plus.PlusOptions.builder().build())
                        .addScope(Plus.SCOPE_PLUS_LOGIN)
                        .addScope(Plus.SCOPE_PLUS_PROFILE)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();
                mGoogleApiClient.connect();
            } else {
                // connect is called again on each resume; a client that is already connected or
                // connecting ignores the call.
                mGoogleApiClient.connect();
            }
        }
    }

    /**
     * Reloads all notes into noteList and sets a new List_Adapter; show_check is passed to the
     * adapter, and this class passes true only when entering selection mode. On an exception, the
     * stack trace is printed and the previous adapter stays.
     */
    public void displaySavedNotesOnHome_new(boolean show_check) {
        try {
            List<MyNoteDTO> list = new MyNoteService(this).getAllNote();
            noteList = list;
            listview = (ListView) findViewById(R.id.list_view);
            listadapter = new List_Adapter(noteList, getApplicationContext(), show_check);
            listview.setAdapter(listadapter);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        } else if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit",
                Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }


    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i("", "GoogleApiClient connection failed: " + result.toString());
        if (!result.hasResolution()) {
            // Without a resolution, a dialog for the error code is shown, with request code 0, and
            // no retry is made here.
            GoogleApiAvailability.getInstance().getErrorDialog(this, result.getErrorCode(), 0).show();
            return;
        }
        // The failure has a resolution. Resolve it.
        // Called typically when the app is not yet authorized, and an
        // authorization
        // dialog is displayed to the user.
        try {
            result.startResolutionForResult(this, REQUEST_CODE_RESOLUTION);
        } catch (IntentSender.SendIntentException e) {
            Log.e("", "Exception while starting resolution activity", e);
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i("", "API client connected.222");
        Toast.makeText(this, "Connected", Toast.LENGTH_SHORT).show();

        Show_Firsttime_Dialog(showbox);

        if (pref.getAccount() == null) {
            getProfileInformation();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i("", "GoogleApiClient connection suspended");
        Toast.makeText(this, "connection suspended", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reading the account name can throw without the GET_ACCOUNTS permission; in that case
     * permission is requested with code 1003, and because no email was stored, the next
     * onConnected tries again.
     */
    private void getProfileInformation() {
        try {
            if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
                try {
                    String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
                    pref.setAccount(email);
                } catch (Exception e) {
                    EasyPermissions.requestPermissions(Home.this, "This app needs to access your Google account",
                            1003, Manifest.permission.GET_ACCOUNTS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_main, menu);

        menu_edit = menu.findItem(R.id.edit_button);
        menu_delete = menu.findItem(R.id.btn_delete);
        menu_send = menu.findItem(R.id.btn_email);
        menu_dropbox = menu.findItem(R.id.backup_menu);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView =
                (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.edit_button) {
            // noteList is the full list from the last reload, so an empty note store blocks
            // selection mode and shows a snackbar instead.
            if (noteList.size() == 0) {
                snackbar = Snackbar
                        .make(cordinatorlayout, "No Record found !", Snackbar.LENGTH_SHORT);
                snackbar.show();
                return false;
            } else {
                // A fresh list is created each time selection mode opens, so choices from an
                // earlier selection do not carry over.
                List_id = new ArrayList<>();
                displaySavedNotesOnHome_new(true);
                item.setVisible(false);
                menu_delete.setVisible(true);
                menu_send.setVisible(true);
                clicked_menus = 1;
                fab.startAnimation(rotate_backward);
                fab.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_clear_white_24dp));
                fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));

            }

            return true;
        }
        if (id == R.id.backup_menu) {

            dropBoxClicked(null);
            return true;
        }

        if (id == R.id.btn_email) {

            // Only an empty note store is checked here; mailNote itself reports an empty
            // selection.
            if (noteList.size() == 0) {
                return false;
            } else {
                mailNote();
                item.setVisible(false);
                menu_delete.setVisible(false);
                menu_edit.setVisible(true);
                fab.startAnimation(rotate_backward);
                fab.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_plus_white_48dp));
                fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fab_add)));
                clicked_menus = 0;
                displaySavedNotesOnHome_new(false);

            }
            return true;
        }
        if (id == R.id.btn_delete) {
            // delete_note_by_id reloads the list itself, so only the menu items, the mode and the
            // main button are restored here.
            delete_note_by_id();
            item.setVisible(false);
            menu_send.setVisible(false);
            menu_edit.setVisible(true);

            clicked_menus = 0;
            fab.startAnimation(rotate_backward);
            fab.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_plus_white_48dp));
            fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fab_add)));

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Initialised at construction from the support fragment manager, and used by onCreate, the
     * profile click and navigation to swap fragments into flContent.
     */
    FragmentManager fragmentManager = getSupportFragmentManager();

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.home) {
            toolbar.setTitle("Note List");
            fragmentManager.beginTransaction()
                    .replace(R.id.flContent, HomeFragment.newInstance())
                    .commit();
            menu_edit.setVisible(true);
            menu_dropbox.setVisible(true);
            searchView.setVisibility(View.VISIBLE);
            fab.setVisibility(View.VISIBLE);
            fab_close.setVisibility(View.GONE);
            fab_restore.setVisibility(View.GONE);
            fab_backup.setVisibility(View.GONE);

        } else if (id == R.id.perchase) {

            toolbar.setTitle("Addon");
            fragmentManager.beginTransaction()
                    .replace(R.id.flContent, PerchaseFragment.newInstance())
                    .commit();
            menu_edit.setVisible(false);
            menu_dropbox.setVisible(false);
            searchView.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            fab_close.setVisibility(View.GONE);
            fab_restore.setVisibility(View.GONE);
            fab_backup.setVisibility(View.GONE);
            dropboxcond = 1;

        } else if (id == R.id.backup) {
            toolbar.setTitle("Backup");
            fragmentManager.beginTransaction()
                    .replace(R.id.flContent, BackupFragment.newInstance())
                    .commit();
            menu_edit.setVisible(false);
            menu_dropbox.setVisible(false);
            searchView.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            fab_close.setVisibility(View.GONE);
            fab_restore.setVisibility(View.GONE);
            fab_backup.setVisibility(View.GONE);

        } else if (id == R.id.setting) {

            toolbar.setTitle("Setting");
            fragmentManager.beginTransaction()
                    .replace(R.id.flContent, SettingFragment.newInstance())
                    .commit();
            menu_edit.setVisible(false);
            menu_dropbox.setVisible(false);

            searchView.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            fab_close.setVisibility(View.GONE);
            fab_restore.setVisibility(View.GONE);
            fab_backup.setVisibility(View.GONE);

        } else if (id == R.id.logout) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("Cymelix");
            builder.setMessage("Are you sure you want to logout ? you will loss your all notes else take backup in google drive ");
            builder.setPositiveButton("LOGOUT", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // signOut runs before anything is deleted, while mGoogleApiClient is still
                    // usable; setLoggedIn(false) writes dropbox_login as false, so the next
                    // onCreate starts with mLoggedIn false.
                    if (pref.get_provider().equalsIgnoreCase("GMAIL")) {
                        signOut();
                    }
                    Delete_all_data();
                    delete_all_imagefile();
                    pref.removeall();
                    setLoggedIn(false);
                    Intent i = new Intent(Home.this, Login.class);
                    startActivity(i);
                    finish();
                }
            });

            builder.setNegativeButton("Keep Login", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setCancelable(false);
            builder.show();


            return false;
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Clears the default Plus account on the client, then disconnects it.
     */
    private void signOut() {
        Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
        mGoogleApiClient.disconnect();
    }


    /**
     * An empty selection shows a snackbar; otherwise each id is deleted as a string. The list is
     * reloaded in both cases, but if List_id was never created, the size call throws and the catch
     * skips the reload.
     */
    public void delete_note_by_id() {
        try {
            if (List_id.size() == 0) {
                snackbar = Snackbar
                        .make(cordinatorlayout, "No Record Selected !", Snackbar.LENGTH_SHORT);
                snackbar.show();
            } else {
                for (int i = 0; i < List_id.size(); i++) {
                    new MyNoteService(this).deleteNoteById(String.valueOf(List_id.get(i)));
                }
            }
            displaySavedNotesOnHome_new(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onClose() {
        displaySavedNotesOnHome_new(false);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (newText.length() > 0) {
            try {
                List<MyNoteDTO> noteList = new MyNoteService(this).getAllNoteByTitle(newText);
                listadapter = new List_Adapter(noteList, getApplicationContext(), false);
                listview.setAdapter(listadapter);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            displaySavedNotesOnHome_new(false);

        }
        return false;
    }

    /**
     * Deletes old PDFs in APP_ROOT_DIR, writes one "<id>.pdf" per selected id, then shares every
     * PDF left in the folder. For example, ids 3 and 7 give 3.pdf and 7.pdf, and only those two
     * are attached.
     */
    public void mailNote() {
        List<MyNoteDTO> myNoteDTOs = new ArrayList<MyNoteDTO>();
        List<Integer> selectedNoteIdList = List_id;
        if (selectedNoteIdList.size() == 0) {

            snackbar = Snackbar
                    .make(cordinatorlayout, "No Record Selected !", Snackbar.LENGTH_SHORT);
            snackbar.show();

        } else {
            try {
                File file = new File(MyConstant.APP_ROOT_DIR);
                File[] f = file.listFiles();

                for (File f1 : f) {
                    try {
                        String fname = f1.getName();
                        // A name without a dot gives lastIndexOf -1, so substring throws, and the
                        // empty catch skips that file; the comparison ignores case, so "x.PDF"
                        // also matches.
                        if (fname.substring(fname.lastIndexOf("."), fname.length()).equalsIgnoreCase(".pdf")) {
                            f1.delete();
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }

            for (int noteid : selectedNoteIdList) {

                try {

                    File file = new File(MyConstant.APP_ROOT_DIR + noteid + ".pdf");
                    // A4 is 842 points tall; with a 75-point top margin, body text starts at 767,
                    // below the header that TableHeader draws from 803 down in rows of 30 points.
                    Document document = new Document(PageSize.A4, 36, 36, 75, 36);
                    PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));

                    Phrase footer = new Phrase("Footer");
                    // The event is set before document.open, so its onOpenDocument runs and
                    // creates the template that the header uses.
                    TableHeader event = new TableHeader();
                    writer.setPageEvent(event);
                    document.open();

                    MyNoteDTO myNoteDTO = new MyNoteService(this).getNoteByNoteId(noteid);
                    List<MyNoteDetailDTO> noteDetailList = new MyNoteDetailService(this).getAllNoteDetailByNoteId(noteid);
                    String title = myNoteDTO.getNote_title();
                    String speaker = myNoteDTO.getNote_speaker();
                    // Set before any content is added, so the first page's onEndPage already draws
                    // this note's title and speaker.
                    event.setHeader("Title : " + title + "\nSpeaker : " + speaker);
                    ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_RIGHT, new Phrase("kjfhgjkfhgjkdf"), 0, -18, 0);

                    for (MyNoteDetailDTO myNoteDetailDTO : noteDetailList) {
                        // Rows named "EditText" hold HTML that is parsed into the document; rows
                        // named "ImageView" hold an image location that Image.getInstance loads;
                        // rows with any other name are left out.
                        if (myNoteDetailDTO.getView_name().equalsIgnoreCase("EditText")) {
                            String message = myNoteDetailDTO.getContent();
                            HTMLWorker htmlWorker = new HTMLWorker(document);
                            htmlWorker.parse(new StringReader(message));
                        } else if (myNoteDetailDTO.getView_name().equalsIgnoreCase("ImageView")) {

                            Image image = Image.getInstance(myNoteDetailDTO.getContent());
                            // scaleToFit keeps the aspect ratio inside a 580 by 400 box; for
                            // example, a 1160 by 600 image is scaled by 0.5 to 580 by 300.
                            if (image.getScaledWidth() > 580 || image.getScaledHeight() > 400) {
                                image.scaleToFit(580, 400);
                            }
                            image.setAlignment(Image.ALIGN_CENTER);
                            document.add(image);
                        }
                    }
                    // A failure on one note is printed and the loop goes on with the next id, so
                    // the other PDFs are still written.
                    document.close();


                } catch (Exception e) {
                    e.printStackTrace();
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
                } catch (Exception e) {
                }
            }

            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayUri);
            startActivity(Intent.createChooser(intent, "Choice App to send email:"));
        }
    }

    /**
     * Shows four options: option 0 opens the camera with code 1, writing temp.jpg on external
     * storage; option 1 opens the gallery with code 2; option 2 unlocks the name field and the
     * save button; option 3 only closes the dialog.
     */
    private void selectImage() {

        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "User Name", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Add Photo!");

        builder.setItems(options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {

                switch (item) {
                    case 0:
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));

                        startActivityForResult(intent, 1);
                        break;

                    case 1:

                        Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                        startActivityForResult(intent1, 2);

                        break;

                    case 2:
                        edt_profile.setEnabled(true);
                        btn_save.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                        break;

                    case 3:

                        dialog.dismiss();

                        break;
                }

            }

        });
        builder.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Looks for profile.jpg in the internal files directory, shows it and records the
            // flag, then deletes it and writes a JPEG copy at quality 85 under Phoenix/default on
            // external storage, named with the current time in milliseconds.
            if (requestCode == 1) {
                Bitmap bm = null;
                File f = new File(getFilesDir().getAbsolutePath());

                File[] files = f.listFiles();
                for (File temp : files) {
                    if (temp.getName().equals("profile.jpg")) {
                        f = temp;
                        break;
                    }
                }

                try {
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

                    bm = BitmapFactory.decodeFile(f.getAbsolutePath(), bitmapOptions);

                    edit.putBoolean("is_profile_image", true);
                    edit.commit();
                    profile_image.setImageBitmap(bm);

                    String path = Environment.getExternalStorageDirectory() + File.separator + "Phoenix" + File.separator + "default";

                    f.delete();

                    OutputStream fOut = null;

                    File file = new File(path, String.valueOf(System.currentTimeMillis()) + ".jpg");

                    try {

                        fOut = new FileOutputStream(file);

                        bm.compress(Bitmap.CompressFormat.JPEG, 85, fOut);

                        fOut.flush();

                        fOut.close();

                    } catch (FileNotFoundException e) {

                        e.printStackTrace();

                    } catch (IOException e) {

                        e.printStackTrace();

                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }

            } else if (requestCode == 2) {

                // Reads the MediaStore DATA column for the picked URI to get a file path, copies
                // that file to files/profile.jpg, which onCreate loads on later launches, and
                // shows the picked file now.
                Uri selectedImage = data.getData();

                String[] filePath = {MediaStore.Images.Media.DATA};

                Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);

                c.moveToFirst();

                int columnIndex = c.getColumnIndex(filePath[0]);

                String picturePath = c.getString(columnIndex);

                c.close();

                File fileByRemovePath = new File(picturePath);

                String destinationPath = getFilesDir().getAbsolutePath() + "/profile.jpg";

                Copy_file(picturePath, destinationPath);

                set_profile_Image(picturePath);

            }

        }

    }

    /**
     * BitmapFactory.decodeFile returns null for a file it cannot decode, which clears the view,
     * yet the flag is still set to true.
     */
    public void set_profile_Image(String path) {
        Bitmap thumbnail = BitmapFactory.decodeFile(path);
        profile_image.setImageBitmap(thumbnail);
        edit.putBoolean("is_profile_image", true);
        edit.commit();
    }

    public void set_profile_name() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAnalytics.startFlurrySession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAnalytics.stopFlurrySession(this);
    }

    /**
     * Copies in 1 KB chunks until read returns -1; for example, a 2500-byte file is written as
     * 1024, 1024 and 452 bytes. A missing source does nothing, and an existing destination is
     * overwritten.
     */
    public void Copy_file(String sourcePath, String destinationPath) {

        try {

            File sourcefile = new File(sourcePath);

            if (sourcefile.exists()) {

                InputStream in = new FileInputStream(sourcePath);
                OutputStream out = new FileOutputStream(destinationPath);
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * A page event that draws a three-cell header row at the top of each page: the note's title
     * and speaker, the app icon, and the image from the total template.
     */
    class TableHeader extends PdfPageEventHelper {
        String header;
        PdfTemplate total;

        public void setHeader(String header) {
            this.header = header;
        }

        @Override
        public void onOpenDocument(PdfWriter writer, Document document) {
            // The 30 by 16 point template is created once per document when it opens, and each
            // page's third header cell shows it.
            total = writer.getDirectContent().createTemplate(30, 16);
        }

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            PdfPTable table = new PdfPTable(3);
            try {
                // The widths are relative, with 72 units over 530 points locked: about 257.6,
                // 257.6 and 14.7 points.
                table.setWidths(new int[]{35, 35, 2});
                table.setTotalWidth(530);
                table.setLockedWidth(true);
                table.getDefaultCell().setFixedHeight(30);
                // These settings apply to cells added through the default cell; the third cell is
                // a separate PdfPCell, so its border is set on it directly.
                table.getDefaultCell().setBorder(Rectangle.BOTTOM);
                table.getDefaultCell().setBorderColor(BaseColor.RED);
                table.addCell(new Phrase(header));

                // Set after the header text was added, so the title stays left-aligned and only
                // the later default cell, the icon, is right-aligned.
                table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
                try {
                    // The icon is decoded and rewritten as a PNG in APP_ROOT_DIR at every page
                    // end, then loaded back by path; mailNote only deletes .pdf files, so the PNG
                    // stays in the folder.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.myicon);
                    try {
                        FileOutputStream out = new FileOutputStream(MyConstant.APP_ROOT_DIR + "myicon.png");
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // If the icon cannot be decoded, written or loaded, an empty cell takes its
                    // place, so the row is complete and the header is still drawn.
                    table.addCell(Image.getInstance(MyConstant.APP_ROOT_DIR + "myicon.png"));
                } catch (Exception e3) {
                    table.addCell("");
                }
                PdfPCell cell = new PdfPCell(Image.getInstance(total));
                cell.setBorder(Rectangle.BOTTOM);
                cell.setBorderColor(BaseColor.RED);
                table.addCell(cell);
                // Writes all rows (0 to -1) with the left edge at 34 points and the top at 803
                // points from the bottom, which is 39 points below the top of an 842-point A4
                // page.
                table.writeSelectedRows(0, -1, 34, 803, writer.getDirectContent());
            } catch (DocumentException de) {
                // onEndPage cannot throw a checked exception, so the DocumentException is wrapped
                // in iText's unchecked ExceptionConverter.
                throw new ExceptionConverter(de);
            }
        }

        @Override
        public void onCloseDocument(PdfWriter writer, Document document) {

        }
    }

    /**
     * Sends a message to the handler every 300 ms until the media player reaches its end.
     */
    class ThreadToManageSeekBar implements Runnable {
        Handler handler;

        /**
         * Starting the thread in the constructor means that creating the object is enough to begin
         * polling; the handler is stored first, so run never sees it unset.
         */
        ThreadToManageSeekBar(Handler handler) {
            this.handler = handler;
            Thread t = new Thread(this);
            t.start();
        }

        @Override
        public void run() {
            if (mediaPlayer != null) {
                try {
                    // The loop stops when the position reaches the duration, or when a player call
                    // throws, which the outer catch ends silently; while the player is paused,
                    // messages keep coming every 300 ms.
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

    /**
     * When logged in, opens the backup, restore and close buttons in place of the main button;
     * when not logged in, it does nothing.
     */
    public void processDropboxClickedAction() {
        if (!mLoggedIn) {
        } else {
            fab_close.setVisibility(View.VISIBLE);
            fab_restore.setVisibility(View.VISIBLE);
            fab_backup.setVisibility(View.VISIBLE);
            fab.setVisibility(View.GONE);
        }
    }

    /**
     * Logged in, opens the buttons at once. Otherwise, after confirmation, it starts Dropbox
     * OAuth2 and sets dropboxcond to 0, so the onResume after the auth screen returns finishes the
     * login and then opens the buttons.
     */
    public void dropBoxClicked(View v) {
        if (mLoggedIn) {
            processDropboxClickedAction();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("Cymelix");
            builder.setMessage("Do you want to backup your Notes?");

            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mApi.getSession().startOAuth2Authentication(getApplicationContext());

                    dropboxcond = 0;
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.setCancelable(false);
            builder.show();
        }


    }

    /**
     * Written to the separate "dropbox" file that getKeys and getToken read when buildSession runs
     * in the next onCreate.
     */
    private void storeKeys(String key, String secret, String token) {
        SharedPreferences prefs = getSharedPreferences("dropbox", MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("ACCESS_KEY", key);
        edit.putString("ACCESS_SECRET", secret);
        edit.putString("ACCESS_OTOKEN", token);
        edit.commit();
    }


    /**
     * Removes the "mynote" database file; returns true only when the file existed and the delete
     * succeeded.
     */
    private boolean Delete_all_data() {

        File writeTo = getDatabasePath("mynote");

        if (writeTo.exists()) {
            return writeTo.delete();
        }

        return false;

    }

    /** Deletes the files in APP_ROOT_DIR: at logout, and when a restore has found its backup. */
    public static void delete_all_imagefile() {
        // When the folder is missing, listFiles returns null and the loop throws into the empty
        // catch; a non-empty subfolder is not removed, because File.delete fails on it.
        try {
            File totalFiles = new File(MyConstant.APP_ROOT_DIR);

            File[] f = totalFiles.listFiles();
            for (int i = 0; i < f.length; i++) {
                File f1 = f[i];
                f1.delete();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Updates the field and the "dropbox_login" preference together, so onCreate and
     * dropBoxClicked see the same state.
     */
    private void setLoggedIn(boolean loggedIn) {
        mLoggedIn = loggedIn;
        edit.putBoolean("dropbox_login", loggedIn);
        edit.commit();
    }


    /**
     * Both branches create the same session; the only difference is that the saved OAuth2 token is
     * applied when both stored keys are present.
     */
    private AndroidAuthSession buildSession() {
        AppKeyPair appKeyPair = new AppKeyPair("YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_SECRET");
        AndroidAuthSession session;

        String[] stored = getKeys();
        String token = getToken();
        if (stored != null) {
            session = new AndroidAuthSession(appKeyPair, DropboxConstant.ACCESS_TYPE);
            session.setOAuth2AccessToken(token);
        } else {
            session = new AndroidAuthSession(appKeyPair, DropboxConstant.ACCESS_TYPE);
        }

        return session;
    }

    /**
     * Returns null unless both ACCESS_KEY and ACCESS_SECRET are stored; buildSession uses that
     * null to skip the saved token.
     */
    private String[] getKeys() {
        String[] ret = null;
        SharedPreferences prefs = getSharedPreferences("dropbox", MODE_PRIVATE);
        String key = prefs.getString("ACCESS_KEY", null);
        String secret = prefs.getString("ACCESS_SECRET", null);
        if (key != null && secret != null) {
            ret = new String[2];
            ret[0] = key;
            ret[1] = secret;
        }
        return ret;
    }

    private String getToken() {
        SharedPreferences prefs = getSharedPreferences("dropbox", MODE_PRIVATE);
        return prefs.getString("ACCESS_OTOKEN", null);
    }

    /**
     * A callback for when a child has been retrieved.
     */
    ResultCallback<DriveApi.MetadataBufferResult> childrenRetrievedCallback = new
            ResultCallback<DriveApi.MetadataBufferResult>() {

                @Override
                public void onResult(DriveApi.MetadataBufferResult result) {
                    if (!result.getStatus().isSuccess()) {
                        Log.e("Drive Tej", "Problem while retrieving files");
                        return;
                    }
                    // Cleared before appending, so the count and items reflect only this result.
                    mResultsAdapter.clear();
                    mResultsAdapter.append(result.getMetadataBuffer());
                    Log.e("Drive Tej", "Successfully listed files.");
                    for (int i = 0; i < mResultsAdapter.getCount(); i++) {
                        Log.e("Drive Tej", "Drive File" + mResultsAdapter.getItem(i).getTitle());
                    }

                    if (mResultsAdapter.getCount() > 0) {
                        DriveFolder folder = Drive.DriveApi.getFolder(mGoogleApiClient, mResultsAdapter.getItem(0).getDriveId());
                        Query query = new Query.Builder()
                                .build();
                        folder.queryChildren(mGoogleApiClient, query).setResultCallback(backupFilesRetrievedCallback);
                    } else {
                        Toast.makeText(Home.this, "Your backup not found", Toast.LENGTH_LONG).show();
                    }
                }
            };

    ResultCallback<DriveApi.MetadataBufferResult> backupFilesRetrievedCallback = new
            ResultCallback<DriveApi.MetadataBufferResult>() {

                @Override
                public void onResult(DriveApi.MetadataBufferResult result) {
                    if (!result.getStatus().isSuccess()) {
                        Log.e("Drive Tej", "Problem while retrieving files");
                        return;
                    }
                    mResultsAdapter.clear();
                    mResultsAdapter.append(result.getMetadataBuffer());
                    Log.e("Drive Tej", "Successfully listed files.");

                    if (mResultsAdapter.getCount() > 0) {
                        // The backup is found, so the local files go now; the downloads land in
                        // the same folder.
                        new File(MyConstant.APP_ROOT_DIR).mkdirs();
                        delete_all_imagefile();
                        CheckBadNetwork checkBadNetwork = new CheckBadNetwork(getApplicationContext(), mGoogleApiClient);
                        checkBadNetwork.checkR(pref.getAccount(), mResultsAdapter);
                    } else {
                        Toast.makeText(Home.this, "you have no notes", Toast.LENGTH_LONG).show();
                    }
                }
            };


    /**
     * Backup on Drive: every root folder titled "CymelixBackup" found by the query is queued
     * for deletion, then checkB is called.
     */
    ResultCallback<DriveApi.MetadataBufferResult> Checkfolder_exist = new
            ResultCallback<DriveApi.MetadataBufferResult>() {

                @Override
                public void onResult(DriveApi.MetadataBufferResult result) {
                    // A failed query returns here before checkB, so no backup is started on that
                    // path.
                    if (!result.getStatus().isSuccess()) {
                        Log.e("Drive Tej", "Problem while retrieving files");
                        return;
                    }
                    mResultsAdapter.clear();
                    mResultsAdapter.append(result.getMetadataBuffer());
                    Log.e("Drive Tej", "Successfully listed files.");
                    for (int i = 0; i < mResultsAdapter.getCount(); i++) {
                        DriveFolder folder = Drive.DriveApi.getFolder(mGoogleApiClient, DriveId.decodeFromString("" + mResultsAdapter.getItem(i).getDriveId()));
                        folder.delete(mGoogleApiClient);
                    }
                    // checkB runs even when no folder was found, and the deletes above are issued
                    // without waiting for their results.
                    CheckBadNetwork checkBadNetwork = new CheckBadNetwork(getApplicationContext(), mGoogleApiClient);
                    checkBadNetwork.checkB();
                }
            };

}
