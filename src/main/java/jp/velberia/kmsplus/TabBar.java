/*
 * Horizontal bar of equal-weight tabs kept in a SparseArray keyed by the caller's index. addTab
 * inflates a node, activates it only when it is the first tab, and tags its clickable area with
 * the index for TabClickListener. setSelect marks only the tab whose key matches as selected.
 */
package jp.velberia.kmsplus;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ikingsoftjp.mguardprooem9.R;

public class TabBar extends LinearLayout {
	private SparseArray tabNodes = null;
	TabBarListener eventListener = null;
	private int selectedIndex = 0;

	public TabBar(Context context) {
		super(context);
		if (tabNodes == null) {
			tabNodes = new SparseArray();
		}
	}

	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (tabNodes == null) {
			tabNodes = new SparseArray();
		}
	}

	public void addTab(int index, String label) {
		RelativeLayout nodeView = (RelativeLayout) (View.inflate(getContext(),
				R.layout.layout_tabbar_node, null));
		super.addView(nodeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
		// Only the first tab added starts activated, and selectedIndex stays 0 until setSelect
		// runs, whatever index that first tab used.
		boolean isActivated = (tabNodes.size() == 0);
		TabItem item = new TabItem(this, getContext(), index, nodeView, isActivated);
		item.setLabel(label);
		tabNodes.put(index, item);
		View clickableArea = nodeView
				.findViewById(R.id.idClickableArea);
		clickableArea.setTag(index);
		clickableArea.setOnClickListener(new TabClickListener(this));
	}

	public int getSelect() {
		return selectedIndex;
	}

	public void setOnEventListener(TabBarListener paramsListener) {
		// A null listener keeps the existing one.
		if (paramsListener != null) {
			eventListener = paramsListener;
		}
	}

	public void setSelect(int index) {
		for (int i = 0; i < tabNodes.size(); i++) {
			int keyAt = tabNodes.keyAt(i);
			boolean isActivated = (keyAt == index);
			if (isActivated) {
				((TabItem) (tabNodes.valueAt(i))).setSelected(true);
			} else {
				((TabItem) (tabNodes.valueAt(i))).setSelected(false);
			}
		}
		// selectedIndex is stored even when no tab has that key, in which case every tab is
		// deselected.
		selectedIndex = index;
	}
}
