/*
 * Data holder for one list entry: name, number, creation and update times, and hit statistics.
 */
package jp.velberia.kmsplus.block;

class BlockRule {
	public String contactName;
    public String phoneNumber;
    public long createdAt;
    public long updatedAt;
    public long lastHitTime;
    public long hitCount;
}
