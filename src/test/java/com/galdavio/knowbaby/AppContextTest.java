/*
 * Checks that the login user and baby kept by AppContext are restored by a fresh application
 * object and cleared by logout, together with the stored UserBean row.
 */
package com.galdavio.knowbaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.ContextWrapper;

import com.galdavio.knowbaby.bean.Baby;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.bean.UserBean;
import com.galdavio.knowbaby.persist.UserEntityManager;

/** The logged-in user and baby outlive a restart of the application; logout forgets them. */
public class AppContextTest extends AppTestBase {

    /** A new application object over the same device storage, as after a restart. */
    private static AppContext restart() throws Exception {
        AppContext app = new AppContext();
        // attachBaseContext is protected, so it is reached by reflection. The new object gets the
        // running application's base context and therefore the same storage.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
        // onCreate runs as on a real start, so the restore happens as it would after a restart.
        app.onCreate();
        return app;
    }

    @Test
    public void userAndBabySurviveRestartUntilLogout() throws Exception {
        AppContext app = AppContext.getInstance();
        User user = new User();
        user.setId(7);
        user.setUname("mama@mail.example");
        Baby baby = new Baby();
        baby.setId(3);
        baby.setName("豆豆");
        app.setLoginUser(user);
        app.setBaby(baby);
        UserEntityManager users = new UserEntityManager(app);
        users.create(new UserBean(7, "mama@mail.example", "e10adc3949ba59abbe56e057f20f883e", 0));

        AppContext restarted = restart();
        assertEquals("mama@mail.example", restarted.getLoginUser().getUname());
        assertEquals(3, restarted.getBaby().getId());
        assertEquals("豆豆", restarted.getBaby().getName());

        // The restart leaves the stored account row untouched.
        assertEquals(7, users.readFirst(users.select()).getUserId());

        restarted.logout();
        // Logout removes the stored row as well as the kept user and baby, as the second restart
        // shows.
        assertNull(users.readFirst(users.select()));
        AppContext again = restart();
        assertNull(again.getLoginUser());
        assertNull(again.getBaby());
    }
}
