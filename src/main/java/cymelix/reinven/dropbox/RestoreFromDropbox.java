package cymelix.reinven.dropbox;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import cymelix.reinven.Home;
import cymelix.reinven.util.MyConstant;

/**
 * Once the Dropbox root lists files, deletes the local files of APP_ROOT_DIR and downloads every
 * file at the Dropbox root into it, then copies the downloaded "backup"
 * over the note database and refreshes the home list. The dropboxPath and file arguments are not
 * stored.
 */
public class RestoreFromDropbox extends AsyncTask<Void, Integer, Void> {

	Home smartNotepad = null;
	ProgressDialog progressDialog;

	private DropboxAPI<?> mApi;

	public RestoreFromDropbox(Home ctt, DropboxAPI<?> api, String dropboxPath,
			File file) {
		smartNotepad = ctt;
		this.mApi = api;
	}

	@Override
	protected void onPreExecute() {

		progressDialog = new ProgressDialog(smartNotepad) {
			@Override
			public void onBackPressed() {
			}
		};

		progressDialog.setMessage("Please Wait...");

		progressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {

		try {
			new File(MyConstant.APP_ROOT_DIR).mkdirs();

			/* Get the files at the root path and download each of them. */
			DropboxAPI.Entry dirent = mApi.metadata("/", 1000, null, true, null);

			if (dirent.isDir && dirent.contents != null) {
				// The backup is found, so the local files go before it is downloaded in their place.
				if (!dirent.contents.isEmpty()) {
					Home.delete_all_imagefile();
				}
				for (DropboxAPI.Entry ent : dirent.contents) {
					if (ent.isDir) {
						continue;
					}
					// Errors are caught per file, so one failed download doesn't stop the rest.
					try {
						FileOutputStream fos = new FileOutputStream(MyConstant.APP_ROOT_DIR
								+ ent.fileName());
						mApi.getFile(ent.path, null, fos, null);
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {

		try {
			// Replace the app database with the downloaded backup
			File old = new File(MyConstant.APP_ROOT_DIR + "backup");

			if (old.exists()) {
				FileInputStream is = new FileInputStream(old);
				FileOutputStream os = new FileOutputStream(
						smartNotepad.getDatabasePath("mynote"));
				byte[] myData = new byte[1024 * 100];
				int x = 0;
				while ((x = is.read(myData)) > 0) {
					os.write(myData, 0, x);
				}
				is.close();
				os.close();
			} else {
				Toast.makeText(smartNotepad, "Your backup not found", Toast.LENGTH_LONG).show();
			}
			smartNotepad.displaySavedNotesOnHome_new(false);

		} catch (Exception e) {
			e.printStackTrace();
		}

		progressDialog.dismiss();
	}
}
