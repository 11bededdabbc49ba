/*
 * Thin wrapper over the TMMPService payment library. Each request packs a Bundle with a
 * requestType and its parameters, passes it to service.Request and returns the responseCode from
 * the returned Bundle; callers treat 0 as success. initService must run before any request,
 * because it creates the service object every request uses. release unbinds and stops that
 * service.
 */
package jp.velberia.kmsplus.tapnow;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import jp.bravotra.tapnowmarket.mobilepayment.TMMPService;

public class TapnowMarketClient {

    /**
     * Used only by login; the other methods log under the same literal tag.
     */
    public static String logTag = "tqtest";

    private Context context;
    /**
     * Null until initService runs; every request method dereferences it.
     */
    private TMMPService service;

    public TapnowMarketClient(Context context) {
        this.context = context;
    }

    /**
     * Creates a fresh service and returns its init status code, which the verify activity does not
     * check.
     */
    public int initService() {
        // init tapnow service
        service = new TMMPService();
        return service
                .init(context,
                        "YOUR_APP_ID",
                        "YOUR_PUBLIC_KEY",
                        false);
    }

    /**
     * Requests a login and hands the service a PendingIntent for TapnowVerifyActivity under the
     * key pendingintentonfinished.
     */
    public int login(Activity activity) {
        Bundle params = new Bundle();
        params.putString("requestType", "TapnowMarketLogin");

        // The activity which to after login
        Intent it = new Intent();
        it.setClassName(activity.getPackageName(),
                "jp.velberia.kmsplus.tapnow.TapnowVerifyActivity");
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for this target and request code 0,
        // refreshing its extras on each login.
        PendingIntent pt = PendingIntent.getActivity(
                activity.getApplicationContext(), 0, it,
                PendingIntent.FLAG_UPDATE_CURRENT);
        params.putParcelable("pendingintentonfinished", pt);

        Log.i(logTag, "begin login process...");

        Bundle result = service.Request(params);

        Log.i(logTag, "end login process...");

        int response_code = result.getInt("responseCode");
        Log.i("tqtest", "" + response_code);
        return response_code;
    }

    /**
     * Asks about the monthly plan for the fixed product id; TapnowVerifyActivity opens the main
     * screen on 0 and offers a purchase on any other code.
     */
    public int checkMonthlyPlan() {
        Bundle params = new Bundle();

        params.putString("requestType", "monthlyplanvalidation");
        params.putString("productId", "jp.velberia.kmsplusoem4.mp.permanentserial");

        Bundle result = service.Request(params);

        int response_code = result.getInt("responseCode");
        Log.i("tqtest", "responseCode:" + response_code);

        return response_code;
    }

    /**
     * The finish target is TapnowTransparentActivity, which finishes in its own onCreate and so
     * never stays on screen.
     */
    public int cancelPlan(Activity activity) {
        Bundle params = new Bundle();
        params.putString("requestType", "cancelplan");
        // The activity which to after cancellation
        Intent it = new Intent();
        it.setClassName(activity.getPackageName(),
                "jp.velberia.kmsplus.tapnow.TapnowTransparentActivity");
        PendingIntent pt = PendingIntent.getActivity(activity, 3, it,
                PendingIntent.FLAG_UPDATE_CURRENT);
        params.putParcelable("pendingintentonfinished", pt);
        Bundle result = service.Request(params);
        int response_code = result.getInt("responseCode");
        Log.i("tqtest", "responseCode:" + response_code);
        return response_code;
    }

    /**
     * Purchases plan 26 of the same product id; it runs on PurchaseRunnable's thread, and 403
     * makes the activity show the credit-card-invalid text.
     */
    public int payMonthly() {
        Bundle params = new Bundle();

        params.putString("requestType", "monthlypay");
        params.putString("productId", "jp.velberia.kmsplusoem4.mp.permanentserial");
        params.putString("productName", "jp.velberia.kmsplusoem4");
        params.putString("productDescription", "jp.velberia.kmsplusoem4");
        params.putString("planId", "26");

        Bundle result = service.Request(params);

        int response_code = result.getInt("responseCode");
        Log.i("tqtest", "responseCode:" + response_code);

        return response_code;
    }

    /**
     * Does nothing if initService never ran. TapnowVerifyActivity calls it from whichever of
     * onDestroy or runVerification comes second.
     */
    public void release() {
        if (service != null && context != null) {
            service.unbind();
            service.stopSelf();
        }
    }
}
