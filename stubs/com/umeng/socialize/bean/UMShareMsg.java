// Stand-in for the Umeng social SDK's post message (com.umeng.socialize.bean.UMShareMsg).
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMRichMedia;

public class UMShareMsg {
	public String text;
	private UMRichMedia media;

	public void setMediaData(UMRichMedia media) {
		this.media = media;
	}
}
