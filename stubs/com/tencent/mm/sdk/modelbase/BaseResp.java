// Stand-in for the WeChat SDK's response base (com.tencent.mm.sdk.modelbase.BaseResp): errCode 0 is OK.
package com.tencent.mm.sdk.modelbase;

/**
 * Only errCode here; the SDK's BaseResp also carries errStr and transaction.
 */
public abstract class BaseResp {
	public int errCode;

	public abstract int getType();
}
