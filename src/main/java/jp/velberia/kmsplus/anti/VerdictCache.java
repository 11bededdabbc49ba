/*
 * Keeps recent verdict codes by file MD5 for one day, in a single in-memory map shared by the file
 * scanner and the cloud client. Entries expire lazily: a read that finds an old entry removes it
 * and reports a miss as 1.
 */
package jp.velberia.kmsplus.anti;

import java.util.HashMap;

import jp.velberia.kmsplus.ByteArrayKey;

public class VerdictCache
{

    private VerdictCache()
    {
        entries = new HashMap();
    }

    public static synchronized VerdictCache getInstance()
    {
        if (instance == null)
            instance = new VerdictCache();
        return instance;
    }

    public int getCachedVerdict(byte md5[])
    {
        int result;
        synchronized (this)
        {
            // A fresh key is built on each call, so lookups depend on ByteArrayKey comparing
            // arrays by content.
            ByteArrayKey key = new ByteArrayKey(md5);
            ScanCounter counter = (ScanCounter) entries.get(key);
            if (counter == null)
            {
                result = 1;
            }
            else
            {
                long now = System.currentTimeMillis();
                // An entry stamped later than now (the clock went back) or at least 86,400,000 ms
                // old counts as a miss. An entry stored at t is served up to t+86,399,999 and
                // dropped at t+86,400,000.
                if (now < counter.timeMillis
                        || now - counter.timeMillis >= cacheTtlMillis)
                {
                    entries.remove(key);
                    result = 1;
                }
                else
                {
                    result = counter.count;
                }
            }
        }
        return result;
    }

    public void putVerdict(byte md5[], int count)
    {
        synchronized (this)
        {
            ScanCounter counter = new ScanCounter(this);
            counter.count = count;
            counter.timeMillis = System.currentTimeMillis();
            ByteArrayKey key = new ByteArrayKey(md5);
            // A repeat put for the same MD5 replaces the old entry and restarts its age.
            entries.put(key, counter);
        }
    }

    private HashMap entries;
    private static long cacheTtlMillis = 0x5265c00L;
    private static VerdictCache instance = null;

}
