/*
 * A list row that shows a title, an optional middle line, optional right text and a fixed right
 * arrow image. The constructor inflates the layout once, and each setter both stores its value and
 * updates the matching child view, so the view must exist before any setter runs.
 */
package jp.velberia.kmsplus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

public class ArrowRowItem extends RowItem
{	
	private Context context = null;
	private String title = null;
	private String middleText = null; 
	private String rightText = null;
	private View view = null;
	
	public ArrowRowItem(Context context, String title, String middleText, String rightText)
	{
		this.context = context;
		
		LayoutInflater factory = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the caller gets it through getView and adds it to its own
		// container.
		view = factory.inflate(R.layout.layout_mtt_mbt_rt_ri, null);
		
		this.setTitle2(title);
		this.setMiddleText(middleText);
		this.setRightText(rightText);
		
		ImageView imageView = (ImageView)view.findViewById(R.id.layout_mtt_mbt_rt_ri_rimage);
		imageView.setBackgroundResource(R.drawable.arrow_right);
	}
	
	public View getView()
	{
		return view;
	}
	
	public void setTitle2(String title)
	{
		this.title = title;
		
		TextView titleText = (TextView)view.findViewById(R.id.layout_mtt_mbt_rt_ri_mttext);
		titleText.setText(this.title);
	}

	/**
	 * Arrow rows have no on/off state, so toggling does nothing.
	 */
	public void toggle() 
	{
	}
	
	public void setMiddleText(String middleText)
	{
		this.middleText = middleText;
		
		TextView textView = (TextView)view.findViewById(R.id.layout_mtt_mbt_rt_ri_mbtext);
		// A null value hides the view with GONE so it takes no space, and its text is cleared.
		textView.setVisibility(this.middleText == null ? View.GONE : View.VISIBLE);
		textView.setText(this.middleText == null ? "" : this.middleText);
	}
	
	public void setRightText(String rightText)
	{
		this.rightText = rightText;
		
		TextView textView = (TextView)view.findViewById(R.id.layout_mtt_mbt_rt_ri_rtext);
		textView.setVisibility(this.rightText == null ? View.GONE : View.VISIBLE);
		textView.setText(this.rightText == null ? "" : this.rightText);
	}
}
