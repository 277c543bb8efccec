package com.galdavio.knowbaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.galdavio.knowbaby.bean.LoginResult;
import com.galdavio.knowbaby.bean.RegisterResult;
import com.galdavio.knowbaby.bean.UserBean;
import com.galdavio.knowbaby.persist.UserEntityManager;
import com.galdavio.knowbaby.task.LoginTask;
import com.galdavio.knowbaby.task.RegionTask;
import com.galdavio.knowbaby.util.MD5Util;

import java.util.concurrent.atomic.AtomicReference;

import org.droidparts.task.listener.AsyncTaskResultListener;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

/** Register, then log in against the backend stand-in with a wrong and the right password. */
public class AccountTest extends AppTestBase {

    @Test
    public void registerThenLogIn() throws Exception {
        Store.reset();
        Context ctx = RuntimeEnvironment.getApplication();
        AtomicReference<Object> registered = new AtomicReference<>();
        RegionTask register = new RegionTask(ctx, null, listener(registered));
        register.execute(register.new Params("mum@example.com", "secret1", ""));
        assertEquals(0, AccountTest.<RegisterResult>await(registered).getError());

        AtomicReference<Object> refused = new AtomicReference<>();
        LoginTask wrong = new LoginTask(ctx, null, listener(refused));
        wrong.execute(wrong.new Params("mum@example.com", "secret2", false));
        LoginResult refusal = await(refused);
        assertNotEquals(0, refusal.getError());
        assertFalse(refusal.getErrorMsg().isEmpty());
        UserEntityManager users = new UserEntityManager(ctx);
        assertNull(users.readFirst(users.select()));

        AtomicReference<Object> logged = new AtomicReference<>();
        LoginTask right = new LoginTask(ctx, null, listener(logged));
        right.execute(right.new Params("mum@example.com", "secret1", false));
        LoginResult result = await(logged);
        assertEquals(0, result.getError());
        assertEquals(0, result.getBaby().getId());
        assertEquals(result.getUser().getRecommendNo(), result.getRecommendNo());
        UserBean stored = users.readFirst(users.select());
        assertEquals(result.getUser().getId(), stored.getUserId());
        assertEquals("mum@example.com", stored.getUname());
        assertEquals(MD5Util.Encrypt("secret1", ""), stored.getPassword());
        assertEquals(0, stored.getRegType());
    }

    /** The task's result once it has come; its exception is thrown. */
    @SuppressWarnings("unchecked")
    private static <T> T await(AtomicReference<Object> out) throws Exception {
        waitUntil(() -> out.get() != null);
        if (out.get() instanceof Exception) {
            throw (Exception) out.get();
        }
        return (T) out.get();
    }

    /** Keeps the task's result, or its exception. */
    private static <T> AsyncTaskResultListener<T> listener(AtomicReference<Object> out) {
        return new AsyncTaskResultListener<T>() {
            @Override
            public void onAsyncTaskSuccess(T result) {
                out.set(result);
            }

            @Override
            public void onAsyncTaskFailure(Exception e) {
                out.set(e);
            }
        };
    }
}
