/*
 * Shows the report made after an invader photo: the cached photo rotated for display, the locked
 * app's label, the configured error count and the time, all read from preferences. The save button
 * captures the whole report view as a JPEG on external storage. Then, as with the cancel button,
 * the locked app is opened and the screen closes. The cached photo file is deleted whenever the
 * screen pauses.
 */
package jp.velberia.kmsplus.appLock;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import java.io.File;
import java.io.FileOutputStream;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.AppUtils;
import jp.velberia.kmsplus.BaseActivity;

public class InvaderActivity extends BaseActivity {

	private String photoPath, lockedPkg;

	private void bindHeader() {
		photoPath = getCacheDir() + "/invader.jpg";
		ImageView ivPhoto = (ImageView)findViewById(R.id.iv_invader);
		// decodeFile returns null when there is no photo, and the image view is then left empty.
		Bitmap photo = BitmapFactory.decodeFile(photoPath);
		Matrix matrix = new Matrix();

		// the front camera photo is stored rotated; the correction depends on API level and device
		if(Build.VERSION.SDK_INT <= 20){
			if(Build.VERSION.SDK_INT == 10){
				//Do nothing
			}else{
				matrix.postRotate(-90);
			}
		}else{
			if(Build.MODEL.equals("Nexus 6")){
				matrix.postRotate(90);
			}else{
				matrix.postRotate(-90);
			}
		}

		if (photo != null) {
			// Filtering smooths the rotated bitmap; turning a 480x640 image by 90 degrees gives
			// 640x480.
			Bitmap rotateBitmap = Bitmap.createBitmap(photo, 0, 0,
					photo.getWidth(), photo.getHeight(),
					matrix, true);

			ivPhoto.setImageBitmap(rotateBitmap);
		}

		AppPreferences prefs = AppPreferences.getInstance(InvaderActivity.this);
		lockedPkg = prefs.getInvaderPkg();

		TextView tvWhichApp = (TextView)findViewById(R.id.tv_invader_which_app);
		String msgWhichApp = String.format(getString(R.string.applock_invader_which_app), AppUtils.getAppLabel(this, lockedPkg));
		tvWhichApp.setText(msgWhichApp);

		TextView tvPwdErrorCount = (TextView)findViewById(R.id.tv_invader_pwd_error);
		long pwdError = prefs.getInvaderTimes();
		String[] pwdErrorCountArray = getResources().getStringArray(R.array.pwd_error_count);
		// The stored count is used as a 1-based position in the array: a count of 3 reads element
		// 2.
		String msgPwdError = String.format(getString(R.string.applock_invader_pwd_error_count), pwdErrorCountArray[(int)pwdError - 1]);
		tvPwdErrorCount.setText(msgPwdError);

		TextView tvTime = (TextView)findViewById(R.id.tv_invader_time);
		// kk prints the hour as 01 to 24.
		tvTime.setText(DateFormat.format("yyyy-MM-dd kk:mm", prefs.getInvaderTime()));
	}

	public void OnClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			saveScreenshot();
			// falls through: after saving, the locked app is opened as well
		case R.id.btn_cancle:
			// Reached by both buttons, and it ends the report screen.
			AppUtils.openWhitelistedApp(this, lockedPkg);
			finish();
			break;
		}
	}

	private void saveScreenshot() {
		try {
			File savePath = new File(Environment.getExternalStorageDirectory()
					+ "/kms");
			if (!savePath.exists()) {
				// mkdir creates only the last level, so the external storage root must already
				// exist.
				savePath.mkdir();
			}
			RelativeLayout wrap = (RelativeLayout) findViewById(R.id.rl_invader_wrap);
			wrap.setDrawingCacheEnabled(true);
			// The drawing cache captures the view as it is laid out now, and the white background
			// fills transparent areas in the JPEG.
			wrap.setDrawingCacheBackgroundColor(Color.WHITE);
			Bitmap bitmap = wrap.getDrawingCache();
			String savePathWithName = (savePath.getAbsolutePath() + "/invader_" + DateFormat
					.format("yyyyMMddkkmm", System.currentTimeMillis()) + ".jpg");
			FileOutputStream fos = new FileOutputStream(savePathWithName);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			// Turning the cache off afterwards frees the captured bitmap.
			wrap.setDrawingCacheEnabled(false);

			// Registers the new file with the media scanner so gallery apps list it.
			MediaScannerConnection.scanFile(this, new String[] { savePathWithName }, null, null);
			Toast.makeText(this, String.format(getString(R.string.applock_invader_pic_save), savePathWithName), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentLayoutId(R.layout.activity_applock_invader);
		setTitleRes(R.string.app_name);
		setBackButtonRes(R.drawable.main_icon);
		setBackClickListener((View.OnClickListener)null);
		super.onCreate(savedInstanceState);

		bindHeader();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// bindHeader runs only in onCreate, so the screen keeps showing the decoded bitmap after
		// the file is removed.
		File photo = new File(photoPath);
		if (photo.exists()) {
			photo.delete();
		}
	}
}
