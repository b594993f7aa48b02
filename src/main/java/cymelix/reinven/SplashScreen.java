/*
 * Prepares the app on launch and then opens the next screen. It sets the app root folder under the
 * external cache, copies two bundled database assets into the database folder on background
 * threads when they are absent, and picks Home or Login by the saved dropbox_login flag. A
 * five-second timer or the first touch starts that screen, and a shared count lets only one of
 * them do so.
 */
package cymelix.reinven;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import cymelix.reinven.util.MyConstant;

public class SplashScreen extends Activity {
	
	SharedPreferences sharedpreferences;
	
	Intent intent=null;
	int count=0;
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		File f=getExternalCacheDir();
		File ff=new File(f,"cymelix");
		ff.mkdirs();
		MyConstant.APP_ROOT_DIR=ff.getAbsolutePath()+"/";
		
		Thread t1=new Thread(new Runnable() {
			
			public void run() {
				try
				{
		           File dest=getDatabasePath("ASV_Bible").getParentFile();
		           dest.mkdirs();
		           File destination=new File(dest,"ASV_Bible");
		           
		           // An existing file is kept as it is, so the copy runs only when the file is
		           // absent.
		           if(!destination.exists())
		           {	
		        	   InputStream is=getAssets().open("ASV_Bible");
		        	   
		        	   FileOutputStream fos=new FileOutputStream(destination);
		        	   // Copies in 100 KB chunks until read returns 0 or -1, writing only the x
		        	   // bytes actually read.
		        	   byte[] data=new byte[100*1024];
		        	   int x=-1;
		        	   while((x=is.read(data))>0)
		        	   {
		        		   fos.write(data,0,x);
		        	   }
		        	   fos.close();
		        	   is.close();
		        	   Log.v("","ASV : Copy : Success");
		           }
		           else
		           {
		        	   Log.v("","Size : "+destination.length());
		           }
		         
				}
				catch (Exception e) 
				{
					e.printStackTrace();
					// A copy that failed part way leaves no file behind, so the next start copies again.
					getDatabasePath("ASV_Bible").delete();
				}
			}
		});
		// Both copies run alongside the splash layout and timer; nothing here waits for them, so
		// the next screen may open before they finish.
		t1.setPriority(Thread.MAX_PRIORITY);
		t1.start();
		
		Thread t2=new Thread(new Runnable() {
			
			public void run() {
				try
				{
		           File dest=getDatabasePath("KJV_Bible").getParentFile();
		           dest.mkdirs();
		           File destination=new File(dest,"KJV_Bible");
		           
		            if(!destination.exists())
		           {	
		        	   InputStream is=getAssets().open("KJV_Bible");
		        	   
		        	   FileOutputStream fos=new FileOutputStream(destination);
		        	   byte[] data=new byte[100*1024];
		        	   int x=-1;
		        	   while((x=is.read(data))>0)
		        	   {
		        		   fos.write(data,0,x);
		        	   }
		        	   fos.close();
		        	   is.close();
		        	   Log.v("","KJV Copy : Success");
		           }
		           else
		           {
		        	   Log.v("","Size : "+destination.length());
		           }
		         
				}
				catch (Exception e) 
				{
					e.printStackTrace();
					getDatabasePath("KJV_Bible").delete();
				}
			}
		});
		t2.setPriority(Thread.MAX_PRIORITY);
		t2.start();
		
		setContentView(R.layout.splashscreen);
		
    	//Verify Drop Box Login or Not 
		sharedpreferences=getSharedPreferences("file_name",MODE_PRIVATE);
		
		// A saved true flag goes to Home; any other case, including a first start with nothing
		// saved, goes to Login.
		if(sharedpreferences.getBoolean("dropbox_login",false))   
		{
			intent=new Intent(SplashScreen.this,Home.class);
		}
		else
		{
			intent=new Intent(SplashScreen.this,Login.class);
		}
		intent.putExtra("Open","First");
		
		new Thread(new Runnable() {
			
			public void run() {
				try
				{
					// The splash stays for five seconds unless a touch ends it earlier.
					Thread.sleep(5000);
				}catch(Exception e){}
				// A nonzero count means a touch already launched the next screen, and a finishing
				// splash was left with back, so the timer does nothing. It counts itself, under the
				// same lock as a touch, so a later touch does not launch again.
				synchronized (SplashScreen.this) {
					if(count++==0 && !isFinishing())
					{
						startActivity(intent);
						finish();
					}
				}
			}
		}).start();
	}
	/**
	 * Down, move and up events each raise count, so only the very first event launches the next
	 * screen, and the timer then finds count above 0.
	 */
	public synchronized boolean onTouchEvent(MotionEvent event) {
		count++;
		if(count==1)
		{
			startActivity(intent);
			finish();
		}
		return super.onTouchEvent(event);
	}
	/**
	 * Back closes the splash without starting the next screen.
	 */
	public void onBackPressed()
	{
		finish();
	}
	@Override
	protected void onStart() {
	    super.onStart();
    // The analytics session runs between onStart and onStop.
    FlurryAnalytics.startFlurrySession(this);
	    
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	    FlurryAnalytics.stopFlurrySession(this);
	}
}
