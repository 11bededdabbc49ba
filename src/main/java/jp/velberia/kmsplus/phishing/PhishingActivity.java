/*
 * Settings screen for phishing protection whose list holds a switch row and a report row. For the
 * 300/310 variants the list starts disabled and is unlocked by an option purchase. bindHeader
 * starts billing when a network is present, and the setup, inventory and purchase listeners call
 * back into updateListState, which either enables the list or greys it and shows the purchase
 * dialog. Offline, the stored upgrade flag decides at once. Other variants skip billing entirely.
 */
package jp.velberia.kmsplus.phishing;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.List;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.AppUtils;
import jp.velberia.kmsplus.AppVariant;
import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.CornerListView;
import jp.velberia.kmsplus.billing.util.BillingHelper;
import jp.velberia.kmsplus.billing.util.InventoryListener;
import jp.velberia.kmsplus.billing.util.PurchaseListener;

public class PhishingActivity extends BaseActivity {
    /**
     * Assigned only in bindHeader, which onCreate calls only for the 300/310 variants; it stays
     * null otherwise.
     */
    AppPreferences settings;
    String logTag = "phishing";
    /**
     * Written by the inventory listener after a successful query.
     */
    boolean premium = false;
    /**
     * Holds the list from the most recent setupListView call, here the single cl_phishing list.
     */
    CornerListView listView;

    /**
     * Non-null only when bindHeader ran for a 300/310 variant with a network. Each billing
     * listener returns early when it is null.
     */
    BillingHelper billingHelper;

    private List adapters = new ArrayList();
    private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);
    InventoryListener inventoryListener = new InventoryQueryListener(this);
    PurchaseListener purchaseListener = new PurchaseFinishedListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleRes(R.string.phishing_title);
        setContentLayoutId(R.layout.activity_phishing);

        super.onCreate(savedInstanceState);

        // loadItems runs before bindHeader because updateListState, which bindHeader can reach,
        // uses listView.
        loadItems();

        if(AppVariant.isVariant300Or310()) {
            bindHeader();
        }
    }

    private void setupListView(int rid, PhishingRowAdapter adapter) {
        listView = (CornerListView) findViewById(rid);
        listView.setAdapter(adapter);
        listView.fitHeightToContent();
        listView.setOnItemClickListener(itemClickListener);
        adapters.add(adapter);

        if(AppVariant.isVariant300Or310()) {
            // Stays disabled until billing or the stored flag decides; for other variants the list
            // remains enabled.
            listView.setEnabled(false);
        }
    }

    private void loadItems() {
        PhishingRowAdapter adapter;

        adapter = new PhishingRowAdapter(this);
        adapter.add(new PhishingSwitchRow(this, getBaseContext(), 1));
        adapter.add(new PhishingReportRow(this, getBaseContext(), 1));
        setupListView(R.id.cl_phishing, adapter);
    }

    private void enableList() {
        listView.setEnabled(true);
        listView.setBackgroundColor(Color.WHITE);
    }

    /**
     * Every call opens a fresh purchase dialog, so each not-premium result shows another one.
     */
    private void disableList() {
        listView.setEnabled(false);
        listView.setBackgroundColor(Color.GRAY);
        showPurchaseDialog();
    }

    private void showPurchaseDialog() {
        LayoutInflater inf = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inf.inflate(R.layout.dialog_purchase_option, null);
        TextView title = (TextView)v.findViewById(R.id.dialog_purchase_option_title);
        TextView msg = (TextView)v.findViewById(R.id.dialog_purchase_option_text);
        title.setText(R.string.phishing_title);
        msg.setText(R.string.google_bill_app_lock_msg);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The title says "option purchase".
        builder.setTitle("オプション購入");
        builder.setView(v);
        builder.setPositiveButton(R.string.purchase, new PhishingConfirmListener(this));
        builder.setNegativeButton(R.string.cancer, new FinishActivityListener(this));
        // Back and outside taps are ignored, so the user must choose purchase or cancel.
        builder.setCancelable(false);
        builder.create().show();
    }

    void updateListState(boolean premium) {
        if (premium) {
            enableList();
        } else {
            disableList();
        }
    }

    void showAlert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(logTag, "Showing alert dialog: " + message);
        bld.create().show();
    }

    void bindHeader() {
        settings = AppPreferences.getInstance(this);

        if(AppVariant.isVariant300Or310()) {
            if (AppUtils.isNetworkConnected(getApplicationContext())) {
                String base64EncodedPublicKey =
                        "YOUR_BASE64_ENCODED_PUBLIC_KEY";
                billingHelper = new BillingHelper(this, base64EncodedPublicKey);
                billingHelper.setDebugLogging(true);
                billingHelper.startSetup(new BillingSetupListener(this));
            } else {
                // Offline, the stored flag alone decides; false disables the list and shows the
                // purchase dialog.
                updateListState(settings.getUpgradePhishing(false));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (billingHelper != null) {
            // The helper claims its own request codes. When it does, the result also reaches
            // super; an unclaimed result with code 1001 closes the screen, and any other is
            // dropped. With no helper, results are ignored entirely.
            if (billingHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            } else if(requestCode == 1001) {
                finish();
            }
        }
    }
}
