/*
 * Holds one contact's fields in a SparseArray under integer keys. getValue returns null for any
 * key that was never set.
 */
package jp.velberia.kmsplus.privacy;

import android.util.SparseArray;

/**
 * 联系人数据
 *
 *
 * 作为{@link ContactList}的数据项，每一索引表示一条联系人数据记录的一个域
 */
class ContactRecord {

  final ContactPage panel;

  /**
   * 联系人记录的数据值，其键对应为整形常量
   */
  private final SparseArray values;

  ContactRecord(ContactPage panel) {

    super();
    this.panel = panel;
    this.values = new SparseArray();
  }

  public Object getValue(int key) {

    return this.values.get(key);
  }

  public void setValue(int key, Object value) {

    // Putting a key that already exists replaces its value.
    this.values.put(key, value);
  }
}
