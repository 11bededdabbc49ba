/*
 * Holds seven command keyword strings, including the 位置 that BurglarSession checks, in one public
 * static array.
 */
package jp.velberia.kmsplus.burglar;

public class SmsCommands {
	public static final String smsCommands[] = { "burglar", "位置", "削除", "ロック",
			"アラーム", "response", "解除" };

}
