/*
 * Wraps a MalwareModel with a CloudBehaviorDecoder parsed from the model's desc hex string, and
 * combines the decoded bits with the model's own answers into adware, risk, privacy and battery
 * verdicts.
 */
package com.drarivik.cloudsdk;

import android.text.TextUtils;

import com.drarivik.duba.ibattery.data.IBatteryCode;

public class CloudApkInfo
{

	public MalwareModel mModel;
	public CloudBehaviorDecoder mDecoder = null;

	public CloudApkInfo(MalwareModel malModel)
	{
		mModel = malModel;
		// isEmpty also covers null; decoding "0" instead avoids BigInteger's NumberFormatException
		// on an empty string and leaves every bit clear, so all decoder-based verdicts are false.
		if(TextUtils.isEmpty(mModel.desc))
		{
			mDecoder = new CloudBehaviorDecoder("0", 16);
		}
		else
		{
			mDecoder = new CloudBehaviorDecoder(mModel.desc, 16);
		}

	}

	public int GetAdwareSdkNum()
	{
		return mDecoder.GetADSDKNumber();
	}

	public boolean IsAdResEvil()
	{
		return IsAdware() && mDecoder.GetAdResEvil();
	}

	public boolean IsAdware()
	{
		return mDecoder.GetAdScanValid() && mDecoder.GetADSDKNumber() > 0;
	}

	public boolean IsEvilPower()
	{
		// Here the power and evil bits count even when the module count is 0, unlike IsAdware.
		return IsVirus() || (mDecoder.GetAdScanValid() && (mDecoder.GetAdResPower() || mDecoder.GetAdResEvil()));
	}

	public boolean IsVirus()
	{
		return mModel.isBlack();
	}
	
	public IBatteryCode getBatteryCode(){
		return mModel.getBatteryCode();
	}
	
	public String getBatteryCodeString(){
		return mModel.getBatteryString();
	}
	
	public boolean isAutoRunBatteryApp(){
		IBatteryCode batteryCode = mModel.getBatteryCode();
		// A model without a battery code counts as not risky.
		if(batteryCode == null){
			return false;
		}
		return batteryCode.isRiskBattery();
	}

	public boolean isFastBatteryApp() {
		IBatteryCode batteryCode = mModel.getBatteryCode();
		if(batteryCode == null){
			return false;
		}
		return batteryCode.isStaticAbnormalBattery();
	}
	
	public boolean isMalPrivacy(){
		return mDecoder.isMalPrivacy();
	}
}
