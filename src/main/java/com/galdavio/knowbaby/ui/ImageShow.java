/*
 * Shows one image, named by the "url" intent extra, at full size with pinch zoom from
 * PhotoViewAttacher. onCreate puts a placeholder in place, fetches the bitmap on a new thread and
 * posts it back to the UI thread. A tap on the photo closes the screen, and onDestroy releases the
 * attacher.
 */
package com.galdavio.knowbaby.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.util.ImageUrlUtils;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.net.ImageFetcher;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageShow extends BaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.imgview_photo)
	private ImageView mImageView;
	
	private PhotoViewAttacher mAttacher;
	
	private String url = "";
	
	private ImageFetcher imageFetcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageFetcher = new ImageFetcher(this);
		// A missing extra gives null; the value is turned into a full URL by ImageUrlUtils inside
		// the thread.
		url = this.getIntent().getStringExtra("url");
		Drawable drawable = getResources().getDrawable(R.drawable.defalut_img_background);
		// The placeholder shows first, and the bitmap, fetched off the main thread, then replaces it;
		// the attacher is then fitted to the new image.
		mImageView.setImageDrawable(drawable);
		new Thread() {
			public void run() {
				final Bitmap bitmap = imageFetcher.getImage(ImageUrlUtils.buildImageUrl(url));
				runOnUiThread(new Runnable() {
					public void run() {
						mImageView.setImageBitmap(bitmap);
						mAttacher.update();
					}
				});
			}
		}.start();
		mAttacher = new PhotoViewAttacher(mImageView);
		mAttacher.setOnPhotoTapListener(new PhotoTapListener());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the attacher's hold on the view once the activity is destroyed.
		mAttacher.cleanup();
	}
	
	@Override
	public void onPreInject() {
		super.onPreInject();
		setContentView(R.layout.imageshow);
	}

	public void onClick(View v) {
		
	}
	
	/**
	 * Any tap on the photo finishes the activity.
	 */
	private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {
			ImageShow.this.finish();
		}
	}
}
