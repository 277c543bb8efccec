/*
 * Serves as the process-wide crash handler. It reports each uncaught throwable to analytics,
 * forwards it to the handler that was default when it was created, and then finishes all tracked
 * activities.
 */
package com.galdavio.knowbaby;

import com.umeng.analytics.MobclickAgent;

import org.droidparts.util.L;

public class AppException extends Exception implements
        Thread.UncaughtExceptionHandler {
    private static final long serialVersionUID = 4654033026907089206L;

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private AppException() {
        // The previous default handler is captured at construction. It must be created before it
        // is installed, or it would capture itself.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * 获取APP异常崩溃处理对象
     */
    public static AppException getAppExceptionHandler() {
        return new AppException();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        MobclickAgent.reportError(AppContext.getInstance().getApplicationContext(),ex);

        L.d("uncaughtException");
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
            AppManager.getAppManager().finishAllActivity();
        }
    }
}
