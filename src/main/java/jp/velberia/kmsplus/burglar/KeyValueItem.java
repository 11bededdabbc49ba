package jp.velberia.kmsplus.burglar;

/**
 * 键值对的项
 */
public class KeyValueItem {
    final LocationFinder owner;
    /**
     * 提示内容
     */
	public String key;
    /**
     * 实际的值
     */
	public String value;

	/**
	 * 键值对的项
	 * @param locFinder 位置查寻器
	 */
	public KeyValueItem(LocationFinder locFinder) {
		owner = locFinder;
	}
}
