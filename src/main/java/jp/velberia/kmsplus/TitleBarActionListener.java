/*
 * Callback for title bar buttons, where which is 0 for the left action and 1 for the right.
 */
package jp.velberia.kmsplus;

public abstract class TitleBarActionListener
{
	public abstract void onActionSelected(int which);
}
