/*
 * Signs the user in through Dropbox or Google, then registers the account with the web service. A
 * Dropbox tap starts OAuth2 in another screen; onResume finishes it on return, saves the keys and,
 * on a worker thread, fetches the account before calling register. A Google tap connects a Plus
 * client, and onConnected calls register; a failed connection can be resolved and retried through
 * onActivityResult. register posts a JSON body through Parse, whose reply reaches the registered
 * Handler. The provider field, set by the tap, is read both in register and in that Handler.
 */
package cymelix.reinven;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AppKeyPair;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

import org.json.JSONObject;

import cymelix.reinven.Prefrance.User_Pref;
import cymelix.reinven.Webservice.Contstants;
import cymelix.reinven.Webservice.Parse;
import cymelix.reinven.dropbox.DropboxConstant;

/**
 * Sign-in screen: Dropbox or Google, then registration with the web service; the reply becomes
 * the User_Pref login and profile, and Home opens.
 */
public class Login extends Activity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Marks the result of the Google resolution screen in onActivityResult.
     */
    private static final int REQUEST_CODE_RESOLUTION = 3;

    DropboxAPI<AndroidAuthSession> mApi;
    GoogleApiClient mGoogleApiClient;
    TextView txt_message;
    /**
     * "DROPBOX" or "GMAIL": sent to the web service and stored by set_login.
     */
    String provider;
    /**
     * Set by the Dropbox tap and cleared at the start of onResume, so later resumes, such as a
     * return from the Google resolution screen, do not finish Dropbox authentication again.
     */
    boolean dropboxStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        txt_message = (TextView) findViewById(R.id.txt_login_message);
        // One session per activity; the same session starts authentication in the click handler
        // and finishes it in onResume.
        mApi = new DropboxAPI<>(new AndroidAuthSession(
                new AppKeyPair("YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_SECRET"), DropboxConstant.ACCESS_TYPE));

        findViewById(R.id.btn_login_dropbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provider = "DROPBOX";
                dropboxStarted = true;
                txt_message.setText(R.string.login_wait);
                mApi.getSession().startOAuth2Authentication(Login.this);
            }
        });
        findViewById(R.id.btn_login_google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provider = "GMAIL";
                txt_message.setText(R.string.login_wait);
                // The client is built once and reused, so a second tap only connects again.
                if (mGoogleApiClient == null) {
                    mGoogleApiClient = new GoogleApiClient.Builder(Login.this)
                            .addApi(Plus.API, Plus.PlusOptions.builder().build())
                            .addScope(Plus.SCOPE_PLUS_LOGIN)
                            .addScope(Plus.SCOPE_PLUS_PROFILE)
                            .addConnectionCallbacks(Login.this)
                            .addOnConnectionFailedListener(Login.this)
                            .build();
                }
                mGoogleApiClient.connect();
            }
        });
    }

    /**
     * Back from the Dropbox sign-in: the keys go where Home and BackupFragment read them, then the
     * account is registered.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!dropboxStarted) {
            return;
        }
        dropboxStarted = false;
        AndroidAuthSession session = mApi.getSession();
        // If sign-in did not complete, only a message is shown and nothing is stored.
        if (!session.authenticationSuccessful()) {
            txt_message.setText(R.string.login_dropbox_failed);
            return;
        }
        try {
            session.finishAuthentication();
        } catch (IllegalStateException e) {
            txt_message.setText(getString(R.string.login_dropbox_failed) + " " + e.getMessage());
            return;
        }
        // commit writes synchronously, so the keys are saved before the worker thread starts.
        SharedPreferences.Editor edit = getSharedPreferences("dropbox", MODE_PRIVATE).edit();
        edit.putString("ACCESS_KEY", session.getAppKeyPair().key);
        edit.putString("ACCESS_SECRET", session.getAppKeyPair().secret);
        edit.putString("ACCESS_OTOKEN", session.getOAuth2AccessToken());
        edit.commit();
        // accountInfo is a network call, so it runs off the main thread; its errors reach the
        // views through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Dropbox gives no e-mail: its user id is the key the web service keeps.
                    DropboxAPI.Account account = mApi.accountInfo();
                    register(account.displayName, String.valueOf(account.uid));
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txt_message.setText(getString(R.string.login_dropbox_failed) + " " + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        try {
            // The display name and the account name become register's name and email; any
            // exception, such as a missing person, is shown as a Google failure.
            register(Plus.PeopleApi.getCurrentPerson(mGoogleApiClient).getDisplayName(),
                    Plus.AccountApi.getAccountName(mGoogleApiClient));
        } catch (Exception e) {
            txt_message.setText(getString(R.string.login_google_failed) + " " + e.getMessage());
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        txt_message.setText(R.string.login_google_failed);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // With a resolution the system screen opens and the method returns; the outcome arrives in
        // onActivityResult. Without one, or if it cannot start, the error code is shown.
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(this, REQUEST_CODE_RESOLUTION);
                return;
            } catch (IntentSender.SendIntentException e) {
                // told below
            }
        }
        txt_message.setText(getString(R.string.login_google_failed) + " " + result.getErrorCode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK connects again. Any other result for this code is shown as a failure, and
        // other request codes are ignored.
        if (requestCode == REQUEST_CODE_RESOLUTION && resultCode == RESULT_OK) {
            mGoogleApiClient.connect();
        } else if (requestCode == REQUEST_CODE_RESOLUTION) {
            txt_message.setText(R.string.login_google_failed);
        }
    }

    /**
     * Posts {"name","email","provider"} to the Regi_type endpoint. For Dropbox, email carries the
     * user id as a string.
     */
    void register(String name, String email) throws Exception {
        JSONObject request = new JSONObject();
        request.put("name", name);
        request.put("email", email);
        request.put("provider", provider);
        new Parse(registered, this).handleRequest(Contstants.Regi_type, request.toString(), "POST");
    }

    /**
     * The web service's reply: kept as login and profile, then Home opens for the first time.
     */
    Handler registered = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Anything other than a JSONObject, null included, counts as no reply.
            JSONObject r = msg.obj instanceof JSONObject ? (JSONObject) msg.obj : null;
            // disconnected either way, so that a tap after a failure signs in again
            if (mGoogleApiClient != null) {
                mGoogleApiClient.disconnect();
            }
            // Only a status of exactly "success" signs the user in; otherwise the server's
            // message, or the no-reply text, is shown.
            if (r == null || !"success".equals(r.optString("status"))) {
                txt_message.setText(getString(R.string.login_register_failed) + " "
                        + (r == null ? getString(R.string.login_no_reply) : r.optString("message")));
                return;
            }
            User_Pref pref = new User_Pref(Login.this);
            // optInt gives 0 and optString gives "" for a missing key, so missing fields are
            // stored as 0 or empty.
            int id = r.optInt("user_id");
            pref.set_login(id, true, provider);
            pref.set_profile(id, r.optString("name"), r.optString("email"), r.optString("place"),
                    r.optString("gender"), r.optString("age"), r.optString("dob"),
                    r.optString("mobile"), r.optString("profile_img"));
            // "dropbox_login" is set to true after a sign-in with either provider.
            getSharedPreferences("file_name", MODE_PRIVATE).edit().putBoolean("dropbox_login", true).commit();
            // Home gets firsttime=true, and finish takes Login off the back stack.
            startActivity(new Intent(Login.this, Home.class).putExtra("firsttime", true));
            finish();
        }
    };
}
