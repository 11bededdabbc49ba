/*
 * Callback that receives the index of the tab the user selected.
 */
package jp.velberia.kmsplus;

public abstract class TabBarListener 
{
	public abstract void onTabSelected(int index);
}
