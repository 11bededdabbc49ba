/*
 * Abstract base for a settings entry with a single action hook.
 */
package jp.velberia.kmsplus.appLock;

public abstract class SettingItem {

	public abstract void onAction();

}
