/*
 * Deletes the keyword whose row map KeywordAdapter stored as the clicked view's tag. The row
 * leaves the activity's list only after the store confirms removal; if the store refuses, a
 * failure toast is shown and the list is left as it was.
 */
package jp.velberia.kmsplus.block;

import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;

class DeleteKeywordClickListener implements View.OnClickListener {
	final KeywordAdapter owner;
	DeleteKeywordClickListener(KeywordAdapter owner){
		super();
		this.owner = owner;
	}
	@SuppressWarnings("unchecked")
	public void onClick(View v) {
		HashMap<String, String> row=(HashMap<String, String>)v.getTag();
		String keyword=row.get("keyword");
		if (PhoneBlockKeywordStore.getInstance(owner.activity.getBaseContext()).removeKeyword(keyword)) {
			owner.activity.showToast(owner.activity.getString(R.string.phone_block_delete_sms_keyword_succeed)+keyword);
			// remove(Object) matches by HashMap equality, which compares contents, so it removes
			// the first row holding this keyword.
			owner.activity.keywords.remove(row);
			owner.activity.adapter.notifyDataSetChanged();
		} else {
			owner.activity.showToast(R.string.phone_block_delete_sms_keyword_failed);
		}
	}
}
