// Stand-in for the Umeng social SDK's service (com.umeng.socialize.controller.UMSocialService);
// the implementation is controller.a.c.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

public interface UMSocialService {
	void setGlobalConfig(SocializeConfig config);

	SocializeConfig getConfig();

	void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener);

	void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener);

	void setShareContent(String content);

	void setShareImage(UMImage image);

	void registerListener(SocializeListeners.SnsPostListener listener);

	void unregisterListener(SocializeListeners.SnsPostListener listener);

	void openShare(Context context, boolean forceLogin);

	void postShare(Context context, SHARE_MEDIA platform, UMShareMsg msg, SocializeListeners.SnsPostListener listener);
}
