/*
 * Stores app settings in the "file_name" SharedPreferences: an online/offline switch, a bible text
 * size and a notepad text size. onCreateView loads the saved values into the views and wires four
 * minus and plus buttons. Each button reads the field through typedSize, steps the value by one
 * within 10 to 50, commits it, and shows the stored value again. The switch listener saves
 * online_offline with apply and uses the switch's tag to decide whether to show a toast.
 */
package cymelix.reinven.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cymelix.reinven.FlurryAnalytics;
import cymelix.reinven.R;

public class SettingFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    private SwitchCompat  swt;
    public static SettingFragment newInstance() {
        SettingFragment fragment = new SettingFragment();
        return fragment;
    }

    public SettingFragment() {
        // Required empty public constructor
    }
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor edit;
    ImageView btn_m_b,btn_p_b,btn_m_n,btn_p_n;
    EditText edt_size_b,edt_size_n;
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
									 Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_setting, container, false);
    sharedPreferences = getActivity().getSharedPreferences("file_name", Context.MODE_PRIVATE);
    // One editor is shared by all the listeners; the size buttons commit through it synchronously,
    // while the switch uses apply.
    edit=sharedPreferences.edit();
    swt = (SwitchCompat) v.findViewById(R.id.Switch);
    swt.setOnCheckedChangeListener(this);
    // Tag 0 marks the switch as not yet changed by the listener. setChecked runs the listener only
    // if it changes the state, and the listener toasts only when the tag is already 1, so loading
    // the saved value shows no toast.
    swt.setTag(0);
    swt.setChecked(sharedPreferences.getBoolean("online_offline",false));
    edt_size_b=(EditText)v.findViewById(R.id.edt_ts_b);
    edt_size_n=(EditText)v.findViewById(R.id.edt_ts_n);
    // The size defaults to 16 when none has been saved.
    edt_size_b.setText(""+sharedPreferences.getInt("bible_text_size",16));
    edt_size_n.setText(""+sharedPreferences.getInt("notepad_text_size",16));
 btn_m_b=(ImageView)v.findViewById(R.id.btn_minus_b);
    btn_p_b=(ImageView)v.findViewById(R.id.btn_plus_b);
    btn_m_n=(ImageView)v.findViewById(R.id.btn_minus_n);
    btn_p_n=(ImageView)v.findViewById(R.id.btn_plus_n);

    btn_m_b.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Lower bound 10: at 10 or below the click does nothing, and a size typed above 50
            // comes down to 50. An empty or non-numeric field counts as the saved size.
            int size=typedSize(edt_size_b,"bible_text_size");
            if (size>10)
            {
                // For example, a field reading 60 gives min(59, 50) = 50, and a field reading 11
                // gives 10, after which further minus clicks do nothing.
                edit.putInt("bible_text_size",Math.min(size-1,50));
                edit.commit();
    edt_size_b.setText(""+sharedPreferences.getInt("bible_text_size",16));
                // The field is refilled from the stored value and then disabled, so after a size
                // change it can no longer be typed into.
                edt_size_b.setEnabled(false);
            }



        }
    });

    btn_p_b.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Upper bound 50: at 50 or above the click does nothing, and a size typed below 10
            // goes up to 10.
            int size=typedSize(edt_size_b,"bible_text_size");
            if (size<50)
            {

                edit.putInt("bible_text_size",Math.max(size+1,10));
                edit.commit();
                edt_size_b.setText(""+sharedPreferences.getInt("bible_text_size",16));
                edt_size_b.setEnabled(false);

            }



        }
    });

    btn_m_n.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int size=typedSize(edt_size_n,"notepad_text_size");
            // Same rule as the bible minus button, applied to notepad_text_size and its field.
            if (size>10)
            {


                edit.putInt("notepad_text_size",Math.min(size-1,50));
                edit.commit();
                edt_size_n.setText(""+sharedPreferences.getInt("notepad_text_size",16));
                edt_size_n.setEnabled(false);

            }


        }
    });

    btn_p_n.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int size=typedSize(edt_size_n,"notepad_text_size");
            if (size<50)
            {



                // For example, a field reading 3 gives max(4, 10) = 10, and a field reading 49
                // gives 50, which stops further plus clicks.
                edit.putInt("notepad_text_size",Math.max(size+1,10));
                edit.commit();
                edt_size_n.setText(""+sharedPreferences.getInt("notepad_text_size",16));
                edt_size_n.setEnabled(false);

            }



        }
    });

return v;
}

    /** The size typed into the field, or the saved size when the field is empty or not a number. */
    int typedSize(EditText field, String key) {
        try {
            return Integer.parseInt(field.getText().toString());
        } catch (NumberFormatException e) {
            // If the field is empty and nothing has been saved yet, the result is the default 16.
            return sharedPreferences.getInt(key,16);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only R.id.Switch is handled; any other button falls to the default branch and nothing
        // changes.
        switch (buttonView.getId()) {
            case R.id.Switch:
                if (!isChecked) {
                    swt.setText(swt.getTextOff());
                    edit.putBoolean("online_offline",false);
                    // apply writes in the background, so the switch state is saved without
                    // waiting. Setting the tag to 1 afterwards lets later user toggles show a
                    // toast.
                    edit.apply();
                    if (Integer.parseInt(buttonView.getTag().toString()) == 1) {
                        Toast.makeText(getActivity(), "Online Versions : Deactivated", Toast.LENGTH_SHORT).show();
                    }
                    swt.setTag(1);
                } else {

                    swt.setText(swt.getTextOn());
                    edit.putBoolean("online_offline",true);
                    edit.apply();
                    if (Integer.parseInt(buttonView.getTag().toString()) == 1) {
                        Toast.makeText(getActivity(), "Online Versions : Activated", Toast.LENGTH_SHORT).show();
                    }
                    swt.setTag(1);
                }
                break;

            default:
                break;
        }

    }
    @Override
    public void onStart() {
        super.onStart();
        // The analytics session starts here and stops in onStop, so the two calls bracket the time
        // the settings screen is visible.
        FlurryAnalytics.startFlurrySession(getActivity());

    }



    @Override
    public void onStop() {
        super.onStop();
        FlurryAnalytics.stopFlurrySession(getActivity());

    }
}
