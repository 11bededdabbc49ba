/*
 * Holds 256 cloud flags, one byte per bit, where index i is bit i of the number read from a hex
 * string, so index 0 is the lowest bit of the last hex digit. Constructors fill the array. The Get
 * and Set methods read or write single bits or the six-bit ad-module count, and getHexStr and
 * getAdHexStr pack the array back into hex. fromAdCode and getAdHexStr round-trip a 16-digit code
 * stored in bits 128–191.
 */
package com.drarivik.cloudsdk;

import java.math.BigInteger;

// 功能：
// Decode云端返回的行为分析信息

public class CloudBehaviorDecoder
{
	/**
	 * Same slot as BITS_ADWARE_TYPE_NOTIFY; the ad-type flags run from 160 to 176.
	 */
	public static final int BITS_ADWARE_TYPE_BEGIN = 160;

	/**
	 * Bit 128 is the lowest bit of the ad-code region. CloudApkInfo reads the count, power and
	 * evil bits only when this bit is set. The count field ends just before
	 * BITS_ADWARE_DEFINE_BEGIN, which shares 135 with the risk flag.
	 */
	public static final int BITS_ADWARE_DEFINE_RES_VALID = 128;
	// 是否有好的广告扫描结果:1有,0没有
	public static final int BITS_ADWARE_NUMBER_BEGIN = 129;
	// 广告模块数量res_adware_count_bits_count
	public static final int BITS_ADWARE_DEFINE_RISK = 135;
	// 是否有危险:1有,0没有
	public static final int BITS_ADWARE_DEFINE_EVIL = 136;
	// 是否恶意:1恶意,0不恶意
	public static final int BITS_ADWARE_DEFINE_BEGIN = 135;
	public static final int BITS_MALWARE_BEGIN = 0;
	/**
	 * fromAdCode fills bits 0–127 with zeros, so a decoder built that way always has this bit
	 * clear.
	 */
	public static final int IS_MAL_PRIVACY = 127;
	
	public static final int BITS_PRIVACY_BEGIN = 64;

	
	
	/**
	 * Bits 135–139 are single verdict flags; the risk flag at 135 has no accessor in this class.
	 */
	public static final int BITS_ADWARE_DEFINE_PIRACY = 137;
	// 是否盗版:1盗版,0不盗版
	public static final int BITS_ADWARE_DEFINE_WHITE = 138;
	// 是否白名单:1是,0不是
	public static final int BITS_ADWARE_DEFINE_POWER = 139;

	/**
	 * All ad-type flags fall inside bits 128–191, so getAdHexStr carries them.
	 */
	public static final int BITS_ADWARE_TYPE_NOTIFY = 160;
	// 【通知】：是否有通知类广告窗:1有,0没有
	public static final int BITS_ADWARE_TYPE_ADBAR = 161;
	// 【推荐】：是否有推荐条广告窗:1有,0没有
	public static final int BITS_ADWARE_TYPE_ADWALL = 162;
	// 【广告窗】：是否有内置广告墙:1有,0没有
	public static final int BITS_ADWARE_TYPE_GET_IMEI = 163;
	// 【信息】：是否有获取imei,macaddr等硬件信息:1有,0没有
	public static final int BITS_ADWARE_TYPE_PHONE_NUM = 164;
	// 【信息】：是否有获取手机号（电话号码、运营商等）:1有,0没有
	public static final int BITS_ADWARE_TYPE_APP_LIST = 165;
	// 【信息】：是否有获取安装软件列表:1有,0没有
	public static final int BITS_ADWARE_TYPE_READ_CONTACT = 166;
	// 【信息】：是否有读取电话薄:1有,0没有
	public static final int BITS_ADWARE_TYPE_GET_GPS = 167;
	// 【信息】：是否有获取地址gps, wifi,cellid:1有,0没有
	public static final int BITS_ADWARE_TYPE_LOAD_DEX = 168;
	// 【可执行】：是否有内置可执行插件:1有,0没有
	public static final int BITS_ADWARE_TYPE_SERVICE = 169;
	// 是否存在未写进manifest的起服务行为，service权限不足:1有,0没有
	public static final int BITS_ADWARE_TYPE_VIDEO = 170;
	// 【插件】：是否有插件行为:1有,0没有
	public static final int BITS_ADWARE_TYPE_SPRITE = 171;
	// 【精灵球】：是否有精灵球:1有,0没有
	public static final int BITS_ADWARE_TYPE_WRITE_SMS = 172;

	// 是否有发送短信行为，没有收短信，没有注册广播等行为:1有,0没有
	public static final int BITS_ADWARE_TYPE_READ_ACCOUNT = 173;
	// 【账户】：是否有读取账户行为:1有,0没有
	public static final int BITS_ADWARE_TYPE_AUTO_START = 174;
	// 【开机自启】：是否有开机自启，有广播接收开机自启等行为:1有,0没有
	public static final int BITS_ADWARE_TYPE_WAKE_LOCK = 175;
	// 【唤醒锁】：是否有唤醒行为:1有,0没有
	public static final int BITS_ADWARE_TYPE_POP_WIN = 176;
	// 【弹窗】:是否有弹窗



	private byte[] mBitsArray = new byte[256];

	/*
	 * bit 127 是否有隐私问题
	 */

	
	/*
	 *  bit128 广告扫描结果是否有效
	 *  bit129-134 存放广告模块数量，最多63
	 *  
	 */
	public CloudBehaviorDecoder(String hexStr, int radix)
	{
		// BigInteger throws NumberFormatException on an empty or malformed string. Bits above 255
		// are dropped in Sync; for example, "5" in radix 16 sets indexes 0 and 2.
		BigInteger hex = new BigInteger(hexStr, radix);
		Sync(hex, mBitsArray);
	}

	/**
	 * Copies exactly 256 entries, so a shorter array throws ArrayIndexOutOfBoundsException. Later
	 * changes to the caller's array do not reach this object, and any nonzero entry reads as set.
	 */
	public CloudBehaviorDecoder(byte[] bits)
	{
		System.arraycopy(bits, 0, mBitsArray, 0, 256);
	}

	/**
	 * Entry i becomes bit i%8 of byte i/8, so the first entry is the low bit, and a partial last
	 * group still gets its own byte. For example, [1,0,1] packs to 5.
	 */
	public static byte[] ConvertBitsArrayToByteArray(byte[] byteBitsArray)
	{
		byte[] res = new byte[(byteBitsArray.length / 8)
				+ ((byteBitsArray.length % 8 == 0) ? 0 : 1)];

		for (int i = 0; i < byteBitsArray.length; i++)
		{
			int curByteNum = (int) (i / 8);
			int bitNum = i % 8;
			if (bitNum == 0)
				res[curByteNum] = 0;

			if (byteBitsArray[i] != 0)
				res[curByteNum] |= (1 << bitNum);
		}
		return res;
	}

	/**
	 * Same packing, but fixed at 256 entries into 32 bytes; entries after 256 are ignored.
	 */
	public static byte[] ConvertBitsArrayToByteArray256(byte[] byteBitsArray256)
	{
		byte[] res = new byte[32];

		for (int i = 0; i < 256; i++)
		{
			int curByteNum = (int) (i / 8);
			int bitNum = i % 8;
			if (bitNum == 0)
				res[curByteNum] = 0;

			if (byteBitsArray256[i] != 0)
				res[curByteNum] |= (1 << bitNum);
		}
		return res;
	}

	/**
	 * The first entry of each group of eight becomes the high bit, so [1,0,0,0,0,0,0,0] packs to
	 * 0x80. Given a reversed flag array, it yields the number's big-endian bytes.
	 */
	public static byte[] ConvertBitsArrayToByteArrayBigEndian(
			byte[] byteBitsArray)
	{
		byte[] res = new byte[(byteBitsArray.length / 8)
				+ ((byteBitsArray.length % 8 == 0) ? 0 : 1)];

		for (int i = 0; i < byteBitsArray.length; i++)
		{
			int curByteNum = (int) (i / 8);
			int bitNum = i % 8;
			if (bitNum == 0)
				res[curByteNum] = 0;

			if (byteBitsArray[i] != 0)
				res[curByteNum] |= (1 << (7 - bitNum));
		}
		return res;
	}

	/**
	 * Unpacks each byte high bit first, so 0x80 becomes 1 followed by seven 0s. The assert checks
	 * length only when assertions are enabled.
	 */
	public static byte[] ConvertByteArrayToBitsArrayBigEndian(
			byte[] byteArray32)
	{
		assert (byteArray32.length == 32);

		byte[] res = new byte[byteArray32.length * 8];

		for (int i = 0; i < byteArray32.length; i++)
		{
			for (int j = 0; j < 8; j++)
			{
				res[i * 8 + 7 - j] = (byte) ((byteArray32[i] >> j) & 1);
			}
		}

		return res;
	}

	/**
	 * Pads or trims the number to 32 big-endian bytes, spreads them into 256 bits with the highest
	 * first, and then reverses them so that index i holds bit i.
	 */
	private void Sync(BigInteger hex, byte[] byteArray256)
	{
		assert (byteArray256.length == 256);

		// toByteArray can return fewer than 32 bytes, or 33 when bit 255 is set and a leading sign
		// byte is added.
		byte[] res = paddingByteArray(hex.toByteArray());
		res = ConvertByteArrayToBitsArrayBigEndian(res);
		res = reverse(res);

		assert (res.length <= 256);

		for (int i = 0; i < byteArray256.length; i++)
		{
			if (i < res.length)
			{
				byteArray256[i] = res[i];
			}
			else
			{
				byteArray256[i] = 0;
			}
		}
	}

	/**
	 * The 32 trailing zero digits occupy bits 0–127, so the code's last digit starts at bit 128,
	 * and a 16-digit code fills bits 128–191. For example, code "1" sets only the scan-valid bit
	 * 128.
	 */
	public static CloudBehaviorDecoder fromAdCode(String adCode){
		String hexStr = "0000000000000000" + adCode + "00000000000000000000000000000000";		
		return new CloudBehaviorDecoder(hexStr, 16);
	}
	
	/**
	 * Shorter input is left-padded with zeros. Longer input keeps only its last 32 bytes, because
	 * i < 32 - length is never true and the index skips the leading bytes; for example, 33 bytes
	 * lose byte 0.
	 */
	private byte[] paddingByteArray(byte[] byteArray)
	{
		if (byteArray.length != 32)
		{

			byte[] res = new byte[32];

			for (int i = 0; i < 32; i++)
			{
				if (i < 32 - byteArray.length)
				{
					res[i] = 0;
				}
				else
				{
					res[i] = byteArray[byteArray.length - 32 + i];
				}
			}

			return res;
		}
		else
		{
			return byteArray;
		}
	}

	/**
	 * Builds a new array, so callers never reorder mBitsArray itself.
	 */
	private byte[] reverse(byte[] origBytes)
	{
		byte[] res = new byte[origBytes.length];
		for (int i = 0; i < origBytes.length; i++)
		{
			res[i] = origBytes[origBytes.length - 1 - i];
		}
		return res;
	}

	/**
	 * Copies bits 129–134 and packs them with bit 129 as the lowest, giving 0–63. With bits 129
	 * and 131 set, the result is 5.
	 */
	public int GetADSDKNumber()
	{
		byte[] c = new byte[BITS_ADWARE_DEFINE_BEGIN
				- BITS_ADWARE_NUMBER_BEGIN];
		System.arraycopy(mBitsArray, BITS_ADWARE_NUMBER_BEGIN, c, 0,
				c.length);
		byte[] bytes = ConvertBitsArrayToByteArray(c);
		int t = bytes[0];
		return t;
	}

	/**
	 * Each Get method tests one slot for nonzero.
	 */
	public boolean GetAdResEvil()
	{
		return mBitsArray[BITS_ADWARE_DEFINE_EVIL] != 0;
	}

	public boolean GetAdResPiracy()
	{
		return mBitsArray[BITS_ADWARE_DEFINE_PIRACY] != 0;
	}

	public boolean GetAdResPower()
	{
		return mBitsArray[BITS_ADWARE_DEFINE_POWER] != 0;
	}

	public boolean GetAdResWhite()
	{
		return mBitsArray[BITS_ADWARE_DEFINE_WHITE] != 0;
	}

	public boolean GetAdScanValid()
	{
		return mBitsArray[BITS_ADWARE_DEFINE_RES_VALID] != 0;
	}

	public boolean GetHasAdTypeAdBar()
	{
		return mBitsArray[BITS_ADWARE_TYPE_ADBAR] != 0;
	}

	public boolean GetHasAdTypeAdWall()
	{
		return mBitsArray[BITS_ADWARE_TYPE_ADWALL] != 0;
	}

	public boolean GetHasAdTypeAutoStart()
	{
		return mBitsArray[BITS_ADWARE_TYPE_AUTO_START] != 0;
	}

	public boolean GetHasAdTypeGetAppList()
	{
		return mBitsArray[BITS_ADWARE_TYPE_APP_LIST] != 0;
	}

	public boolean GetHasAdTypeGetContacts()
	{
		return mBitsArray[BITS_ADWARE_TYPE_READ_CONTACT] != 0;
	}

	public boolean GetHasAdTypeGetGPS()
	{
		return mBitsArray[BITS_ADWARE_TYPE_GET_GPS] != 0;
	}

	public boolean GetHasAdTypeGetImei()
	{
		return mBitsArray[BITS_ADWARE_TYPE_GET_IMEI] != 0;
	}

	public boolean GetHasAdTypeGetPhoneNumber()
	{
		return mBitsArray[BITS_ADWARE_TYPE_PHONE_NUM] != 0;
	}

	public boolean GetHasAdTypeLoadDex()
	{
		return mBitsArray[BITS_ADWARE_TYPE_LOAD_DEX] != 0;
	}

	public boolean GetHasAdTypeNotify()
	{
		return mBitsArray[BITS_ADWARE_TYPE_NOTIFY] != 0;
	}

	public boolean GetHasAdTypePopWin()
	{
		return mBitsArray[BITS_ADWARE_TYPE_POP_WIN] != 0;
	}

	public boolean GetHasAdTypeReadAccount()
	{
		return mBitsArray[BITS_ADWARE_TYPE_READ_ACCOUNT] != 0;
	}

	public boolean GetHasAdTypeSprite()
	{
		return mBitsArray[BITS_ADWARE_TYPE_SPRITE] != 0;
	}

	public boolean GetHasAdTypeStartService()
	{
		return mBitsArray[BITS_ADWARE_TYPE_SERVICE] != 0;
	}

	public boolean GetHasAdTypeVideo()
	{
		return mBitsArray[BITS_ADWARE_TYPE_VIDEO] != 0;
	}

	public boolean GetHasAdTypeWakeLock()
	{
		return mBitsArray[BITS_ADWARE_TYPE_WAKE_LOCK] != 0;
	}

	public boolean GetHasAdTypeWriteSMS()
	{
		return mBitsArray[BITS_ADWARE_TYPE_WRITE_SMS] != 0;
	}

	/**
	 * Each Set method writes 1 or 0 to its own slot only.
	 */
	public void SetAdResEvil(boolean value)
	{
		mBitsArray[BITS_ADWARE_DEFINE_EVIL] = (byte) (value ? 1 : 0);
	}

	public void SetAdResPiracy(boolean value)
	{
		mBitsArray[BITS_ADWARE_DEFINE_PIRACY] = (byte) (value ? 1 : 0);
	}

	public void SetAdResPower(boolean value)
	{
		mBitsArray[BITS_ADWARE_DEFINE_POWER] = (byte) (value ? 1 : 0);
	}

	public void SetAdResWhite(boolean value)
	{
		mBitsArray[BITS_ADWARE_DEFINE_WHITE] = (byte) (value ? 1 : 0);
	}

	/**
	 * Clamps 63 and up to 63, then writes bit i of num to slot 129 + i. For example, 5 sets 129
	 * and 131, while -1 sets all six and reads back as 63. The scan-valid bit is left alone.
	 */
	public void SetAdSDKNumber(int num)
	{
		if (num >= 63)
			num = 63;

		byte[] bytes = new byte[BITS_ADWARE_DEFINE_BEGIN
				- BITS_ADWARE_NUMBER_BEGIN];
		for (int i = 0; i < bytes.length; i++)
		{
			int comp = (num >> i) & 1;

			bytes[i] = (byte) comp;
		}

		System.arraycopy(bytes, 0, mBitsArray, BITS_ADWARE_NUMBER_BEGIN,
				bytes.length);
	}

	public void SetAdScanValid(boolean value)
	{
		mBitsArray[BITS_ADWARE_DEFINE_RES_VALID] = (byte) (value ? 1 : 0);
	}

	public void SetHasAdTypeAdBar(boolean value)
	{
		mBitsArray[BITS_ADWARE_TYPE_ADBAR] = (byte) (value ? 1 : 0);
	}

	public void SetHasAdTypeAdWall(boolean value)
	{
		mBitsArray[BITS_ADWARE_TYPE_ADWALL] = (byte) (value ? 1 : 0);
	}

	public void SetHasAdTypeAutoStart(boolean value)
	{
		mBitsArray[BITS_ADWARE_TYPE_AUTO_START] = (byte) (value ? 1 : 0);
	}

	public void SetHasAdTypeGetAppList(boolean value)
	{
		mBitsArray[BITS_ADWARE_TYPE_APP_LIST] = (byte) (value ? 1 : 0);
	}

	public void SetHasAdTypeGetContacts(boolean value)
	{
		mBitsArray[BITS_ADWARE_TYPE_READ_CONTACT] = (byte) (value ? 1 : 0);
	}

	public void SetHasAdTypeGetGPS(boolean value)
	{
		mBitsArray[BITS_ADWARE_TYPE_GET_GPS] = (byte) (value ? 1 : 0);
	}

	public void SetHasAdTypeGetImei(boolean value)
	{
		mBitsArray[BITS_ADWARE_TYPE_GET_IMEI] = (byte) (value ? 1 : 0);
	}

	public void SetHasAdTypeGetPhoneNumber(boolean value)
	{
		mBitsArray[BITS_ADWARE_TYPE_PHONE_NUM] = (byte) (value ? 1 : 0);
	}

	public void SetHasAdTypeLoadDex(boolean value)
	{
		mBitsArray[BITS_ADWARE_TYPE_LOAD_DEX] = (byte) (value ? 1 : 0);
	}

	public void SetHasAdTypeNotify(boolean value)
	{
		mBitsArray[BITS_ADWARE_TYPE_NOTIFY] = (byte) (value ? 1 : 0);
	}

	public void SetHasAdTypePopWin(boolean value)
	{
		mBitsArray[BITS_ADWARE_TYPE_POP_WIN] = (byte) (value ? 1 : 0);
	}

	public void SetHasAdTypeReadAccount(boolean value)
	{
		mBitsArray[BITS_ADWARE_TYPE_READ_ACCOUNT] = (byte) (value ? 1 : 0);
	}

	public void SetHasAdTypeSprite(boolean value)
	{
		mBitsArray[BITS_ADWARE_TYPE_SPRITE] = (byte) (value ? 1 : 0);
	}

	public void SetHasAdTypeStartService(boolean value)
	{
		mBitsArray[BITS_ADWARE_TYPE_SERVICE] = (byte) (value ? 1 : 0);
	}

	public void SetHasAdTypeVideo(boolean value)
	{
		mBitsArray[BITS_ADWARE_TYPE_VIDEO] = (byte) (value ? 1 : 0);
	}

	public void SetHasAdTypeWakeLock(boolean value)
	{
		mBitsArray[BITS_ADWARE_TYPE_WAKE_LOCK] = (byte) (value ? 1 : 0);
	}

	public void SetHasAdTypeWriteSMS(boolean value)
	{
		mBitsArray[BITS_ADWARE_TYPE_WRITE_SMS] = (byte) (value ? 1 : 0);
	}

	/**
	 * Packs the flags highest bit first into 32 bytes. "%02x" prints a Byte unsigned, so 64
	 * characters result, and characters 16–31 cover bits 191 down to 128. With only bit 128 set,
	 * this returns "0000000000000001".
	 */
	public String getAdHexStr()
	{
		StringBuilder sb = new StringBuilder();
		byte[] output = ConvertBitsArrayToByteArrayBigEndian(reverse(mBitsArray));

		for (int i = 0; i < output.length; i++)
		{
			String st = String.format("%02x", output[i]);
			sb.append(st);
		}
		return sb.toString().substring(16, 32);
	}

	/**
	 * The 64 digits keep their leading zeros, and the hex constructor reads them back into the
	 * same 256 bits.
	 */
	public String getHexStr()
	{
		StringBuilder sb = new StringBuilder();
		byte[] output = ConvertBitsArrayToByteArrayBigEndian(reverse(mBitsArray));

		for (int i = 0; i < output.length; i++)
		{
			String st = String.format("%02x", output[i]);
			sb.append(st);
		}
		return sb.toString();
	}
	
	/**
	 * Bit 127 lies below the ad-code region.
	 */
	public boolean isMalPrivacy(){
		return mBitsArray[IS_MAL_PRIVACY] != 0;
	}

}
