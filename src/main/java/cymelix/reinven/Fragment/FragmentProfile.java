/*
 * Shows seven profile fields read from User_Pref and writes them back in the same order when Save
 * is tapped. The static isEdit flag decides through setEditable whether the fields can be edited
 * and whether Save is shown. setEditable runs when the view is created and again after a save,
 * which turns editing off.
 */
package cymelix.reinven.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cymelix.reinven.Home;
import cymelix.reinven.Prefrance.User_Pref;
import cymelix.reinven.R;

/**
 * The user's profile from User_Pref; the fields can be changed while isEdit is set, and Save keeps
 * them with set_profile and puts the name into the navigation header.
 */
public class FragmentProfile extends Fragment {

    /**
     * Static, so it is shared by every instance. In this class only setEditable reads it, so
     * setting it has no effect on a view already shown until setEditable runs again.
     */
    public static boolean isEdit = false;

    EditText[] fields;
    Button btn_save;
    User_Pref pref;

    public static FragmentProfile newInstance() {
        return new FragmentProfile();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        pref = new User_Pref(getActivity());
        // ids, values and the text(i) indexes in onClick are parallel: index i is the same field
        // in all three, so a new field must be added at the same place in each.
        int[] ids = {R.id.edt_profile_name, R.id.edt_profile_email, R.id.edt_profile_place, R.id.edt_profile_gender,
                R.id.edt_profile_age, R.id.edt_profile_dob, R.id.edt_profile_mobile};
        String[] values = {pref.get_name(), pref.get_email(), pref.get_place(), pref.get_gender(),
                pref.get_age(), pref.get_dob(), pref.get_mobile()};
        fields = new EditText[ids.length];
        for (int i = 0; i < ids.length; i++) {
            fields[i] = (EditText) v.findViewById(ids[i]);
            fields[i].setText(values[i]);
        }
        btn_save = (Button) v.findViewById(R.id.btn_profile_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user id and the profile image are kept as they are; only the seven edited
                // texts change.
                pref.set_profile(pref.get_userid(), text(0), text(1), text(2), text(3), text(4), text(5), text(6),
                        pref.get_profile());
                // The name also goes straight into Home's static header view, so the navigation
                // drawer shows it without reloading.
                Home.txt_profile.setText(text(0));
                isEdit = false;
                setEditable();
                Toast.makeText(getActivity(), R.string.profile_saved, Toast.LENGTH_SHORT).show();
            }
        });
        setEditable();
        return v;
    }

    String text(int i) {
        return fields[i].getText().toString();
    }

    void setEditable() {
        for (EditText field : fields) {
            field.setEnabled(isEdit);
        }
        btn_save.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }
}
