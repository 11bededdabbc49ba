/*
 * Handles the add button on the SMS keyword screen. It reads and trims the text field, rejects
 * empty input or a keyword the store already holds, and otherwise asks PhoneBlockKeywordStore to
 * save it. Every branch ends in a toast. Only a successful save changes the screen: it adds a row
 * to the activity's list, refreshes the adapter and clears the field.
 */
package jp.velberia.kmsplus.block;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;

class AddKeywordClickListener implements View.OnClickListener {
	final PhoneBlockSmsKeywordActivity activity;

	AddKeywordClickListener(PhoneBlockSmsKeywordActivity activity) { super(); this.activity = activity; }
	public void onClick(View v) {
		EditText editText=(EditText)activity.findViewById(R.id.phone_block_sms_keyword_edittext);
		String s=editText.getText().toString().trim();
		if (TextUtils.isEmpty(s)) {
			activity.showToast(R.string.input_empty);
		} else {
			String keyword=s.trim();
			if (PhoneBlockKeywordStore.getInstance(activity.getBaseContext()).containsKeyword(keyword)) {
				activity.showToast(R.string.phone_block_add_sms_keyword_eixst);
			} else {
				if (PhoneBlockKeywordStore.getInstance(activity.getBaseContext()).addKeyword(keyword)) {
					activity.showToast(activity.getString(R.string.phone_block_add_sms_keyword_succeed)+keyword);
					HashMap<String, String> row=new HashMap<String, String>();
					row.put("keyword", keyword);

					// Index 0 puts the new keyword at the top of the list. The row uses the same
					// "keyword" key that KeywordAdapter binds and DeleteKeywordClickListener
					// reads.
					activity.keywords.add(0,row);
					activity.adapter.notifyDataSetChanged();
					editText.setText("");
				} else {
					activity.showToast(R.string.phone_block_add_sms_keyword_failed);
				}
			}
		}
	}
}
