/*
 * Receives the JPEG bytes of a picture taken through CameraHolder, turns the image by -90 degrees
 * and writes it as a quality 60 JPEG to invader.jpg in the activity's cache directory. The lock
 * prompt and InvaderActivity refer to that same file.
 */
package jp.velberia.kmsplus.appLock;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import java.io.File;
import java.io.FileOutputStream;

class InvaderPictureCallback implements Camera.PictureCallback {

	final CameraHolder cameraHolder;

	InvaderPictureCallback(CameraHolder owner) {
		this.cameraHolder = owner;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// With no data nothing is written, and any existing file stays unchanged.
		if (data != null) {
			Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length);
			Matrix matrix = new Matrix();
			matrix.postRotate(-90);
			Bitmap rotatedImage = Bitmap.createBitmap(source, 0, 0,source.getWidth(), source.getHeight(), matrix, false);

			File invaderFile = new File(cameraHolder.activity.getCacheDir() + "/" + "invader.jpg");
			try {
				FileOutputStream fos = new FileOutputStream(invaderFile);
				rotatedImage.compress(Bitmap.CompressFormat.JPEG, 60, fos);
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
