// Stand-in for the Umeng social SDK's account call (com.umeng.socialize.controller.a.b): the work ab runs.
package com.umeng.socialize.controller.a;

import android.content.Context;

abstract class b {
	abstract int d(Context context);
}
