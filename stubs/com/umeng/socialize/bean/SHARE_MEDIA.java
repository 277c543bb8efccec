// Stand-in for the Umeng social SDK's platform enum (com.umeng.socialize.bean.SHARE_MEDIA).
package com.umeng.socialize.bean;

/**
 * Two constants only; the SDK's enum also has QZONE, QQ, WEIXIN and others.
 */
public enum SHARE_MEDIA {
	SINA, TENCENT
}
