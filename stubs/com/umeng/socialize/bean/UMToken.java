// Stand-in for the Umeng social SDK's token (com.umeng.socialize.bean.UMToken), used only as a type.
package com.umeng.socialize.bean;

public class UMToken {
}
