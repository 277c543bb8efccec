// Stand-in for the Umeng social SDK's exception (com.umeng.socialize.exception.SocializeException).
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
}
