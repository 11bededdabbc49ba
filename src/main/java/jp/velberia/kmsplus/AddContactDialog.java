/*
 * Shows a list dialog of ways to add a contact, including the SMS-record row only when
 * AppVariant.hasStore() is true, and hands taps to AddContactClickListener. The listener reads
 * this object's context, activity and requestCode fields and assumes these exact row orders, so
 * adding or reordering rows needs a matching change to its index mapping.
 */
package jp.velberia.kmsplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.ikingsoftjp.mguardprooem9.R;

public class AddContactDialog {
	Context context = null;
	Activity activity = null;
	/**
	 * Passed unchanged to startActivityForResult so the calling activity can recognise the chosen
	 * contact in onActivityResult.
	 */
	int requestCode = 0;
	
	public AddContactDialog(Activity act, int requestCode) {
		activity = act;
		context = act.getBaseContext();
		this.requestCode = requestCode;
	}
	
	public void showAddContactDialog() {
		// Shadows the field with a fresh base context, used only for looking up the row strings.
		Context context = activity.getBaseContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		String items[] = null;
		if (!AppVariant.hasStore()) {
			items = new String[]{
					context.getString(R.string.strPrivacyAddContactByContact),// 从联系人列表中添加
					context.getString(R.string.strPrivacyAddContactByCallsRecord),// 从通话记录中添加
					context.getString(R.string.strPrivacyAddContactByInput),// 手动输入联系人
			};
		} else if (AppVariant.hasStore()) {
			items = new String[]{
					context.getString(R.string.strPrivacyAddContactByContact),// 从联系人列表中添加
					context.getString(R.string.strPrivacyAddContactBySmsRecord),// 从短信记录中添加
					context.getString(R.string.strPrivacyAddContactByCallsRecord),// 从通话记录中添加
					context.getString(R.string.strPrivacyAddContactByInput),// 手动输入联系人
			};
		} else {
			items = new String[]{
					context.getString(R.string.strPrivacyAddContactByContact),// 从联系人列表中添加
					context.getString(R.string.strPrivacyAddContactByCallsRecord),// 从通话记录中添加
					context.getString(R.string.strPrivacyAddContactByInput),// 手动输入联系人
			};
		}
		AddContactClickListener listener = new AddContactClickListener(this);
		builder.setItems(items, listener );
		final AlertDialog dialog = builder.create();
		dialog.show();
	}

}
