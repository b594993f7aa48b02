package cymelix.reinven.dropbox;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.widget.DataBufferAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import cymelix.reinven.Home;
import cymelix.reinven.util.MyConstant;

/**
 * Downloads every file listed in the adapter into MyConstant.APP_ROOT_DIR in the background, then
 * on the UI thread, when every download succeeded, copies the downloaded "backup" file over the
 * notes database, and refreshes the home list.
 */
public class RestoreFromGoogleDrive extends	AsyncTask<Void, Long, Boolean>
{

	private String email=null;
	private DataBufferAdapter<Metadata> resultsAdapter;
	Home smartNotepad=null;
	public  static final int  REQUEST_PERMISSION_GET_ACCOUNTS = 1001;
	private boolean mCanceled;
	private String mErrorMsg;

	// A progress dialog that is displayed while the restore runs.
	private final ProgressDialog mDialog;
	
	private Long mFileLen;
	private FileOutputStream mFos;
	  private Context mContext;
	
	public RestoreFromGoogleDrive(Home sn, DataBufferAdapter<Metadata> adapter, String emailaddress) {
		smartNotepad=sn;
		mContext=smartNotepad.getApplicationContext();
		resultsAdapter=adapter;
		email=emailaddress;

		// Back presses are swallowed so the dialog stays up for the whole restore; it is built
		// from the activity, not the application context, because a dialog needs an activity
		// window.
		mDialog = new ProgressDialog(sn) {
			@Override
			public void onBackPressed() {
				// Do nothing
			}
		};
		mDialog.setMessage("Please Wait...");
		mDialog.show();
		Home.dropboxrestorecomplete=false;
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		if (mCanceled)
		{
			return false;
		}
		
		String resourceId="";

		// One request per listed item; alt=media asks the Drive v3 API for the file's content, not
		// its metadata, and each file is saved under its original name.
		for(int i=0;i<resultsAdapter.getCount();i++)//download multiple files from google drive
		{
			resourceId=resultsAdapter.getItem(i).getDriveId().getResourceId();
			if(!downloadFile("https://www.googleapis.com/drive/v3/files/"+resourceId+"?alt=media",resultsAdapter.getItem(i).getOriginalFilename()))
			{
				return false;
			}
			
		}
		
		// True only when every listed file was downloaded.
		return true;
	}

	
	@Override
	protected void onProgressUpdate(Long... values)
	{
		// Rounds bytes received to the nearest percent: 1023 of 2048 gives 49.95 + 0.5, truncated
		// to 50.
		int progress = (int)(((double)(values[0] * 100) / (double)mFileLen) + 0.5);
		mDialog.setProgress(progress);
	}

	@Override
	protected void onPostExecute(Boolean success)
	{
		
		try{
			// Replace the app database with the downloaded backup
			File old = new File(MyConstant.APP_ROOT_DIR + "backup");

// The database is replaced only when every download succeeded and a file named "backup" was
// downloaded; otherwise only the list is refreshed.
if(!success)
{
	Toast.makeText(smartNotepad, "Restore failed, please try again", Toast.LENGTH_LONG).show();
}
else if(old.exists())
{

   // Opening this stream truncates the existing database before any bytes are copied.
   File fresh = mContext.getDatabasePath("mynote");
 
   FileInputStream is = new FileInputStream(old);
   FileOutputStream os = new FileOutputStream(fresh);
   
   byte[] myData = new byte[102400];
   
   int x = is.read(myData);           // reads x bytes into myData starting at 0 position
// Copies in 100 KB chunks until read returns -1 at end of file.
while (x > 0) {
	   os.write(myData, 0, x);        // write x bytes to os starting at position 0
	   x = is.read(myData);
}

   is.close();
   os.close();

}
	// Runs after the copy so the home list reads the restored data.
	Home.homeActivity.displaySavedNotesOnHome_new(false);
	
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		// Outside the try, so the dialog closes even when the copy throws.
		mDialog.dismiss();
	}
	
	/**
	 * Returns the first Google account whose name matches ignoring case, or null when none does.
	 */
	private Account getAccount(String accountname) {
		 Account result = null;
	    AccountManager accountManager = (AccountManager) mContext.getSystemService(Context.ACCOUNT_SERVICE);

	    Account[] list = accountManager.getAccounts();
	    
	    for (Account account : list) {

	        if (account.type.equalsIgnoreCase("com.google")
	        		&& account.name.equalsIgnoreCase(accountname)
	        		) {

	            result = account;
	            break;
	        }
	    }
		 return result;
	}

	private void download(String webContentLink, String  Fname)
	    	{
	    	}

	/**
	 * Canonical paths resolve ".." and links, and the trailing separator stops a sibling such as
	 * "/root2" passing for "/root"; the base directory itself does not count as inside.
	 */
	private static boolean isInsideDirectory(File base, File target) throws IOException
	{
		String basePath = base.getAbsoluteFile().getCanonicalPath();
		String targetPath = target.getAbsoluteFile().getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.startsWith(prefix);
	}
	
	
	private boolean downloadFile(String webContentLink, String  Fname)
    	{
		
		// Every failure is logged and returns false.
		try
		{
			    File target = new File(MyConstant.APP_ROOT_DIR + Fname);
			    // The name comes from Drive metadata; one like "../x" resolves outside the root
			    // and is skipped.
			    if (!isInsideDirectory(new File(MyConstant.APP_ROOT_DIR), target))
			    {
			    	throw new IOException("Invalid file name: " + Fname);
			    }

			    URL url = new URL(webContentLink);

			    HttpURLConnection conn= (HttpURLConnection) url.openConnection();
				
				conn.setRequestMethod("GET");

		// GoogleAuthUtil.getToken blocks and must not run on the main thread, which is why the
		// download sits in doInBackground.
		conn.setRequestProperty("Authorization",
"Bearer " + 
GoogleAuthUtil.getToken(mContext, 
getAccount(email),
"oauth2:"+
"https://www.googleapis.com/auth/userinfo.profile"+" "+
"https://www.googleapis.com/auth/plus.login"+" "+
"https://www.googleapis.com/auth/drive.file"
));

				conn.setDoInput(true);
				
				conn.connect();			
				
				conn.getResponseCode();	
				
		// Error statuses make getInputStream throw, and the catch below logs it, before the
		// target file is opened.
		InputStream inputStream = conn.getInputStream();
		OutputStream output = new FileOutputStream(target);
		byte[] buffer = new byte[1024];
		int bufferLength = 0;

		while ((bufferLength = inputStream.read(buffer)) > 0)
		{
			output.write(buffer, 0, bufferLength);
		}
		
		// close the output stream when complete //
		output.close();			
		inputStream.close();
		conn.disconnect();
		return true;

		}
		catch(MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(ProtocolException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;

    	}
	
}
