/*
 * Plain holder for one package's traffic, mirroring a rank-list table row; action selects insert
 * (1) or update (2) when saved.
 */
package jp.velberia.kmsplus.traffic;

class ProcessTraffic {
	public int action;
	public String packageName;
	public double today3gTraffic = 0;
	public double month3gTraffic = 0;
	/**
	 * 上次检测流量
	 */
	public double lastTraffic = 0;
	public String appName;
}
