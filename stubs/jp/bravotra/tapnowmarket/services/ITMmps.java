// Stand-in for the Tapnow market app's payment service interface (AIDL), which the market app hands in.
package jp.bravotra.tapnowmarket.services;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITMmps extends IInterface {

    Bundle request(Bundle request) throws RemoteException;

    abstract class Stub extends Binder implements ITMmps {
        private static final String DESCRIPTOR = "jp.bravotra.tapnowmarket.services.ITMmps";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Only a binder of this process is served; no cross-process proxy. */
        public static ITMmps asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return (iin instanceof ITMmps) ? (ITMmps) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
