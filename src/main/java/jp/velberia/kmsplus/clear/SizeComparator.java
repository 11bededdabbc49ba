/*
 * Orders scan-result maps by their "size" Long, largest first, because it compares the second
 * map's size against the first's; sizes 10 and 30 sort as 30, then 10.
 */
package jp.velberia.kmsplus.clear;

import java.util.Comparator;
import java.util.HashMap;

class SizeComparator implements Comparator {
    final SysFileClearPage owner;

    SizeComparator(SysFileClearPage activity) {
        owner = activity;
    }

    public int compareSizes(HashMap first, HashMap second) {
        // Both maps must hold a Long under "size"; a missing or null entry throws on compareTo.
        Long secondSize = (Long)second.get("size");
        Long firstSize = (Long)first.get("size");
        return secondSize.compareTo(firstSize);
    }

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareSizes((HashMap)lhs, (HashMap)rhs);
	}
}
