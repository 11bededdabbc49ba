/*
 * Shows the password prompt placed over a locked app, whose package name arrives in the pkg extra,
 * and labels it with that app's name. The allowed number of wrong passwords is read from
 * preferences as an index into a resource array. A CameraHolder exists only while the screen is
 * resumed: it is created in onResume and released in onPause and onDestroy. The try counter is
 * reset on every pause. Back with a package set sends the user to the home screen.
 */
package jp.velberia.kmsplus.appLock;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.io.File;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.BaseActivity;

@SuppressLint("NewApi")
public class AppLockLayerActivity extends BaseActivity {

	private ActivityManager activityManager;
    String pkg;
	/**
	 * Same cache path that InvaderPictureCallback writes and InvaderActivity reads.
	 */
	File invaderFile;

	AppPreferences prefs;
	CameraHolder camera;
    int pwdTries = 0;
    int maxPwdErrorCount;

    String logTag = "tqtest";

    private void bindHeader() {
    	prefs = AppPreferences.getInstance(this);
    	invaderFile = new File(getCacheDir() + "/invader.jpg");
    	pkg = getIntent().getStringExtra("pkg");
    	activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

    	// The stored value is the position the user picked in the error-count dialog, and the
    	// entry at that position in the corresponding array is parsed as the limit; index 2 reads
    	// the third entry.
    	int pwdErrorIndex = prefs.getInvaderPwdError();
    	String correspond[] = getResources().getStringArray(R.array.pwd_error_count_corresponding);
    	maxPwdErrorCount = Integer.parseInt(correspond[pwdErrorIndex]);

    	TextView tvMsg = (TextView)findViewById(R.id.app_lock_layer_msg);
        try {
        	PackageManager pm = getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);

			String msg = getString(R.string.app_lock_input_pwd) + info.loadLabel(pm);
	    	tvMsg.setText(msg);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	Button btnOk = (Button)findViewById(R.id.app_lock_layer_ok);
    	Button btnCancel = (Button)findViewById(R.id.app_lock_layer_cancel);
    	btnCancel.setOnClickListener(new AppLockLayerStartListener(AppLockLayerActivity.this));

    	btnOk.setOnClickListener(new AppLockLayerPasswordListener(AppLockLayerActivity.this));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK starts the home screen in its own task, and finishing removes this
     * prompt from the back stack.
     */
    final void goHome() {
    	Intent main = new Intent(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_HOME);
		main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(main);
		finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		setBackButtonRes(R.drawable.main_icon);
		setTitleRes(R.string.app_lock_title);
		setContentLayoutId(R.layout.activity_app_lock_layer);
    	super.onCreate(savedInstanceState);

    	bindHeader();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(camera != null){
    		camera.releaseCamera();
    		camera = null;
    	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(pkg)) {
    		goHome();
    	}
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
    	super.onPause();
		if(camera != null){
			camera.releaseCamera();
			camera = null;
		}
    	// A pause discards progress, so each showing of the prompt counts tries from zero.
    	pwdTries = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guarded so an existing holder is not replaced while it still owns the camera.
        if(camera == null){
           camera = new CameraHolder(this);
        }
    }


}
