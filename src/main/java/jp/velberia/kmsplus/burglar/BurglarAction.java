/*
 * Gives each anti-theft action one execute() entry point; the implementations shown each start an
 * activity.
 */
package jp.velberia.kmsplus.burglar;

/**
 * 防盗动作接口
 */
interface BurglarAction {
	void execute();
}
