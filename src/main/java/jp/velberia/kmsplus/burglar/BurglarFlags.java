package jp.velberia.kmsplus.burglar;

/**
 * 防盗的标识类
 */
public class BurglarFlags {
	/**
	 * 防盗是否已经启动
	 */
	private static boolean started = false;

}
