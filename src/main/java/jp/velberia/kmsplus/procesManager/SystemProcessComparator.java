/*
 * Comparator for the scan handler's sort, ordering ProcessItems by their stored memory value.
 */
package jp.velberia.kmsplus.procesManager;

import java.util.Comparator;

/**
 * 按占用内存降序排序
 */
class SystemProcessComparator implements Comparator {

	final ProcessMessageHandler handler;

	SystemProcessComparator(ProcessMessageHandler processmessagehandler) {
		handler = processmessagehandler;
	}

	public int compareByMemory(ProcessItem p1, ProcessItem p2) {
		// Larger memory sorts first; equal values compare as 0.
		return Integer.compare(p2.getMemory(), p1.getMemory());
	}

	@Override
	public int compare(Object o1, Object o2) {
		// Casts both arguments, so sorting a list holding anything but ProcessItem throws
		// ClassCastException; memories 300 and 100 give a negative result, putting 300 first.
		return compareByMemory((ProcessItem) o1, (ProcessItem) o2);
	}

}
