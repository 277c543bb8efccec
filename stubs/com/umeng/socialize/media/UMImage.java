// Stand-in for the Umeng social SDK's image (com.umeng.socialize.media.UMImage): keeps the file.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage implements UMediaObject {
	public final File file;

	public UMImage(Context context, File file) {
		// The context argument is ignored here and only the file is kept, unlike the SDK class,
		// which builds the image from it.
		this.file = file;
	}
}
