/*
 * Orders item maps by their app_name label so AppLockSubPageHandler can sort the list after each
 * scan or change.
 */
package jp.velberia.kmsplus.appLock;

import java.util.Comparator;
import java.util.HashMap;

class LabelComparator implements Comparator {

    final AppLockSubPageHandler handler;

    LabelComparator(AppLockSubPageHandler handler) {
        this.handler = handler;
    }

    public int compareLabels(HashMap arg0, HashMap arg1) {
        String str0 = (String) arg0.get(AppLockSubPage.appNameKey);
        String str1 = (String) arg1.get(AppLockSubPage.appNameKey);
        // String.compareTo compares UTF-16 code units, so the order is case-sensitive. For
        // example, "Zoo" sorts before "apple".
        return str0.compareTo(str1);
    }

    public int compare(Object obj0, Object obj1) {
        HashMap item0 = (HashMap) obj0;
        HashMap item1 = (HashMap) obj1;
        return compareLabels(item0, item1);
    }
}
