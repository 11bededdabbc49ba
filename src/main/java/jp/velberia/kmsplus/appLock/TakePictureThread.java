/*
 * Takes one picture through CameraHolder on its own thread; on API 10 this replaces the preview
 * callback.
 */
package jp.velberia.kmsplus.appLock;

class TakePictureThread extends Thread {

	final CameraHolder cameraHolder;

	TakePictureThread(CameraHolder owner) {
		this.cameraHolder = owner;
	}

    @Override
    public void run() {
		// Checked again on this thread, since the camera may be released between start and run.
		if (cameraHolder.camera != null && cameraHolder.previewing) {
		    try {
		    	cameraHolder.camera.takePicture(null, null, cameraHolder.pictureCallback);
		    	cameraHolder.previewing = false;
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		}
        // The thread was created without a Runnable, so Thread.run does nothing here.
        super.run();
    }

}
