// Stand-in for the Umeng social SDK's config (com.umeng.socialize.bean.SocializeConfig). No SSO client
// is set up here, so getSinaSsoHandler() gives null (callers check for it).
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.UMSsoHandler;

public class SocializeConfig {
	/**
	 * These settings are only stored and never read here, while the SDK's share board follows
	 * them.
	 */
	private boolean defaultShareLocation, shareMail, shareSms;
	private SHARE_MEDIA[] platforms;

	public void setDefaultShareLocation(boolean on) {
		defaultShareLocation = on;
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
	}

	public void setShareMail(boolean on) {
		shareMail = on;
	}

	public void setShareSms(boolean on) {
		shareSms = on;
	}

	public UMSsoHandler getSinaSsoHandler() {
		return null;
	}
}
