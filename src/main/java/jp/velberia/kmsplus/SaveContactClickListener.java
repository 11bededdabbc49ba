/*
 * Handles OK on the manual add-contact screen. An empty number shows the inline hint. A number
 * already in the privacy database shows a toast and keeps the screen open. Otherwise the contact
 * is packed into a ContactEntryList and returned to the caller with result code 1000, and the
 * screen closes.
 */
package jp.velberia.kmsplus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.privacy.ContactEntryList;
import jp.velberia.kmsplus.privacy.PrivacyDatabase;

class SaveContactClickListener implements View.OnClickListener {
    final ContactAddManualView owner;
    SaveContactClickListener(ContactAddManualView owner) { this.owner = owner; }
    @Override
    @SuppressLint("HandlerLeak")
    public void onClick(View v) {
        String phoneNum = owner.phoneNumEdit.getText().toString().trim();
        String name = owner.nameEdit.getText().toString().trim();
        
        if(phoneNum.equals("")) {
            owner.hintView.setText(owner.activity.getString(R.string.strPrivacyNoPhoneNum));
            owner.hintView.setVisibility(View.VISIBLE);
        } else {
            // A lookup result of -1 means the number is not yet in privacy.db. The field text
            // checked here has already been rewritten by PhoneNumTextWatcher.
            if(PrivacyDatabase.findContactIdByNumber(owner.context, "privacy.db", phoneNum) != -1) {
                Toast.makeText(owner.context, R.string.privacy_phonenum_exist,
                        Toast.LENGTH_SHORT).show();
                owner.phoneNumEdit.requestFocus();
                return;
            }
            
            Intent intent = new Intent();
            ContactEntryList contact = new ContactEntryList();
            // Only the number is required; the name may be empty.
            contact.addContact(phoneNum, name, 0);
            intent.putExtra("data", contact);
            // The caller receives result code 1000, with the contact under the "data" extra.
            owner.activity.setResult(1000, intent);
            owner.activity.finish();
        }
    }
}
