/*
 * Lists the add-ons of the name→in-app-id map, each with a Buy button or a disabled "purchased"
 * label. buy asks BillingStandIn.purchase first and, on success, stores a PurchaseDetailDTO, sets
 * the In_app_Pref flag and rebuilds the list. The table, not the preference, decides which rows
 * show as purchased.
 */
package cymelix.reinven.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import cymelix.reinven.Prefrance.In_app_Pref;
import cymelix.reinven.R;
import cymelix.reinven.dto.PurchaseDetailDTO;
import cymelix.reinven.service.PurchaseDetailService;
import cymelix.reinven.stub.BillingStandIn;
import cymelix.reinven.util.MyConstant;

/**
 * The add-ons of MyConstant.IN_APP_PRODUCT_ID_LIST, each marked purchased when the purchase_detail
 * table holds it, else with a Buy button that asks the billing service.
 */
public class PerchaseFragment extends Fragment {

    LinearLayout li_addons;
    TextView txt_status;

    public static PerchaseFragment newInstance() {
        return new PerchaseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_perchase, container, false);
        li_addons = (LinearLayout) v.findViewById(R.id.li_addons);
        txt_status = (TextView) v.findViewById(R.id.txt_perchase_status);
        showAddons(inflater);
        return v;
    }

    void showAddons(LayoutInflater inflater) {
        // Clearing first stops the refresh after a purchase from adding a second set of rows.
        li_addons.removeAllViews();
        // The purchased ids are read once for each rebuild; contains compares them with each map
        // value by Integer equality.
        List<Integer> purchased = new PurchaseDetailService(getActivity()).getAllPurchesedInAppProductId();
        for (final Map.Entry<String, Integer> addon : MyConstant.IN_APP_PRODUCT_ID_LIST.entrySet()) {
            View row = inflater.inflate(R.layout.row_addon, li_addons, false);
            ((TextView) row.findViewById(R.id.txt_addon_name)).setText(addon.getKey());
            Button buy = (Button) row.findViewById(R.id.btn_addon_buy);
            // A purchased row is disabled and gets no listener.
            if (purchased.contains(addon.getValue())) {
                buy.setText(R.string.addon_purchased);
                buy.setEnabled(false);
            } else {
                buy.setText(R.string.addon_buy);
                // The entry is final so that each button's listener buys its own add-on.
                buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buy(addon.getKey(), addon.getValue());
                    }
                });
            }
            li_addons.addView(row);
        }
    }

    void buy(String name, int inAppProductId) {
        // When purchase returns false, only the status text changes and nothing is stored.
        if (!BillingStandIn.purchase(name)) {
            txt_status.setText(getString(R.string.addon_not_purchased, name));
            return;
        }
        PurchaseDetailDTO dto = new PurchaseDetailDTO();
        dto.setDevice_id(MyConstant.myDeviceId);
        dto.setProduct_id(MyConstant.PRODUCT_ID);
        dto.setIn_app_product_id(inAppProductId);
        // If storing fails, the exception text is shown and the preference stays unset, so the row
        // still offers Buy.
        try {
            new PurchaseDetailService(getActivity()).addPurchaseDetail(dto);
        } catch (Exception e) {
            txt_status.setText(e.toString());
            return;
        }
        // The preference is set only after the row is stored, which keeps the two in step.
        new In_app_Pref(getActivity()).set_in_app(name, true);
        txt_status.setText(getString(R.string.addon_bought, name));
        // The inflater from onCreateView is not kept, so the fragment's own inflater is used here.
        showAddons(getLayoutInflater());
    }
}
