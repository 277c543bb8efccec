/*
 * Binds each diary row's time and text. It shows the photo, loaded through droidparts
 * ImageFetcher, only when an image path is present.
 */
package com.galdavio.knowbaby.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.Diary;
import com.galdavio.knowbaby.ui.ImageShow;
import com.galdavio.knowbaby.util.ImageUrlUtils;

import java.util.List;

import org.droidparts.net.ImageFetcher;

/**
 * 宝宝日记列表: date, text and the photo when there is one; a tap on the photo shows it full size.
 */
public class DiaryItemAdapter extends BeanListAdapter<Diary> {

	private ImageFetcher imageFetcher;

	public DiaryItemAdapter(Context context, List<Diary> list) {
		super(context, list, R.layout.diary_row);
		imageFetcher = new ImageFetcher(context);
	}

	@Override
	protected void bindView(View row, final Diary diary) {
		setText(row, R.id.txt_time, diary.getCreateTime());
		setText(row, R.id.txt_content, diary.getContent());
		ImageView img = (ImageView) row.findViewById(R.id.imgview_pic);
		// A null or empty path hides the image view, so a recycled row never keeps the previous
		// diary's photo.
		if (diary.getImgUrl() == null || diary.getImgUrl().length() == 0) {
			img.setVisibility(View.GONE);
		} else {
			img.setVisibility(View.VISIBLE);
			// Sets the placeholder first, so a recycled view shows it until the fetched image
			// arrives.
			img.setImageResource(R.drawable.defalut_img_background);
			imageFetcher.attachImage(img, ImageUrlUtils.buildImageUrl(diary.getImgUrl()));
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the stored path under the key "url", not the URL built for fetching.
					context.startActivity(new Intent(context, ImageShow.class).putExtra("url", diary.getImgUrl()));
				}
			});
		}
	}
}
