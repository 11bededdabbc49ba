package com.drarivik.duba.ibattery.data;

/**
 * Battery behaviour the cloud reports for an app.
 */
public interface IBatteryCode {

	boolean isRiskBattery();

	boolean isStaticAbnormalBattery();
}
