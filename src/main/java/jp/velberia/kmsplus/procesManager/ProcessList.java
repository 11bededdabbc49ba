/*
 * A raw ArrayList of ProcessItem rows that also keeps a reference to its activity.
 */
package jp.velberia.kmsplus.procesManager;

import java.util.ArrayList;

class ProcessList extends ArrayList {

  ProcessList(ProcessManageActivity a) {
    activity = a;
  }

  final ProcessManageActivity activity;
}
