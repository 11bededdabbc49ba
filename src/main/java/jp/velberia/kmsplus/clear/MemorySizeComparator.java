/*
 * Orders process row maps by "memsize" from largest to smallest; for example, 300 sorts before
 * 120. Every row must hold a Long under "memsize", or the cast fails.
 */
package jp.velberia.kmsplus.clear;

import java.util.Comparator;
import java.util.HashMap;

class MemorySizeComparator implements Comparator {
    final MemoryClearActivity activity;

    MemorySizeComparator(MemoryClearActivity memoryActivity) {
        this.activity = memoryActivity;
    }
    
    public int compareMemSize(HashMap<String,Object> first,HashMap<String,Object> second) {
        return ((Long)second.get("memsize")).compareTo((Long)first.get("memsize"));
    }
    
    @Override
    public int compare(Object first,Object second) {
        return compareMemSize((HashMap<String,Object>)first,(HashMap<String,Object>)second);
    }
}
