package cymelix.reinven.dropbox;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.widget.DataBufferAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cymelix.reinven.Home;
import cymelix.reinven.util.MyConstant;

/**
 * Google Drive backup and restore. checkB copies the note database to APP_ROOT_DIR + "backup",
 * creates the folder "CymelixBackup" in the Drive root (callers delete the old one first) and
 * uploads every file of APP_ROOT_DIR into it; checkR restores the listed files with
 * RestoreFromGoogleDrive. The context finds the note database and shows checkB's failure message.
 */
public class CheckBadNetwork {

	private GoogleApiClient mClient;
	private Context mContext;

	public CheckBadNetwork(Context context, GoogleApiClient client) {
		mClient = client;
		mContext = context;
	}

	public void checkB() {
		new AsyncTask<Void, Void, Void>() {
			// Set when the copy, the new folder or any upload fails.
			boolean failed = false;

			@Override
			protected Void doInBackground(Void... params) {
				try {
					// copy database file from private location to shared location
					new File(MyConstant.APP_ROOT_DIR).mkdirs();
					copy(new FileInputStream(mContext.getDatabasePath("mynote")),
							new FileOutputStream(MyConstant.APP_ROOT_DIR + "backup", false));

					DriveFolder folder = Drive.DriveApi.getRootFolder(mClient).createFolder(mClient,
							new MetadataChangeSet.Builder().setTitle("CymelixBackup").build())
							.await().getDriveFolder();

					/* Upload the files; one failed upload doesn't stop the rest. */
					for (File f : new File(MyConstant.APP_ROOT_DIR).listFiles()) {
						try {
							DriveContents contents = Drive.DriveApi.newDriveContents(mClient)
									.await().getDriveContents();
							copy(new FileInputStream(f), contents.getOutputStream());
							folder.createFile(mClient, new MetadataChangeSet.Builder()
									.setTitle(f.getName()).build(), contents).await();
						} catch (Exception e) {
							e.printStackTrace();
							failed = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					failed = true;
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (failed) {
					Toast.makeText(mContext, "Backup failed, please try again", Toast.LENGTH_LONG).show();
				}
			}
		}.execute();
	}

	public void checkR(String account, DataBufferAdapter<Metadata> adapter) {
		new RestoreFromGoogleDrive(Home.homeActivity, adapter, account).execute();
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] myData = new byte[1024 * 100];
		int x = 0;
		while ((x = in.read(myData)) > 0) {
			out.write(myData, 0, x);
		}
		in.close();
		out.close();
	}
}
