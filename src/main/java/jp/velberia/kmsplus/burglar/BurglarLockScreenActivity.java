/*
 * Full-screen lock shown on a lost phone. On creation it publishes itself in the static instance
 * field and records the locked state in BurglarPrefs. It then asks PhoneSafeService to run the
 * lock-screen action and registers a receiver for the finishView broadcast. onDestroy clears the
 * field and unregisters the receiver. onKeyDown reports Home, Back and Menu as handled without
 * passing them on. Each start, resume, pause and stop is reported to AnalyticsTracker.
 */
package jp.velberia.kmsplus.burglar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.AnalyticsTracker;
import jp.velberia.kmsplus.PhoneSafeService;

public class BurglarLockScreenActivity extends Activity {

    /**
     * Set in onCreate and cleared in onDestroy; null whenever no lock screen exists.
     */
    public static BurglarLockScreenActivity instance;

    /**
     * Static handler that receives the delayed tip messages, which carry this activity as obj.
     */
    private static Handler handler = new LockScreenHandler();

    private Camera camera;

    private boolean cameraOpened;

    private View lockView;

    private CameraPreview cameraPreview;

    private BurglarFlags overlay;

    private int tickCount;

    private boolean updateSim;

    private BroadcastReceiver finishReceiver;

    public BurglarLockScreenActivity() {
        cameraOpened = true;
        lockView = null;
        overlay = null;
        tickCount = 0;
        updateSim = false;
        finishReceiver = new LockScreenFinishReceiver(this);
    }

    /**
     * Tells PhoneSafeService to perform action_lock_screen through the action extra.
     */
    private void startLockService() {
        Intent intent = new Intent(this, PhoneSafeService.class);
        intent.putExtra("action", "action_lock_screen");
        startService(intent);
    }

    @SuppressLint("NewApi")
    private Camera openCamera() {
        return null;
    }

    /**
     * A non-empty text is shown, and a code-1 message carrying this activity is posted to the
     * handler three seconds later. Empty or null text clears the tip and hides it with INVISIBLE,
     * so its space in the layout is kept.
     */
    protected void showTip(String s) {
        TextView textview = (TextView) lockView.findViewById(R.id.burglar_lock_screen_tip);
        if (!TextUtils.isEmpty(s)) {
            textview.setVisibility(View.VISIBLE);
            textview.setText(s);
            handler.sendMessageDelayed(Message.obtain(handler, 1, this), 3000L);
            return;
        } else {
            textview.setText("");
            textview.setVisibility(View.INVISIBLE);
            return;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        instance = this;
        // Taken from the update_sim extra, defaulting to false when the extra is absent.
        updateSim = getIntent().getBooleanExtra("update_sim", false);
        BurglarPrefs.setBurglarLockScreen(getBaseContext(),true);
        startLockService();
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("finishView");
        // The finishView broadcast lets code outside this activity close it through the registered
        // receiver.
        registerReceiver(finishReceiver, intentfilter);
    }

    @Override
    protected void onDestroy() {
        instance = null;
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        // flag starts true, so the three listed keys are reported as handled and stop here; any
        // other key gets the default behaviour.
        boolean flag = true;
        switch (i) {
        default:
            flag = super.onKeyDown(i, keyevent);
            break;

        case KeyEvent.KEYCODE_HOME:
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_MENU:
            break;
        }
        return flag;
    }

    @Override
    protected void onPause() {
        // Releases the camera whenever the screen is paused so other apps can use it; onResume
        // tries to open it again.
        if (camera != null) {
            camera.release();
            camera = null;
            cameraOpened = false;
            Log.d("LockScreen", "close camera");
        }
        AnalyticsTracker.getInstance().onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        camera = openCamera();
        // A preview is created only when a camera was obtained; a null result skips it.
        if (camera != null) {
            cameraPreview = new CameraPreview(this, camera);
            cameraOpened = true;
            Log.d("LockScreen", "open camera succeed");
        }
        AnalyticsTracker.getInstance().onActivityResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        AnalyticsTracker.getInstance().onActivityStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        AnalyticsTracker.getInstance().onActivityStop(this);
        super.onStop();
    }
}
