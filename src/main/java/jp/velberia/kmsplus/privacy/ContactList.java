/*
 * Raw list that holds ContactRecord entries, tied to the page that owns it.
 */
package jp.velberia.kmsplus.privacy;

import java.util.ArrayList;

/**
 * 联系人列表
 * 
 * 
 */
class ContactList extends ArrayList {

  final ContactPage panel;

  ContactList(ContactPage panel) {
    super();
    this.panel = panel;
  }
}
