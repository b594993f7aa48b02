package cymelix.reinven.dropbox;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.ProgressListener;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxFileSizeException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxParseException;
import com.dropbox.client2.exception.DropboxPartialFileException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cymelix.reinven.Home;
import cymelix.reinven.util.MyConstant;

/**
 * Copies the note database to APP_ROOT_DIR + "backup", deletes the files at the Dropbox root that
 * no local file replaces, then uploads every file in APP_ROOT_DIR, and says so when any step fails.
 * The dropboxPath and file arguments are not stored.
 */
public class BackupToDropbox extends AsyncTask<Void, Integer, Void> {

	Home smartNotepad = null;
	ProgressDialog progressDialog;

	private DropboxAPI<?> mApi;
	// Set false only when the copy, the clean-up and every upload went through.
	private boolean failed = true;

	public BackupToDropbox(Home ctt, DropboxAPI<?> api, String dropboxPath,
			File file) {
		smartNotepad = ctt;
		this.mApi = api;
	}

	@Override
	protected void onPostExecute(Void result) {
		progressDialog.dismiss();
		if (failed) {
			Toast.makeText(smartNotepad, "Backup failed, please try again", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onPreExecute() {

		// Back presses are swallowed, so the dialog stays up until onPostExecute dismisses it.
		progressDialog = new ProgressDialog(smartNotepad) {
			@Override
			public void onBackPressed() {
			}
		};

		progressDialog.setMessage("Please Wait...");

		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);

	}

	@Override
	protected Void doInBackground(Void... params) {

		try {
			// copy database file from private location to shared location
			FileInputStream tfis = new FileInputStream(smartNotepad.getDatabasePath("mynote"));
			File file = new File(MyConstant.APP_ROOT_DIR);
			file.mkdirs();

			// Passing false truncates any earlier backup. The buffer holds 1024 * 100 = 102400
			// bytes per read.
			FileOutputStream fos = new FileOutputStream(MyConstant.APP_ROOT_DIR
					+ "backup", false);
			byte[] myData = new byte[1024 * 100];
			int x = 0;
			while ((x = tfis.read(myData)) > 0) {
				fos.write(myData, 0, x);
			}
			fos.close();
			tfis.close();

			/* Get the files at the root path and store them in a List. */
			DropboxAPI.Entry dirent = mApi.metadata("/", 1000, null, true, null);

			if (dirent.isDir && dirent.contents != null) {
				ArrayList<DropboxAPI.Entry> thumbs = new ArrayList<DropboxAPI.Entry>();

				for (DropboxAPI.Entry ent : dirent.contents) {

					// Added it to ArrayList
					thumbs.add(ent);

				}

				/* For each file in the list that the upload does not replace, delete the file from dropbox. */
				for (DropboxAPI.Entry entry : thumbs) {
					String path = entry.path;
					/* Delete the file. */
					if (!new File(MyConstant.APP_ROOT_DIR + entry.fileName()).exists()) {
						mApi.delete(path);
					}

				}

			}

			// The Dropbox path is the bare file name.
			String mPath = "";
			/* Get all the files in the specified path */
			File[] li = new File(MyConstant.APP_ROOT_DIR).listFiles();

			file.length();
			int uploaded = 0;
			/* Upload the files. */
			for (int i = 0; i < li.length; i++) {
				// Errors are caught per file, so one failed upload doesn't stop the rest.
				try {
					FileInputStream fis = new FileInputStream(li[i]);
					String path = mPath + li[i].getName();

					DropboxAPI.UploadRequest mRequest = mApi.putFileOverwriteRequest(path, fis,
							li[i].length(), new ProgressListener() {

								@Override
								public long progressInterval() {

									// Progress callbacks are requested every 500 ms.
									return 500;
								}

								@Override
								public void onProgress(long bytes, long total) {

								}
							});

					if (mRequest != null) {
						mRequest.upload();
						uploaded++;

					}
					fis.close();
				} catch (DropboxUnlinkedException e) {
					e.printStackTrace();

				} catch (DropboxFileSizeException e) {
					e.printStackTrace();

				} catch (DropboxPartialFileException e) {
					e.printStackTrace();

				} catch (DropboxServerException e) {
					e.printStackTrace();
					if (e.error == DropboxServerException._401_UNAUTHORIZED) {
					} else if (e.error == DropboxServerException._403_FORBIDDEN) {
					} else if (e.error == DropboxServerException._404_NOT_FOUND) {
					} else if (e.error == DropboxServerException._507_INSUFFICIENT_STORAGE) {
					} else {
					}
					String mErrorMsg = e.body.userError;
					if (mErrorMsg == null) {
						mErrorMsg = e.body.error;
					}

				} catch (DropboxIOException e) {
					e.printStackTrace();

				} catch (DropboxParseException e) {
					e.printStackTrace();

				} catch (DropboxException e) {
					e.printStackTrace();

				} catch (FileNotFoundException e) {
				}
			}
			failed = uploaded < li.length;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
