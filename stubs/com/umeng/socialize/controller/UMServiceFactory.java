// Stand-in for the Umeng social SDK's factory (com.umeng.socialize.controller.UMServiceFactory):
// one shared service, made without a Context.
package com.umeng.socialize.controller;

import com.umeng.socialize.controller.a.c;

public class UMServiceFactory {
	private static final UMSocialService service = new c();

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		// Ignores descriptor and type; the SDK gives each descriptor its own service.
		return service;
	}
}
