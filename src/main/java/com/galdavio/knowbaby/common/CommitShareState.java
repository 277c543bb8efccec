/*
 * Reports a finished bind or share to the server in the background. commit runs a UserShareTask
 * with the logged-in user's id and the given type code, and its listener does nothing with the
 * outcome.
 */
package com.galdavio.knowbaby.common;

import android.content.Context;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.bean.UserShareResult;
import com.galdavio.knowbaby.task.UserShareTask;

import org.droidparts.task.listener.AsyncTaskResultListener;

public class CommitShareState {
	

	/**
	 * 提交回传时报
	 * @param cont
	 * @param type 1绑定 2日记分享记录 3其他分享数据
	 */
	public static void commit(Context cont,String type){
		
		UserShareTask task=new UserShareTask(cont, null, new AsyncTaskResultListener<UserShareResult>() {
			
			@Override
			public void onAsyncTaskSuccess(UserShareResult result) {
				result.getError();
			}
			
			@Override
			public void onAsyncTaskFailure(Exception e) {
			}
		});
		
		// With nobody logged in, the id stays empty and the task still runs.
		String userid="";
		if(AppContext.getInstance().getLoginUser()!=null){
			userid=String.valueOf(AppContext.getInstance().getLoginUser().getId());
		}
		task.execute(task.new Params(userid,type));
	}
}
