// Stand-in for the platform's hidden telephony interface: compile-time only, the device's own class is used at run time.
package com.android.internal.telephony;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITelephony extends IInterface {
    void endCall() throws RemoteException;
}
