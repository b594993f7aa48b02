/*
 * Backs up the app's notes to Dropbox or Google Drive, and restores them, picking the service from
 * the stored provider value. onCreateView rebuilds a Dropbox session from tokens in the "dropbox"
 * preferences file. It then shows either the login row or the backup and restore rows, based on
 * the "dropbox_login" flag. onResume finishes a pending Dropbox login for the Dropbox provider, or
 * builds and connects the GoogleApiClient for any other provider. Drive backup and restore run as
 * chains of asynchronous query callbacks that share mResultsAdapter and mGoogleApiClient, and they
 * end by handing the real upload or download to CheckBadNetwork.
 */
package cymelix.reinven.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.TokenPair;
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

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

import cymelix.reinven.FlurryAnalytics;
import cymelix.reinven.Home;
import cymelix.reinven.Prefrance.User_Pref;
import cymelix.reinven.R;
import cymelix.reinven.ResultsAdapter;
import cymelix.reinven.dropbox.BackupToDropbox;
import cymelix.reinven.dropbox.CheckBadNetwork;
import cymelix.reinven.dropbox.DropboxConstant;
import cymelix.reinven.dropbox.RestoreFromDropbox;
import cymelix.reinven.util.CheckNetworkConnection;
import cymelix.reinven.util.MyConstant;

/**
 * Implements both client callback interfaces so that onResume can pass this fragment to the
 * GoogleApiClient builder as the connection and failure listener.
 */
public class BackupFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Passed with getActivity() to startResolutionForResult, so the resolution result goes to the
     * hosting activity, not to this fragment.
     */
    private static final int REQUEST_CODE_RESOLUTION = 3;
    private boolean mResolvingError = false;
    private static final String[] SCOPES = {"https://www.googleapis.com/auth/drive.metadata.readonly",
            "https://www.googleapis.com/auth/drive.file", "https://www.googleapis.com/auth/drive",
            "https://www.googleapis.com/auth/userinfo.profile", "https://www.googleapis.com/auth/userinfo.email"};
    Button bt_dropbox_login, bt_backup, bt_restore;
    LinearLayout li_dropbox, li_backup, li_restore;
    TextView txt_backup, txt_backupdetail, txt_restore, txt_restoredetail;
    /**
     * Static so that code outside this fragment can reach the session; every onCreateView replaces
     * it with a new instance built from the stored tokens.
     */
    public static DropboxAPI<AndroidAuthSession> mApi;
    private boolean mLoggedIn;
    /**
     * Starts at 0 and becomes 1 after the first completed Dropbox login in onResume, so the view
     * update there runs once while the class stays loaded.
     */
    public static int dropboxcond = 0;
    private static final int DIALOG_ERROR_CODE = 100;
    /**
     * Editor on the "file_name" preferences, which hold only the "dropbox_login" flag; the tokens
     * live in the separate "dropbox" file.
     */
    SharedPreferences.Editor edit;
    SharedPreferences sharedpreferences;
    protected GoogleApiClient mGoogleApiClient;
    /**
     * Shared by all three Drive callbacks; each clears and refills it, so the latest query result
     * always replaces the earlier one.
     */
    private DataBufferAdapter<Metadata> mResultsAdapter;
    int totalSize = 0;

    User_Pref prefs;
    File[] listoffile;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    public static BackupFragment newInstance() {
        BackupFragment fragment = new BackupFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_backup, container, false);
        bt_dropbox_login = (Button) v.findViewById(R.id.bt_dropbox_login);
        bt_backup = (Button) v.findViewById(R.id.bt_backup);
        bt_restore = (Button) v.findViewById(R.id.bt_restore);
        li_dropbox = (LinearLayout) v.findViewById(R.id.li_login);
        li_backup = (LinearLayout) v.findViewById(R.id.li_backup);
        li_restore = (LinearLayout) v.findViewById(R.id.li_restore);
        txt_backup = (TextView) v.findViewById(R.id.txt_backup);
        txt_backupdetail = (TextView) v.findViewById(R.id.txt_backup_detail);

        txt_restore = (TextView) v.findViewById(R.id.txt_restore);
        txt_restoredetail = (TextView) v.findViewById(R.id.txt_restore_detail);
        sharedpreferences = getActivity().getSharedPreferences("file_name",
                Context.MODE_PRIVATE);
        // Login state comes from the saved flag, not from whether a token is stored, so the flag
        // alone decides which rows are shown.
        mLoggedIn = sharedpreferences.getBoolean("dropbox_login", false);
        edit = sharedpreferences.edit();

        prefs = new User_Pref(getActivity());
        mResultsAdapter = new ResultsAdapter(getActivity());

        // Rebuild the Dropbox session from the stored token
        AndroidAuthSession session = buildSession();
        mApi = new DropboxAPI<AndroidAuthSession>(session);

        // Logged in shows the backup and restore rows and hides the login row; logged out does the
        // reverse.
        if (mLoggedIn) {
            bt_dropbox_login.setVisibility(Button.GONE);
            li_dropbox.setVisibility(View.GONE);
            bt_backup.setVisibility(Button.VISIBLE);
            bt_restore.setVisibility(Button.VISIBLE);
            li_backup.setVisibility(View.VISIBLE);
            li_restore.setVisibility(View.VISIBLE);

            // Only "GMAIL" (compared case-insensitively) gets the Drive labels; every other
            // provider value gets the Dropbox labels.
            if (prefs.get_provider().equalsIgnoreCase("GMAIL")) {
                txt_backup.setText("Backup to Google Drive");
                txt_backupdetail.setText("You can take backup to your Google Drive account by tap on backup");
                txt_restore.setText("Restore From Google Drive");
                txt_restoredetail.setText("You can take your all notes restore from your Google Drive account if you taken backup in your gdrive ");
            } else {
                txt_backup.setText("Backup to Dropbox");
                txt_backupdetail.setText("You can take backup to your dropbox account by tap on backup");
                txt_restore.setText("Restore From Dropbox");
                txt_restoredetail.setText("You can take your all notes restore from your dropbox account if you taken backup in your dropbox ");
            }
        } else {
            bt_dropbox_login.setVisibility(Button.VISIBLE);
            li_dropbox.setVisibility(View.VISIBLE);
            bt_backup.setVisibility(Button.GONE);
            bt_restore.setVisibility(Button.GONE);
            li_backup.setVisibility(View.GONE);
            li_restore.setVisibility(View.GONE);
        }


        bt_dropbox_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Null is enough because dropBoxClicked never reads its view argument.
                dropBoxClicked(null);

            }
        });


        // For Drive, both buttons proceed only after onResume has built mGoogleApiClient. Until
        // then they show a retry message. Dropbox needs no Google client.
        bt_backup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mGoogleApiClient != null || prefs.get_provider().equalsIgnoreCase("DROPBOX")) {
                    Back_up();
                } else {
                    Toast.makeText(getContext(), "Please try after sometime", Toast.LENGTH_LONG).show();
                }
            }
        });


        bt_restore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mGoogleApiClient != null || prefs.get_provider().equalsIgnoreCase("DROPBOX")) {
                    Restore();
                } else {
                    Toast.makeText(getContext(), "Please try after sometime", Toast.LENGTH_LONG).show();
                }
            }
        });


        return v;
    }

    /**
     * Other provider values do nothing. For "DROPBOX", the upload runs in an async task. For
     * "GMAIL", existing folders titled "CymelixBackup" are looked up first, and
     * Checkfolder_exist continues from there.
     */
    public void Back_up() {
        if (prefs.get_provider().equalsIgnoreCase("DROPBOX")) {
            // Creates the app's root folder before the upload task starts, so the task finds a
            // local folder even on a fresh install.
            File file = new File(MyConstant.APP_ROOT_DIR);
            file.mkdirs();
            // The task gets the shared Home context and the static session built in onCreateView.
            BackupToDropbox upload = new BackupToDropbox(Home.context_, mApi, null, null);
            upload.execute();
        } else if (prefs.get_provider().equalsIgnoreCase("GMAIL")) {
            // Offline devices get a message and no Drive query is started.
            if (CheckNetworkConnection.isConnectingToInternet(getContext())) {
                if (mGoogleApiClient != null) {
                    DriveFolder folder = Drive.DriveApi.getRootFolder(mGoogleApiClient);
                    // Matches children of the Drive root by exact title; Checkfolder_exist
                    // receives the matching folders.
                    Query query = new Query.Builder().addFilter(Filters.eq(SearchableField.TITLE, "CymelixBackup")).build();
                    folder.queryChildren(mGoogleApiClient, query)
                            .setResultCallback(Checkfolder_exist);


                } else {
                    Toast.makeText(getContext(), "Please, try-again something went wrong", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getContext(), "Internet connection not detected.", Toast.LENGTH_LONG).show();
            }


        }
    }

    /**
     * Both branches delete the local files once a backup is found, so the restored notes replace
     * local ones instead of merging. Only top-level entries go: File.delete returns false on a
     * non-empty subdirectory, so such folders survive.
     */
    public void Restore() {
        if (prefs.get_provider().equalsIgnoreCase("DROPBOX")) {

            try {
                // RestoreFromDropbox deletes the local files once it has found the backup.
                RestoreFromDropbox download = new RestoreFromDropbox(Home.context_, mApi, null, null);
                // Only exceptions raised while building or starting the task land in the catch
                // below; they are printed and the user sees no message.
                download.execute();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (prefs.get_provider().equalsIgnoreCase("GMAIL")) {


            // Same guards as in Back_up, but the folder search result goes to
            // childrenRetrievedCallback.
            if (CheckNetworkConnection.isConnectingToInternet(getContext())) {

                if (mGoogleApiClient != null) {

                    DriveFolder folder = Drive.DriveApi.getRootFolder(mGoogleApiClient);
                    Query query = new Query.Builder().addFilter(Filters.eq(SearchableField.TITLE, "CymelixBackup")).build();
                    folder.queryChildren(mGoogleApiClient, query)
                            .setResultCallback(childrenRetrievedCallback);


                } else {
                    Toast.makeText(getContext(), "Please, try-again something went wrong", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getContext(), "Internet connection not detected.", Toast.LENGTH_LONG).show();
            }


        }
    }

    /**
     * Restore step 1. If several folders share the backup title, only the first (item 0) is used.
     * Its children are listed by backupFilesRetrievedCallback.
     */
    ResultCallback<DriveApi.MetadataBufferResult> childrenRetrievedCallback = new
            ResultCallback<DriveApi.MetadataBufferResult>() {




        @Override


        public void onResult(DriveApi.MetadataBufferResult result) {

            // On failure the error is only logged, so the user gets no feedback from the restore.
            if (!result.getStatus().isSuccess()) {

                Log.e("Drive Tej", "Problem while retrieving files");
            } else {
                // Clearing first keeps metadata from an earlier query out of this list.
                mResultsAdapter.clear();
                mResultsAdapter.append(result.getMetadataBuffer());
                Log.e("Drive Tej", "Successfully listed files.");
                // The loop only logs each folder title; it does not choose among them.
                for (int i = 0; i < mResultsAdapter.getCount(); i++) {

                    Log.e("Drive Tej", "Drive File" + mResultsAdapter.getItem(i).getTitle());

                }
                if (mResultsAdapter.getCount() > 0) {
                    DriveFolder folder = Drive.DriveApi.getFolder(mGoogleApiClient, mResultsAdapter.getItem(0).getDriveId());
                    // A query with no filters, so every child of the chosen folder is listed.
                    Query query = new Query.Builder().build();

                    folder.queryChildren(mGoogleApiClient, query)
                            .setResultCallback(backupFilesRetrievedCallback);

                } else {
                    // Shown when no folder with the backup title exists in the Drive root.
                    Toast.makeText(getActivity(), "Your back not found", Toast.LENGTH_LONG).show();
                }
            }
        }

    };
/*Delete any existing backup folders, then back up again*/
ResultCallback<DriveApi.MetadataBufferResult> Checkfolder_exist = new
            ResultCallback<DriveApi.MetadataBufferResult>() {


        @Override
        public void onResult(DriveApi.MetadataBufferResult result) {

            // Returning here means no new backup is made after a failed folder search.
            if (!result.getStatus().isSuccess()) {

                Log.e("Drive Tej", "Problem while retrieving files");
                return;
            }
                mResultsAdapter.clear();
                mResultsAdapter.append(result.getMetadataBuffer());
                Log.e("Drive Tej", "Successfully listed files.");
                // Deletes each folder that matched the title; the pending results of delete are
                // not waited on, so the new backup starts as soon as the requests are issued.
                for (int i = 0; i < mResultsAdapter.getCount(); i++) {

                    DriveFolder folder = Drive.DriveApi.getFolder(mGoogleApiClient, DriveId.decodeFromString(mResultsAdapter.getItem(i).getDriveId() + ""));
                    folder.delete(mGoogleApiClient);

                }

                // Runs after the loop whether or not any folder matched, so a first backup with no
                // old folder still goes ahead.
                CheckBadNetwork check=new CheckBadNetwork(getContext(), mGoogleApiClient);
                check.checkB();


            }


    };


    ResultCallback<DriveApi.MetadataBufferResult> backupFilesRetrievedCallback = new
            ResultCallback<DriveApi.MetadataBufferResult>() {
                @Override
                public void onResult(DriveApi.MetadataBufferResult result) {
                    // A failed listing is only logged; no local files are touched in that case.
                    if (!result.getStatus().isSuccess()) {
                        Log.e("Drive Tej", "Problem while retrieving files");
                    } else {
                        mResultsAdapter.clear();
                        mResultsAdapter.append(result.getMetadataBuffer());
                        Log.e("Drive Tej", "Successfully listed files.");
                        // A count above zero means the backup folder has at least one child, and
                        // only then are local files replaced.
                        if (mResultsAdapter.getCount() > 0) {

                            // The backup is found, so the local files go now; the downloads land
                            // in the same folder.
                            new File(MyConstant.APP_ROOT_DIR).mkdirs();
                            Home.delete_all_imagefile();
                            CheckBadNetwork checkBadNetwork=new CheckBadNetwork(getContext(), mGoogleApiClient);
                            // Hands over the stored account and the adapter, which now holds the
                            // metadata of the backup folder's children to download.
                            checkBadNetwork.checkR(prefs.getAccount(), mResultsAdapter);


                        } else {
                            // Shown when the backup folder exists but has no children.
                            Toast.makeText(getActivity(), "you have no notes", Toast.LENGTH_LONG).show();
                        }
                    }
                }


            };


    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i("", "GoogleApiClient connection failed: " + result.toString());
        // With no resolution available, a system error dialog is shown and no retry is started.
        if (!result.hasResolution()) {
            // Show a localized error dialog.
            GoogleApiAvailability.getInstance().getErrorDialog(
                    getActivity(), result.getErrorCode(), 0).show();
            return;
        }

        try {
            // Starts the resolution flow for the user; if it cannot start, the failure is only
            // logged.
            result.startResolutionForResult(getActivity(), REQUEST_CODE_RESOLUTION);
        } catch (IntentSender.SendIntentException e) {
            Log.e("", "Exception while starting resolution activity", e);
        }

    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i("", "API client connected.222");
        Toast.makeText(getActivity(), "Connected", Toast.LENGTH_SHORT).show();


        // The profile is fetched only while no account is stored, so each later connect skips it.
        if (prefs.getAccount() == null) {

            getProfileInformation();
        }


    }

    private void getProfileInformation() {
        try {
            // A null current person skips saving the account; any exception from this call is
            // caught by the outer catch and printed.
            if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {

                try {

                    // Saves the signed-in Google account name into User_Pref, where the backup and
                    // restore steps read it.
                    prefs.setAccount(Plus.AccountApi.getAccountName(mGoogleApiClient));
                } catch (Exception e) {
                    // Tried again in onRequestPermissionsResult once the permission is granted.
                    EasyPermissions.requestPermissions(this, "This app needs to access your Google account", 1003, Manifest.permission.GET_ACCOUNTS);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1003 matches the GET_ACCOUNTS request in getProfileInformation; only the
        // first grant result is checked because that request asks for one permission.
        if (requestCode == 1003 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getProfileInformation();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

        // Called whenever the API client is disconnected.
        Log.i("", "GoogleApiClient connection suspended");

    }

    @Override
    public void onResume() {
        super.onResume();

        // The provider is read on each resume, so a changed provider takes the other branch the
        // next time the fragment resumes.
        if (prefs.get_provider().equalsIgnoreCase("DROPBOX")) {
            AndroidAuthSession session = mApi.getSession();

            // The next part must be inserted in the onResume() method of the
            // activity from which session.startAuthentication() was called, so
            // that Dropbox authentication completes properly.
            if (session.authenticationSuccessful()) {
                try {
                    // Mandatory call to complete the auth
                    session.finishAuthentication();

                    // Store it locally in our app for later use
                    TokenPair tokens = session.getAppKeyPair();
                    // The OAuth2 token is saved with the key and secret; buildSession applies the
                    // token only when getKeys finds both key and secret.
                    storeKeys(tokens.key, tokens.secret, session.getOAuth2AccessToken());
                    // Updates only the field; the persisted login flag is written in
                    // processDropboxClickedAction.
                    setLoggedIn(true);

                    // Guards the view update so that a second successful login, while the class
                    // stays loaded, does not repeat it.
                    if(dropboxcond==0){
                        processDropboxClickedAction();
                        dropboxcond=1;
                    }

                } catch (IllegalStateException e) {
                    Log.e("Error", "in onResume");
                    e.printStackTrace();
                }
            }
        } else if (mGoogleApiClient == null) {
            // Built only when no client exists yet, requesting Drive file and app-folder scopes
            // plus the profile scopes that getProfileInformation relies on.
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(Drive.API)
                    .addScope(Drive.SCOPE_FILE)
                    .addScope(Drive.SCOPE_APPFOLDER)
                    .addApi(Plus.API, Plus.PlusOptions.builder().build())
                    .addScope(Plus.SCOPE_PLUS_LOGIN) //TODO: If you don't need the information. Remove it.
                    .addScope(Plus.SCOPE_PLUS_PROFILE)//TODO: If you don't need the information. Remove it.
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            mGoogleApiClient.connect();
        } else {
            // An existing client is reused and reconnected on each resume, not rebuilt.
            mGoogleApiClient.connect();
        }

    }

    private void storeKeys(String key, String secret, String token) {

        // This local prefs and edit hide the fields of the same names and point at the "dropbox"
        // file.
        SharedPreferences prefs = getActivity().getSharedPreferences("dropbox", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("ACCESS_KEY", key);
        edit.putString("ACCESS_SECRET", secret);
        edit.putString("ACCESS_OTOKEN", token);
        // commit writes synchronously, so the tokens are on disk before any later buildSession
        // reads them.
        edit.commit();

    }


    private void setLoggedIn(boolean loggedIn) {
        mLoggedIn = loggedIn;

    }

    private String[] getKeys() {

        // Stays null unless both key and secret are stored, which tells buildSession not to apply
        // a token.
        String[] ret = null;
        SharedPreferences prefs = getActivity().getSharedPreferences("dropbox", Context.MODE_PRIVATE);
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

        // Returns null when no login has been completed yet.
        return getActivity().getSharedPreferences("dropbox", Context.MODE_PRIVATE)
                .getString("ACCESS_OTOKEN", null);

    }

    private AndroidAuthSession buildSession() {
        AppKeyPair appKeyPair = new AppKeyPair("YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_SECRET");
        AndroidAuthSession session;

        String[] stored = getKeys();
        String token = getToken();


        // Both branches build the same session; the only difference is that the stored token is
        // applied when key and secret exist.
        if (stored != null) {
            session = new AndroidAuthSession(appKeyPair, DropboxConstant.ACCESS_TYPE);
            session.setOAuth2AccessToken(token);
        } else {
            session = new AndroidAuthSession(appKeyPair, DropboxConstant.ACCESS_TYPE);
        }

        return session;
    }


    public void processDropboxClickedAction() {
        // The "dropbox_login" flag is written only in this branch; the logged-out branch changes
        // views only and leaves the saved flag as it is.
        if (mLoggedIn) {
            bt_dropbox_login.setVisibility(Button.GONE);
            li_dropbox.setVisibility(View.GONE);
            bt_backup.setVisibility(Button.VISIBLE);
            bt_restore.setVisibility(Button.VISIBLE);
            li_backup.setVisibility(View.VISIBLE);
            li_restore.setVisibility(View.VISIBLE);
            edit.putBoolean("dropbox_login", true);
            edit.apply();

        } else {
            bt_dropbox_login.setVisibility(Button.VISIBLE);
            li_dropbox.setVisibility(View.VISIBLE);
            bt_backup.setVisibility(Button.GONE);
            bt_restore.setVisibility(Button.GONE);
            li_restore.setVisibility(View.GONE);
            li_backup.setVisibility(View.GONE);
        }
    }

    public void dropBoxClicked(View v) {

        // Already logged in means the rows are just shown again, with no dialog and no new login.
        if (mLoggedIn) {

            processDropboxClickedAction();


        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Cymelix");
            builder.setMessage("Do you want to backup your Notes?");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    /* When user is logged out and wants to login */
                    mApi.getSession().startAuthentication(getActivity().getApplicationContext());
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                }
            });
            // Not cancelable, so only Ok or Cancel can close the dialog.
            builder.setCancelable(false);
            builder.show();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The analytics session follows the fragment's visible lifetime: it opens here and closes
        // in onStop.
        FlurryAnalytics.startFlurrySession(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAnalytics.stopFlurrySession(getActivity());
    }
}
