/*
 * Plain holder of traffic totals; callers read its values as kilobytes.
 */
package jp.velberia.kmsplus.traffic;

class TrafficRecord {
    public int unit = 0;

    public double totalTraffic = 0;
    public double dayTraffic = 0;

    public double baseTraffic = 0;
    public double monthTraffic = 0;

    public TrafficRecord() {
    }

}
