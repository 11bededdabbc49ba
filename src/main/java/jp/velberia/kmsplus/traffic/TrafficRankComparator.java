/*
 * Comparator that orders traffic rank rows, each a Map, by their "3gtraffic" Double from largest
 * to smallest.
 */
package jp.velberia.kmsplus.traffic;

import java.util.Comparator;
import java.util.Map;

class TrafficRankComparator implements Comparator {
    final TrafficRankListActivity activity;

    TrafficRankComparator(TrafficRankListActivity activity) {
        this.activity = activity;
    }

    public int compareTraffic(Map m1, Map m2) {
        Double flow1 = (Double) m1.get("3gtraffic");
        Double flow2 = (Double) m2.get("3gtraffic");
        // The operands are swapped to get descending order: 5.0 against 2.0 gives
        // 2.0.compareTo(5.0) < 0, so the 5.0 row comes first. Both maps must hold a Double under
        // this key.
        return flow2.compareTo(flow1);
    }

    @Override
    public int compare(Object object1, Object object2) {
        Map m1 = (Map) object1;
        Map m2 = (Map) object2;
        return compareTraffic(m1, m2);
    }
}
