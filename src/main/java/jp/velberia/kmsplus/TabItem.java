/*
 * Wraps one tab's container view. It stores the tab's index as the view tag for TabClickListener,
 * sets the label text and marks the selected tab with a highlighted background.
 */
package jp.velberia.kmsplus;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

class TabItem	
{
	final TabBar tabBar;
	
	private RelativeLayout container = null;//container
	private View separator = null;//seperator
	private TextView label = null;//tab label
		
	public TabItem(TabBar tabBar, Context context,  int index, RelativeLayout container, boolean selected)
	{
		this.tabBar = tabBar;
		this.container = container;
				
		// The tag must be an Integer because TabClickListener casts it back to read the index.
		this.container.setTag(index);
				
		if(this.container != null)
		{
			this.separator = this.container.findViewById(R.id.idTabBarSepartor);
			this.label = (TextView)this.container.findViewById(R.id.idTabBarText);//show text
			
			if (AppVariant.isVariant104()) {
				label.setTextColor(context.getResources().getColor(R.color.white));
			}
			
			if (AppVariant.isVariant104()) {
				label.setTextColor(context.getResources().getColor(R.color.white));
			}
			
			// At construction an unselected tab shows its separator; setSelected later changes
			// only the background and leaves the separator as it is.
			if(selected)
				this.setSelected(true);
			else
				this.separator.setVisibility(View.VISIBLE);
		}
	}
	
	public void setLabel(String aLabel)
	{
		this.label.setText(aLabel);
	}

	public void setSelected(boolean selected)
	{
		int selectedColor = 0;
		selectedColor = selected ? R.color.tabBarNodePressed : 0;

		if(selectedColor != 0)
			container.setBackgroundColor(this.tabBar.getResources().getColor(selectedColor));
		else
			container.setBackgroundColor(Color.TRANSPARENT);
	}
}
