/*
 * A switch row keeps its on state in a field and mirrors it in the right image. toggle flips the
 * state and redraws the image, and isOn reports the current value. As in ArrowRowItem, the
 * constructor inflates the layout before calling the setters, because they look up child views in
 * it.
 */
package jp.velberia.kmsplus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

// Row with two text lines and a switch image on the right
public class TextSwitchItem extends RowItem
{	
	private Context context = null;
	private String topText = null;
	private String bottomText = null; 
	private boolean on = false;
	private View view = null;
	
	public TextSwitchItem(Context context, String topText, String bottomText, boolean on)
	{
		this.context = context;

		LayoutInflater factory = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = factory.inflate(R.layout.layout_lttext_lbtext_rimage, null);
		
		this.setTopText(topText);
		this.setBottomText(bottomText);
		this.setOn(on);
	}
	
	public View getView()
	{
		return view;
	}
	
	public void setTopText(String topText)
	{
		this.topText = topText;
		
		TextView topTextView = (TextView)view.findViewById(R.id.layout_lttext_lbtext_rimage_lttext);
		// Unlike the bottom line, the top line is never hidden; a null value just shows no text.
		topTextView.setText(this.topText);
	}
	
	public void setOn(boolean on)
	{
		this.on = on;

		ImageView rightImage = (ImageView)view.findViewById(R.id.layout_lttext_lbtext_rimage_rimage);
		rightImage.setBackgroundResource(this.on ? R.drawable.switch_on_normal : R.drawable.switch_off_normal);
	}

	public void toggle() 
	{
		this.on = !this.on;

		ImageView rightImage = (ImageView)view.findViewById(R.id.layout_lttext_lbtext_rimage_rimage);
		// Redraws the same images as setOn, so the picture always matches the new state.
		rightImage.setBackgroundResource(this.on ? R.drawable.switch_on_normal : R.drawable.switch_off_normal);
	}
	
	public void setBottomText(String bottomText)
	{
		this.bottomText = bottomText;
		
		TextView textView = (TextView)view.findViewById(R.id.layout_lttext_lbtext_rimage_lbtext);
		// A null bottom line is hidden with GONE, so the row shrinks to the top line alone.
		textView.setVisibility(this.bottomText == null ? View.GONE : View.VISIBLE);
		textView.setText(this.bottomText == null ? "" : this.bottomText);
	}
	
	public boolean isOn()
	{
		return this.on;
	}
}
