/*
 * Fixed rule-name strings, one getter per rule, each returning a constant. Any stored or compared
 * name depends on these values staying the same.
 */
package com.drarivik.duba.ibattery.util;

public class ButteryRuleNameConventor {
	
	/**
	 * Unlike the other getters, this returns a Chinese label rather than a short lowercase code.
	 */
	public static String getUserSetName() {
		return "用户设置";
	}
	
	public static String getUserPresentRuleName() {
		return "up";
	}
	
	public static String getAlarmAlignName() {
		return "aa";
	}
	
	public static String getAutostartRuleName() {
		return "datr";
	}
	
	public static String getAlarmReceiverRuleName() {
		return "awsl";
	}
	
	public static String getNightNotifyRuleName() {
		return "nnwso";
	}
	
	public static String getMorningNotifyRuleName() {
		return "mnwso";
	}
	
	public static String getInputMethodChangeRuleName() {
		return "dimc";
	}
	
	public static String getDefaultLauncherChangeRuleName() {
		return "dlc";
	}
	
	public static String getKillTimeWhenExitRuleName() {
		return "kwe";
	}
	
	public static String getAutoKillWhenLockScreenRuleName() {
		return "atkwsl";
	}
	
	public static String getRegularTaskWhenLockScreenRuleName() {
		return "rtwsl";
	}
	
	public static String getFurtherTaskWhenOpenScreenRuleName() {
		return "ftwso";
	}
	
}
