package jp.velberia.kmsplus.clear;

import java.util.Comparator;
import java.util.HashMap;

class SizeComparator implements Comparator {
    final SysFileClearPage owner;

    SizeComparator(SysFileClearPage activity) {
        owner = activity;
    }

    /**
     * Orders maps by their "size" Long, largest first, because the second argument's size is
     * compared to the first's.
     */
    public int compareSizes(HashMap object, HashMap object1) {
        Object obj;
        Object obj1;
        obj = (Long)object1.get("size");
        obj1 = (Long)object.get("size");
        return ((Long) (obj)).compareTo((Long) obj1);
    }

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareSizes((HashMap)lhs, (HashMap)rhs);
	}
}
