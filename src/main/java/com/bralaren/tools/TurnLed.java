package com.bralaren.tools;

import android.hardware.Camera;

/**
 * The camera LED used as a torch. Every instance drives the same LED, so the camera is held in a
 * static field while the LED is lit.
 */
public class TurnLed {
	private static Camera camera;

	/**
	 * Throws when the device has no camera to drive.
	 */
	public TurnLed() throws Exception {
		if (Camera.getNumberOfCameras() == 0) {
			throw new Exception("no camera");
		}
	}

	public boolean isEnabled() {
		return camera != null
				&& Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
	}

	/**
	 * Lighting opens the camera and starts its preview with the flash in torch mode; putting it
	 * out sets the flash off and frees the camera for other apps.
	 */
	public void enable(boolean on) {
		if (on) {
			if (camera == null) {
				camera = Camera.open();
			}
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(parameters);
			camera.startPreview();
		} else if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
