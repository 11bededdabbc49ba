/*
 * Binds a camera preview to this view's surface through the holder callback.
 */
package jp.velberia.kmsplus.burglar;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Surface that shows the given camera's preview once it exists. The owner releases the camera.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private final Camera camera;

	public CameraPreview(Activity activity, Camera camera) {
		super(activity);
		this.camera = camera;
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// The display must be set before startPreview. If either call throws, the error is
			// logged and the surface stays blank.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			Log.d("CameraPreview", "start preview failed", e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * Nothing stops the preview here; stopping and releasing the camera is left to the activity
	 * that owns it.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
