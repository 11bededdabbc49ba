/*
 * Obtains a ContentProviderClient for a URI, preferring the unstable client on API 16 and later.
 * The unstable method is looked up once by reflection when the class loads. If it is missing,
 * returns null or throws, acquireContentProviderClient is used instead, and null comes back when
 * that also fails. Callers own any client returned and must release it.
 */
package jp.velberia.kmsplus.phishing;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;

import java.lang.reflect.Method;

public class ContentProviderCompat {
    /**
     * Stays null below API 16 or when the lookup failed, which routes every call to the fallback.
     */
    private static Method acquireMethod = null;

    static {
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                acquireMethod = ContentResolver.class.getMethod("acquireUnstableContentProviderClient", Uri.class);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public static ContentProviderClient acquireClient(ContentResolver resolver, Uri uri) {
        if(acquireMethod != null) {
            try {
                // Reflection wraps failures in InvocationTargetException; any exception is caught
                // below and the regular client tried instead.
                ContentProviderClient client = (ContentProviderClient)acquireMethod.invoke(resolver, uri);
                if(client == null) {
                    client = acquireClientFallback(resolver, uri);
                }
                return client;
            } catch (Exception e) {
                e.printStackTrace();
                return acquireClientFallback(resolver, uri);
            }
        } else {
            return acquireClientFallback(resolver, uri);
        }
    }

    private static ContentProviderClient acquireClientFallback(ContentResolver resolver, Uri uri) {
        try {
            // Gives null when no provider matches the URI; exceptions are also turned into null.
            return resolver.acquireContentProviderClient(uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
