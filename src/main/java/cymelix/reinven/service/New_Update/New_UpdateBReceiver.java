/*
 * Receiver end of a one-second save loop: New_UpdateService sets an exact alarm whose broadcast
 * reaches this receiver, which starts that service again.
 */
package cymelix.reinven.service.New_Update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Date;

/**
 * Starts New_UpdateService, passing on the note id it was given.
 */
public class New_UpdateBReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, New_UpdateService.class);
        String id = intent.getStringExtra("id");
        // New_UpdateService takes its note id from AddPrayer.currentEditNoteId, not from this
        // extra; an absent extra is forwarded as null.
        service.putExtra("id",id);
        Date now = new Date();
        Log.e("time", " time to update : 0- "+now.toString());
        context.startService(service);
    }
}
