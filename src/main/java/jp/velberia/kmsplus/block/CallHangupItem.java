/*
 * Builds a settings row that shows the call setting label with a hang-up value on the right. The
 * view is inflated once with the constructor's context and kept in rootView, so each later getView
 * returns the same view.
 */
package jp.velberia.kmsplus.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

class CallHangupItem extends BaseItem {
	private View rootView;
	private Context context;

	public CallHangupItem(PhoneBlockSetActivity activity, Context context) {
		super(activity);
		this.context = context;
	}

	@Override
	public View getView() {
		if (rootView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(R.layout.layout_ltext_rtext_rimage,null);
			((TextView)rootView.findViewById(R.id.layout_ltext_rtext_rimage_ltext)).setText(R.string.phone_block_call_set);
			((TextView)rootView.findViewById(R.id.layout_ltext_rtext_rimage_rtext)).setText(R.string.phone_block_call_hangup);
			ImageView imageView=((ImageView)rootView.findViewById(R.id.layout_ltext_rtext_rimage_rimage));
			imageView.setBackgroundResource(R.drawable.arrow_right);
			// INVISIBLE hides the arrow but keeps its space in the layout, so this row lines up
			// with rows that show one. onItemClick is empty, so clicking the row does nothing.
			imageView.setVisibility(View.INVISIBLE);
		}
		return rootView;
	}

	@Override
	public void onItemClick() {
	}
}
