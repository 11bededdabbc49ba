/*
 * Base row for the app-log settings list. It holds a title resource, optional value text and icon,
 * inflates a left-text, right-text, right-image layout once, and calls refreshContent each time
 * createView runs. Subclasses override refreshContent, updateTextColor and onClick, which do
 * nothing here.
 */
package jp.velberia.kmsplus;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

class AppLogSettingItem {
	private Context context = null;
	private int titleRes = 0;
	private String value = null;
	protected TextView titleView = null;
	protected TextView valueView = null;
	protected ImageView iconView = null;
	private int iconRes = 0;
	private View view = null;
	final AppLogSetActivity activity;
	
	public AppLogSettingItem( AppLogSetActivity activity,Context context, int titleRes, String value, int iconRes) {
		super();
		this.activity = activity;
		this.context = context;
		this.titleRes = titleRes;
		this.value = value;
		this.iconRes = iconRes;
	}

	public void updateTextColor() {
		
	}
	
	public View createView() {
    	// The view is inflated and cached on the first call only; later calls return the same view
    	// after refreshing it.
    	if (view == null) {
    		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		view = inflater.inflate(R.layout.layout_ltext_rtext_rimage, null);
    		titleView = (TextView) view.findViewById(R.id.layout_ltext_rtext_rimage_ltext);
    		titleView.setText(titleRes);
    		valueView = (TextView) view.findViewById(R.id.layout_ltext_rtext_rimage_rtext);
    		// A null or empty value hides the text view; subclasses that write text in
    		// refreshContent make it visible again.
    		if (!TextUtils.isEmpty(this.value)) {
    			valueView.setText(this.value);
    		} else {
    			valueView.setVisibility(View.GONE);
    		}
    		iconView = (ImageView) view.findViewById(R.id.layout_ltext_rtext_rimage_rimage);
    		// An icon resource of 0 means no icon, so the image view is hidden.
    		if (iconRes != 0) {	
    			iconView.setBackgroundResource(iconRes);
    		} else {
    			iconView.setVisibility(View.GONE);
    		}
    	}
    	refreshContent();
					
    	return view;
    }	
	public void refreshContent() {
    }
	
	public void onClick() {
		
	}
}
