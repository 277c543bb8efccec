package com.galdavio.knowbaby;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.droidparts.inject.reader.DependencyReader;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import backend.Rec;
import backend.Store;

import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.LoginResult;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.bean.UserBean;
import com.galdavio.knowbaby.persist.UserEntityManager;
import com.galdavio.knowbaby.util.JSONUtils;

/** Shared base of the app's tests: the backend stand-in running, droidparts reset after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    /** Robolectric's onTerminate tears droidparts down but leaves it marked as initialised. */
    @After
    public void resetDroidparts() throws Exception {
        Field inited = DependencyReader.class.getDeclaredField("inited");
        inited.setAccessible(true);
        inited.setBoolean(null, false);
    }

    /** The password of every account that {@link #signUp} makes. */
    protected static final String PASSWORD = "secret1";

    /**
     * Registers a new email account on the stand-in, with a boy born six months ago when asked, and
     * keeps its UserBean row as a login does. The app is not logged in: see {@link #logIn}.
     */
    protected static LoginResult signUp(boolean withBaby) throws Exception {
        ApiClient api = new ApiClient(RuntimeEnvironment.getApplication());
        String uname = "u" + System.nanoTime() + "@example.com";
        api.register(uname, PASSWORD, "");
        LoginResult login = JSONUtils.fromJson(api.login(uname, PASSWORD, false), LoginResult.class);
        if (withBaby) {
            Calendar born = Calendar.getInstance();
            born.add(Calendar.MONTH, -6);
            Store.insert(Store.BABIES, Rec.of("userId", login.getUser().getId(), "name", "小宝", "nickName", "",
                    "birthday", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(born.getTime()), "sex", 0,
                    "birthProvince", "110000", "birthCity", "110100", "birthCounty", "110101", "birthAdd", "",
                    "birthHospital", "", "birthDoctor", "", "headImg", ""));
            login = JSONUtils.fromJson(api.login(uname, PASSWORD, false), LoginResult.class);
        }
        UserEntityManager users = new UserEntityManager(RuntimeEnvironment.getApplication());
        users.delete().execute();
        User user = login.getUser();
        users.create(new UserBean(user.getId(), user.getUname(), user.getPassword(), user.getRegType()));
        return login;
    }

    /** {@link #signUp}, then the app holds the user and the baby as after a login. */
    protected static User logIn(boolean withBaby) throws Exception {
        LoginResult login = signUp(withBaby);
        login.getUser().setRecommendNo(login.getRecommendNo());
        AppContext.getInstance().setLoginUser(login.getUser());
        if (login.getBaby().getId() > 0) {
            AppContext.getInstance().setBaby(login.getBaby());
        }
        return login.getUser();
    }

    /** Runs the main looper until the background work has made the condition true. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Advances the main looper's clock, running what falls due. */
    protected static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }
}
