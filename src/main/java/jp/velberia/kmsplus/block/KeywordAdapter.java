/*
 * SimpleAdapter for the keyword list. After the base class binds each row, it makes the row
 * focusable and clickable and sets its background. It also turns the right-hand image into a
 * delete button. The button carries the row's data map as its tag, and DeleteKeywordClickListener
 * reads that tag to learn which keyword to remove.
 */
package jp.velberia.kmsplus.block;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.List;
import java.util.Map;

class KeywordAdapter extends SimpleAdapter {
	final PhoneBlockSmsKeywordActivity activity;

	public KeywordAdapter(PhoneBlockSmsKeywordActivity activity, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item=super.getView(position, convertView, parent);
		item.setFocusable(true);
		item.setClickable(true);
		item.setBackgroundResource(R.drawable.list_corner_shape);
		ImageView imageView=(ImageView)item.findViewById(R.id.layout_ltext_rimage_rimage);
		imageView.setBackgroundResource(R.drawable.block_delete_btn);
		// getItem returns the map at this position. Because the tag is reset on every bind, a
		// recycled view never keeps a stale row.
		imageView.setTag(this.getItem(position));
		imageView.setOnClickListener(new DeleteKeywordClickListener(this));
		return item;
	}
}
