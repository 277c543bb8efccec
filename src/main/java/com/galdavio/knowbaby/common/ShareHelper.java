/*
 * Uses one shared social-sharing controller for three flows: authorizing Sina Weibo and recording
 * a bind, opening a generic share board, and posting straight to Weibo with an optional image
 * file. Each share flow first clears the text and image left on the controller. Authorization and
 * the direct post call CommitShareState.commit with one of the type codes below once the platform
 * reports success. The share board only shows toasts.
 */
package com.galdavio.knowbaby.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.galdavio.knowbaby.util.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMRichMedia;
import com.umeng.socialize.media.UMediaObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * The TYPE_ codes are the strings handed to CommitShareState.commit as its type argument.
 */
public class ShareHelper {
	/**
	 * 绑定
	 */
	public static final String TYPE_BIND="1";
	/**
	 * 孕期分享（日记）
	 */
	public static final String TYPE_SHARE_DIARY="2";
	/**
	 * 其他分享
	 */
	public static final String TYPE_OTHER="3";
	
	/**
	 * There is one instance for the whole process, so content set by one call stays on it until
	 * the next clearController or set call, and every method here goes through it.
	 */
	private static final UMSocialService controller = UMServiceFactory.getUMSocialService("know_baby",RequestType.SOCIAL);
	
	/**
	 * The share board listener last registered on the shared controller; the next openShare
	 * unregisters it before registering its own, so one share shows its toasts once.
	 */
	private static SocializeListeners.SnsPostListener postListener;
	
	/**
	 * 清空controller内的分享内容
	 */
	private static void clearController(){
		// This runs at the start of each share, so an image from an earlier share is not sent with
		// a later text-only one.
		controller.setShareContent("");
		controller.setShareImage(null);
	}
	
	/**
	 * 授权新浪微博并进行绑定
	 * @param context
	 */
	public static void oauthSinal(final Context context){
		
		controller.doOauthVerify(context,SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {}

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
            	ToastUtil.createToast(context, "授权失败", Toast.LENGTH_SHORT);
            }
            
            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {

            	// Only a non-empty uid in the returned bundle counts as success. A null bundle or
            	// a missing uid shows the failure toast and records no bind.
            	if(value!=null&&!TextUtils.isEmpty(value.getString("uid"))){
            		CommitShareState.commit(context, TYPE_BIND);
            		ToastUtil.createToast(context, "授权成功", Toast.LENGTH_SHORT);
            	}else{
            		ToastUtil.createToast(context, "授权失败", Toast.LENGTH_SHORT);
            	}
            }
            @Override
            public void onCancel(SHARE_MEDIA platform) {
            	ToastUtil.createToast(context, "取消授权", Toast.LENGTH_SHORT);
            }
       });
	}
	
	
	public static void openShare(final Context cont,String shareText,File shareImg){
		clearController();
		
		// 设置分享内容
		controller.setShareContent(shareText);
		// With no file, the image stays null from clearController, so the board shares text alone.
		if(shareImg!=null){
			// 设置分享图片
			controller.setShareImage(new UMImage(cont, shareImg));
		}
		
		if(postListener!=null){
			controller.unregisterListener(postListener);
		}
		postListener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				Toast.makeText(cont.getApplicationContext(),
						"开始分享.", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				Toast.makeText(cont.getApplicationContext(), "分享成功.",
						Toast.LENGTH_SHORT).show();
			}
		};
		// The board's outcome reaches only these toasts, which use the application context.
		// Nothing is reported through CommitShareState here.
		controller.registerListener(postListener);
		
		// 是否只有已登录用户才能打开分享选择页
		controller.openShare(cont,false);
	}
	
	
	/**
	 * 用自定义的图片分享到新浪微博
	 * @param cont
	 * @param shareText
	 * @param shareImg
	 * @param type 1 绑定 2 分享日记 3 其他
	 */
	public static void shareToSina(final Context cont, String shareText,
			File shareImg,final String type) {
		
		clearController();
		// The text and optional image travel in this message object, which is handed straight to
		// postShare.
		final UMShareMsg shareMsg=new UMShareMsg();
		
		// The file is read fully into memory in 1024-byte chunks and closed either way. If reading
		// fails, the stack trace is printed and the post still goes ahead, without the image when
		// setMediaData was not reached.
		if(shareImg!=null){
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(shareImg);
		        ByteArrayOutputStream byteout = new ByteArrayOutputStream(); 

	            byte[] buffer = new byte[1024];
	            int count;
	            // read returns -1 at end of file. Each pass copies only the count bytes actually
	            // read, so a short last chunk adds no stale bytes from the buffer.
	            while ((count = fis.read(buffer)) != -1) {
	            	byteout.write(buffer, 0, count);
	            }

	            byte[] result = byteout.toByteArray();
	            shareMsg.setMediaData(new UMRichMedia(result,UMediaObject.MediaType.IMAGE));
	            byteout.close();
	            
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if(fis!=null) fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		shareMsg.text = shareText;
		
		controller.postShare(cont, SHARE_MEDIA.SINA, shareMsg, new SocializeListeners.SnsPostListener() {
            
            @Override
            public void onStart() {
            	ToastUtil.createToast(cont, "正在分享到微博.", Toast.LENGTH_SHORT);
            }
            
            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {                
                // Only status 200 is success, and it reports the caller's type to the server. Any
                // other code appears in the toast, so 500 gives "分享失败[500] ", and -101 adds the
                // not-authorized text.
                if(stCode == 200){  
                	CommitShareState.commit(cont, type);
                    Toast.makeText(cont.getApplicationContext(), "分享成功.", Toast.LENGTH_SHORT).show();
                }
                else{
                	String eMsg = "";
                	if(stCode ==-101){
                		eMsg = "没有授权";
                	}
                    Toast.makeText(cont.getApplicationContext(), "分享失败[" + stCode + "] "+eMsg,Toast.LENGTH_SHORT).show();
                }
            }
        });
		
	}
}
