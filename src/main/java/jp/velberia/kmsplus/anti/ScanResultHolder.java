/*
 * Mutable holder that pairs an int value, which reads -100 until it is set, with an AppScanInfo
 * result.
 */
package jp.velberia.kmsplus.anti;

class ScanResultHolder
{
	private int value=-100;
	private AppScanInfo result;

	public ScanResultHolder()
	{
	}

	public int getValue()
	{
		return value;
	}
	public void setValue(int value)
	{
		this.value = value;
	}
	public void setResult(AppScanInfo result)
	{
		this.result = result;
	}
	public AppScanInfo getResult()
	{
		return result;
	}
}
