/*
 * Holds a count and a millisecond time for the VerdictCache that owns it.
 */
package jp.velberia.kmsplus.anti;

class ScanCounter
{
    public int count;
    final VerdictCache owner;
    public long timeMillis;
    
    ScanCounter(VerdictCache cache)
    {
        owner = cache;
    }
}
