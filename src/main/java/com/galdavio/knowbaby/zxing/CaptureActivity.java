/*
 * Scans a QR code from the camera preview and hands its text back to the caller. The camera is
 * opened in onResume and released in onPause. The surface callback attaches the preview once the
 * surface exists. Each frame goes to onPreviewFrame, which stops the frames and finishes on the
 * first successful decode.
 */
package com.galdavio.knowbaby.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR code scanner: shows the camera preview and decodes its frames until one holds a QR code,
 * then returns RESULT_OK with the text under "RESULT". Back returns RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private SurfaceView surfaceView;
	private Camera camera;
	/**
	 * Keeps its hints between frames and is reset after each attempt.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		surfaceView = new SurfaceView(this);
		setContentView(surfaceView);
		surfaceView.getHolder().addCallback(this);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Only QR codes are tried, so other barcode types in view are ignored.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		reader.setHints(hints);
	}

	/**
	 * The camera is held only while the screen is shown. Frames arrive as soon as it is open; the
	 * preview is drawn once the surface exists.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open throws when the camera is in use or unavailable, and returns null
			// without a back-facing camera. Both cases end the screen.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			finish();
			return;
		}
		// Rotates the drawn preview for a portrait screen. The frame bytes given to onPreviewFrame
		// keep the sensor's orientation.
		camera.setDisplayOrientation(90);
		camera.setPreviewCallback(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// Frames are stopped before release so that none arrives for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (camera != null) {
			try {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (Exception e) {
				finish();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Decodes the luminance plane of the preview frame (NV21); a frame without a code is skipped.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The whole frame is used, unmirrored. The first width*height bytes of an NV21 frame are
		// its luminance.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			// Later frames are stopped so that a second decode can't set the result again.
			camera.setPreviewCallback(null);
			setResult(RESULT_OK, new Intent().putExtra("RESULT", result.getText()));
			finish();
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			reader.reset();
		}
	}
}
