/*
 * Lets the user pick a photo from the gallery or take one with the camera, sends either one
 * through the system crop screen, and previews the cropped image. Both paths end in
 * startPhotoZoom, which points mCurrentPhotoFile at a fresh file in the cache directory. When
 * cropping succeeds, that file is decoded and displayed, and the use button hands its path back to
 * the caller. mCurrentPhotoFile is the shared state that links the camera, crop, result and
 * saved-state steps.
 */
package com.galdavio.knowbaby.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.galdavio.knowbaby.AppConfig;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.util.CompressPictureUtils;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;

import java.io.File;

import org.droidparts.annotation.inject.InjectView;

public class ChoosePhoto extends BaseActivity implements View.OnClickListener {
	/**
	 * Camera and crop output both land in this directory on external storage, and onCreate creates
	 * it if needed.
	 */
	private static final File PHOTO_CACHE_DIR = new File(
			Environment.getExternalStorageDirectory() + "/konwbaby_cache");
	public static final String RESULT_PHOTO_FILE = "result_file";

	@InjectView(click = true, id = R.id.btn_photo_album)
	private Button btnPhotoAlbum;

	@InjectView(click = true, id = R.id.btn_take_picture)
	private Button btnTakePicture;

	@InjectView(id = R.id.imgview_photo)
	private ImageView imgviewPhoto;

	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;

	// 当前拍照文件
	private File mCurrentPhotoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A screen rebuilt while the camera or crop runs gets back the file they write.
		if (savedInstanceState != null) {
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable(RESULT_PHOTO_FILE);
		}
		PHOTO_CACHE_DIR.mkdirs();
		mNavBar.setTitle("照片预览");
		mNavBar.registerReturn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});
		// Returns the file's absolute path under RESULT_PHOTO_FILE on the launching intent.
		// Nothing is returned until a photo has been picked or taken and its file written (a
		// cancelled camera or crop writes none).
		mNavBar.registerUse(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCurrentPhotoFile == null || !mCurrentPhotoFile.exists()) {
					ToastUtil.createToast(ChoosePhoto.this, "请选择照片或拍摄新照片.", Toast.LENGTH_SHORT);
					return;
				}
				Intent intent = getIntent();
				intent.putExtra(RESULT_PHOTO_FILE,
						mCurrentPhotoFile.getAbsolutePath());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(RESULT_PHOTO_FILE, mCurrentPhotoFile);
	}

	@Override
	public void onPreInject() {
		super.onPreInject();
		setContentView(R.layout.choose_photo);
	}

	@Override
	public void onClick(View view) {
		// choose photo
		if (view == btnPhotoAlbum) {
			choosePhotoAlbum();
		} else if (view == btnTakePicture) {
			takePicture();
		}
	}

	/**
	 * Names files after the current time in milliseconds, so a clock reading of 1000 gives
	 * "1000.jpg".
	 */
	private String getPhotoFileName() {
		return new StringBuilder(String.valueOf(System.currentTimeMillis()))
				.append(".jpg").toString();
	}

	protected void choosePhotoAlbum() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, AppConfig.RequestCode.CHOOSE_PHOTO_ALBUM);
	}

	protected void takePicture() {
		// The camera is told to write straight into this file, so its result intent carries no
		// image and this file is what the crop step reads next.
		mCurrentPhotoFile = new File(PHOTO_CACHE_DIR, getPhotoFileName());
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(mCurrentPhotoFile));
		startActivityForResult(intent, AppConfig.RequestCode.TACK_PICTURE);
	}

	public void startPhotoZoom(Uri uri) {
		// Crop output goes to a second new file, so mCurrentPhotoFile stops pointing at the camera
		// shot, which stays in the cache directory.
		mCurrentPhotoFile = new File(PHOTO_CACHE_DIR, getPhotoFileName());
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// With return-data off, the crop result is written to EXTRA_OUTPUT as JPEG instead of
		// coming back as a bitmap in the intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(mCurrentPhotoFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, AppConfig.RequestCode.PHOTO_CROP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so mCurrentPhotoFile may name a file that was
		// never written, which is why the use button checks exists().
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case AppConfig.RequestCode.CHOOSE_PHOTO_ALBUM:
				startPhotoZoom(data.getData());
				break;
			case AppConfig.RequestCode.TACK_PICTURE:
				startPhotoZoom(Uri.fromFile(mCurrentPhotoFile));
				break;
			case AppConfig.RequestCode.PHOTO_CROP:
				// Decoding errors are only printed, and the previous preview stays in place.
				try {
					Bitmap mBitmap = CompressPictureUtils
							.getBitmap(mCurrentPhotoFile);
					imgviewPhoto.setImageBitmap(mBitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	private void close() {
		// Leaving through the navbar reports RESULT_CANCELED, while the use button reports
		// RESULT_OK together with a path.
		setResult(RESULT_CANCELED);
		finish();
	}
}
