// Stand-in for the Umeng social SDK's entity (com.umeng.socialize.bean.SocializeEntity), handed to listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
