package jp.velberia.kmsplus.traffic;

/**
 * Receives the confirmed input. The value is always in MB, even when the unit is 2, which is GB.
 */
public interface TrafficInputCallback {
	/**
	 * 
	 * @param value
	 *            traffic in MB
	 * @param unit
	 *            1 MB, 2 GB
	 */
	void onTrafficSet(long value, int unit);
}
