/*
 * Turns a broadcast into a start of New_NoteService, copying the "id" string extra onto the
 * service intent and logging the current time first.
 */
package cymelix.reinven.service.New_Note;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Date;

public class New_NoteBReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, New_NoteService.class);
		String id = intent.getStringExtra("id");
		service.putExtra("id", id);
		Date now = new Date();
		Log.e("time", " time to New update : 0- " + now.toString());
		context.startService(service);
	}
}
