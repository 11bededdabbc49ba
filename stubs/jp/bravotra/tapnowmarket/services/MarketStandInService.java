// Stand-in for the Tapnow market app's payment service: no market account is signed in, so it answers unpaid.
package jp.bravotra.tapnowmarket.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class MarketStandInService extends Service {

    private final ITMmps.Stub binder = new ITMmps.Stub() {
        @Override
        public Bundle request(Bundle request) {
            Bundle reply = new Bundle();
            if ("TapnowMarketLogin".equals(request.getString("requestType"))) {
                // The market's sign-in ends at once (nobody signs in) and hands back to the caller.
                reply.putInt("internalResponseCodeFromTM", 0);
                PendingIntent onFinished = request.getParcelable("callback_on_finished");
                if (onFinished != null) {
                    try {
                        onFinished.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // 401: no market user, so no plan and no payment.
                reply.putInt("internalResponseCodeFromTM", 401);
            }
            return reply;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
