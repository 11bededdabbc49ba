/*
 * Base for list rows: getView supplies the row's view, and toggle flips its state where it has
 * one.
 */
package jp.velberia.kmsplus;

import android.view.View;

public abstract class RowItem
{
	public abstract View getView();
	public abstract void toggle();
}
