// Stand-in for the Umeng social SDK's raw media (com.umeng.socialize.media.UMRichMedia): keeps the bytes.
package com.umeng.socialize.media;

public class UMRichMedia implements UMediaObject {
	public final byte[] data;
	public final MediaType type;

	public UMRichMedia(byte[] data, MediaType type) {
		this.data = data;
		this.type = type;
	}
}
