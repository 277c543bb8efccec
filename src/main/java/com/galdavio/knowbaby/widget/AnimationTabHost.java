/*
 * Tab host whose setCurrentTab can also start a horizontal slide on the newly shown content. The
 * flag starts false, so there is no slide until setOpenAnimation(true).
 */
package com.galdavio.knowbaby.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TabHost;

/**
 * TabHost that, when the animation is open, slides the new tab in from the side of its index.
 */
public class AnimationTabHost extends TabHost {

	private static final int DURATION = 300;

	private boolean openAnimation;

	public AnimationTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOpenAnimation(boolean openAnimation) {
		this.openAnimation = openAnimation;
	}

	@Override
	public void setCurrentTab(int index) {
		// Read before the switch, since afterwards getCurrentTab returns the new index.
		int current = getCurrentTab();
		super.setCurrentTab(index);
		View view = getCurrentView();
		// There is no slide on the first selection, where the old index is -1, or when the shown
		// tab is reselected. The content starts a full parent width off and reaches 0 in 300 ms.
		if (openAnimation && current >= 0 && current != index && view != null) {
			// A higher index comes in from the right, a lower one from the left.
			Animation in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, index > current ? 1f : -1f,
					Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
					Animation.RELATIVE_TO_PARENT, 0f);
			in.setDuration(DURATION);
			view.startAnimation(in);
		}
	}
}
