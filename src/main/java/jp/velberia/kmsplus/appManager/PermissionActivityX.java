package jp.velberia.kmsplus.appManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.AppUtils;
import jp.velberia.kmsplus.AppVariant;
import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.billing.util.BillingHelper;
import jp.velberia.kmsplus.billing.util.Purchase;
import jp.velberia.kmsplus.billing.util.PurchaseListener;

/**
 * Permission manager: the eight permission groups of PermissionView. On variants 300 and 310 the
 * list stays disabled until the in-app item "premium" is bought.
 */
public class PermissionActivityX extends BaseActivity {
	PermissionView permissionView;
	AppPreferences prefs;
	boolean premium = false;
	BillingHelper billing;
	// Listener of the inventory query, handed to billing.queryInventory.
	InventoryListener skuList = new InventoryListener(this);
	// Listener of the purchase flow, handed to billing.launchPurchaseFlow.
	PurchaseListener payload = new PurchaseResultListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitleRes(R.string.app_mgr_permission_mgr);
		permissionView = new PermissionView(this);
		setContentBody(permissionView.getView());
		super.onCreate(savedInstanceState);

		prefs = AppPreferences.getInstance(this);
		permissionView.refresh();
		if (AppVariant.isVariant300Or310()) {
			permissionView.listView.setEnabled(false);
			// Online, the purchase state arrives through SetupListener; offline the stored flag
			// decides.
			if (AppUtils.isNetworkConnected(getApplicationContext())) {
				billing = new BillingHelper(this, "YOUR_BASE64_PUBLIC_KEY");
				billing.setDebugLogging(true);
				billing.startSetup(new SetupListener(this));
			} else {
				setPremiumState(prefs.getUpgradePrivacy(false));
			}
		}
	}

	static boolean verifyPurchase(PermissionActivityX activity, Purchase purchase) {
		return activity.billing.verifyPurchase(purchase);
	}

	String buildPayload(Activity activity) {
		return billing.getPayload(activity);
	}

	void setPremiumState(boolean premium) {
		if (premium) {
			permissionView.listView.setEnabled(true);
			permissionView.listView.setBackgroundColor(Color.WHITE);
		} else {
			permissionView.listView.setEnabled(false);
			permissionView.listView.setBackgroundColor(Color.GRAY);
			showPurchaseDialog();
		}
	}

	private void showPurchaseDialog() {
		View layout = LayoutInflater.from(this).inflate(R.layout.dialog_purchase_option, null);
		((TextView) layout.findViewById(R.id.dialog_purchase_option_title)).setText(R.string.app_mgr_permission_mgr);
		((TextView) layout.findViewById(R.id.dialog_purchase_option_text)).setText(R.string.google_bill_permission_msg);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("オプション購入");
		builder.setView(layout);
		builder.setPositiveButton(R.string.purchase, new PurchaseClickListener(this));
		builder.setNegativeButton(R.string.cancer, new FinishClickListener(this));
		builder.setCancelable(false);
		builder.create().show();
	}

	void showMessage(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setNeutralButton("OK", null);
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The purchase flow's result goes to billing; everything else to the group list.
		if (billing != null && billing.handleActivityResult(requestCode, resultCode, data))
			return;
		super.onActivityResult(requestCode, resultCode, data);
		permissionView.onResult(requestCode, resultCode, data);
	}
}
