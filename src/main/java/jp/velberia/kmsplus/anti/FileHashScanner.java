/*
 * Gives each file a ScanVerdict by hashing it with MD5 and checking the hash first against locally
 * loaded signatures and then against the cloud verdict cache. One shared instance is used.
 * Signature and MD5 cache data load lazily on the first scanFile call. Computed hashes are kept in
 * Md5Cache, keyed by path and size, so an unchanged file is not read again.
 */
package jp.velberia.kmsplus.anti;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jp.velberia.kmsplus.HashUtil;

public class FileHashScanner
{

    private FileHashScanner(Context ctx)
    {
        initialized = false;
        fileCache = new DangerSignatureLoader();
        dbStore = new Md5Cache();
        cloudCache = VerdictCache.getInstance();
        context = ctx;
    }

    public static synchronized FileHashScanner getInstance(Context ctx)
    {
        // The Context from the first call is kept; later calls get the same instance whatever
        // context they pass.
        if (instance == null)
            instance = (new FileHashScanner(ctx));
        return instance;
    }

    private boolean computeMd5(String fileName, ByteBuffer md5buf)
            throws IOException, NoSuchAlgorithmException
    {
        File file;
        FileInputStream in;
        int nleft;
        file = new File(fileName);
        in = new FileInputStream(file);
        // The available byte count stands in for the file size in the cache key, so a change in
        // size forces a fresh hash.
        nleft = in.available();
        if (dbStore.lookupCache(fileName, nleft, md5buf))
        {
            in.close();
        }
        else
        {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte data[];
            try
            {
                int nbytes;
                data = new byte[8192];
                // Reads in 4096-byte chunks until read returns 0 or -1, feeding each chunk into
                // the digest.
                for (; (nbytes = in.read(data, 0, 4096)) > 0; md5.update(data, 0,
                        nbytes))
                    ;
            }
            finally
            {
                if (in != null)
                    in.close();
            }
            // An MD5 digest is 16 bytes, which exactly fills the buffer that scanFile allocates.
            md5buf.put(md5.digest());
            dbStore.cacheResult(fileName, nleft, md5buf);
            Log.d("CalcMd5", "Succeed: " + fileName + " "
                    + HashUtil.toHex(md5buf.array()));
        }
        return true;
    }

    public ScanVerdict scanFile(String fileName)
    {
        // Loading happens once under the lock, so concurrent first calls cannot load twice;
        // hashing itself runs outside the lock.
        synchronized (this)
        {
            if (!initialized)
            {
                fileCache.loadSignatures(context);
                dbStore.loadCache(context);
                initialized = true;
            }
        }
        ByteBuffer md5buf = ByteBuffer.allocate(16);
        // Result 1 stays when hashing throws or when neither source knows the hash. A local
        // signature match gives 3, and any other value comes from the cloud cache.
        int result = 1;
        try
        {
            if (!computeMd5(fileName, md5buf))
            {
                result = 1;
            }
            else if (fileCache.contains(md5buf))
            {
                result = 3;
            }
            else
            {
                byte symm1[] = md5buf.array();
                result = cloudCache.getCachedVerdict(symm1);
                if (result != 1)
                    Log.e("AppStateScan", String.format("hit cloud cache, %d, %s",
                            new Object[] { Integer.valueOf(result), fileName }));
            }
        }
        catch (NoSuchAlgorithmException no_such_algo) {
            no_such_algo.printStackTrace();
        }
        catch (IOException io_error) {
            io_error.printStackTrace();
        }
        ScanVerdict verdict = new ScanVerdict();
        verdict.result = result;
        verdict.description = new String();
        verdict.md5 = md5buf.array();
        return verdict;
    }

    public void release()
    {
    }

    private boolean initialized;
    private Context context;
    private DangerSignatureLoader fileCache;
    private VerdictCache cloudCache;
    private Md5Cache dbStore;
    private static FileHashScanner instance = null;

}
