/*
 * Pages its views exactly as MainPagerAdapter does and adds no behaviour of its own.
 */
package com.galdavio.knowbaby.adapter;

import android.view.View;

import java.util.List;

/**
 * Pages over the goods images of MallGoodsDetail.
 */
public class AdPageAdapter extends MainPagerAdapter {

	public AdPageAdapter(List<View> views) {
		super(views);
	}
}
