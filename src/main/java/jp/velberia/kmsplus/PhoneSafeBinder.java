/*
 * Binder holding a PhoneSafeService reference for clients that bind to the service.
 */
package jp.velberia.kmsplus;

import android.os.Binder;

public class PhoneSafeBinder extends Binder {
    
    final PhoneSafeService service;
    
    public PhoneSafeBinder(PhoneSafeService service) {
        this.service = service;
    }
}
