package jp.velberia.kmsplus;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener2 implements View.OnClickListener
{
	private final View.OnClickListener listener;
			
	DismissClickListener2(View.OnClickListener listener)
	{
		this.listener = listener;
	}
	/**
	 * Runs the wrapped listener first, then dismisses the AlertDialog stored as the clicked view's
	 * tag, which must be set.
	 */
	public void onClick(View v)
	{
		if (listener!=null) listener.onClick(v);
		((AlertDialog)v.getTag()).dismiss();
	}
}
