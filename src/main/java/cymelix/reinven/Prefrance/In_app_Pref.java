/*
 * Stores named boolean flags in the "in_app" preferences file, one key per flag; each write is
 * committed to disk synchronously before set_in_app returns.
 */
package cymelix.reinven.Prefrance;

import android.content.Context;
import android.content.SharedPreferences;

public class In_app_Pref {

    SharedPreferences pref;
    SharedPreferences.Editor edit;
    Context context;
    public  In_app_Pref(Context context)
    {
        pref=context.getSharedPreferences("in_app",0);
        edit=pref.edit();
        this.context=context;
    }

    public void set_in_app(String flag,boolean val)
    {
        edit.putBoolean(flag,val);
        edit.commit();
    }

    public boolean get_in_app(String flag)
    {
        // A flag that was never set reads as false.
        return pref.getBoolean(flag,false);
    }

}
