/*
 * Base for rows in PhishingActivity's list. The constructor inflates one layout and caches its
 * title TextView and icon ImageView. Subclasses fill these in bind and react in onItemClick.
 * Because getView calls bind every time, the text and icon are refreshed on each request.
 */
package jp.velberia.kmsplus.phishing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

abstract class PhishingRowView {
    protected View view;
    protected TextView titleView;
    protected ImageView iconView;
    final PhishingActivity activity;
    
    public PhishingRowView(PhishingActivity phishingActivity, Context context) {
        this.activity = phishingActivity;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with no parent leaves attaching to the caller, and layout params from the root
        // element are not applied.
        this.view = inflater.inflate(R.layout.layout_ltext_rimage, (ViewGroup)null);
        this.titleView = (TextView)view.findViewById(R.id.layout_ltext_rimage_ltext);
        this.iconView = (ImageView)view.findViewById(R.id.layout_ltext_rimage_rimage);
    }
    
    protected abstract void bind();
    
    public View getView() {
        bind();
        return view;
    }
    
    public abstract void onItemClick();
}
