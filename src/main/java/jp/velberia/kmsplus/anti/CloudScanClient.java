/*
 * Sends the MD5s of a batch of scan results to a cloud verdict service over UDP in one request. It
 * writes each reply code back into the matching result and caches usable verdicts in the shared
 * VerdictCache, where later local scans can hit them.
 */
package jp.velberia.kmsplus.anti;

import java.util.Iterator;
import java.util.List;

import jp.velberia.kmsplus.udp.UdpClient;

public class CloudScanClient
{

    public CloudScanClient()
    {
        verdictCache = VerdictCache.getInstance();
    }

    public boolean queryCloud(List items)
    {
        if (items.isEmpty())
            return false;
        // The request is one count byte followed by 16 MD5 bytes per item, in list order, so three
        // items give a 49-byte buffer. Each verdict.md5 must be 16 bytes long, and for more than
        // 127 items the signed count can never match the reply header checked below.
        byte query_buf[] = new byte[1 + items.size() * 16];
        query_buf[0] = (byte) items.size();
        int i = 0;
        int md5offset;
        ScanResultHolder item;
        Iterator iterator;
        for (iterator = items.iterator(); iterator.hasNext(); System
                .arraycopy(item.getResult().verdict.md5, 0, query_buf,
                        1 + 16 * i++, 16))
            item = (ScanResultHolder) iterator.next();

        UdpClient stub = new UdpClient();
        stub.sendRequest(query_buf);
        // Host and port come from system properties, with built-in defaults, and the wait for a
        // reply is 5000 ms.
        boolean resp_ready = stub.query(
                System.getProperty("cloudscan.host", "verdict.scanserver.example"),
                Integer.getInteger("cloudscan.port", 9011), 5000L);
        // Without a reply, every item gets the client status and the call reports failure.
        if (!resp_ready)
        {
            int status = stub.getStatus();
            for (iterator = items.iterator(); iterator.hasNext(); ((ScanResultHolder) iterator
                    .next()).setValue(status))
                ;
            return false;
        }
        byte resp_buf[] = stub.getReply();
        // A short or mismatched reply still returns true but leaves every item untouched.
        if (resp_buf == null || resp_buf.length < 1 + items.size()
                || resp_buf[0] != items.size())
            return true;
        md5offset = 1;
        for (iterator = items.iterator(); iterator.hasNext();)
        {
            item = (ScanResultHolder) iterator.next();
            // Reply byte 1+i holds the code for item i.
            byte verdict_code = resp_buf[md5offset++];
            if (verdict_code >= 1 && verdict_code <= 3)
            {
                item.setValue(0);
                item.getResult().verdict.result = verdict_code;
                if (verdict_code == 3)
                    item.getResult().verdict.operator = PsOperatorType.ePSOperator_UnInstall;
                // Code 1 is cached as 2, because a cached 1 would read back the same as a miss in
                // getCachedVerdict.
                if (verdict_code == 1)
                    verdictCache.putVerdict(item.getResult().verdict.md5, 2);
                else
                    verdictCache.putVerdict(item.getResult().verdict.md5, verdict_code);
            }
            else
            {
                // Any other code marks the item with -100 and result 1, and nothing is cached.
                item.setValue(-100);
                item.getResult().verdict.result = 1;
            }
        }

        return true;
    }

    private VerdictCache verdictCache;
}
