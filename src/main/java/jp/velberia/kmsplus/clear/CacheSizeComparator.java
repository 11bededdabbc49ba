/*
 * Sorts list rows ascending by the Long under "cachesize"; each row must carry that key, as
 * onItemScanned puts it.
 */
package jp.velberia.kmsplus.clear;

import java.util.Comparator;
import java.util.HashMap;

class CacheSizeComparator implements Comparator {
		
		final CacheClearPage page;
		CacheSizeComparator(CacheClearPage page) {
			this.page = page;
		}
		public int compareCacheSize(HashMap map1, HashMap map2) {
			Long size1 = (Long) map1.get("cachesize");
			Long size2 = (Long) map2.get("cachesize");
			return size1.compareTo(size2);
		}
		
		@Override
		public int compare(Object obj1, Object obj2) {
			return compareCacheSize((HashMap) obj1, (HashMap) obj2);
		}

	}
