/*
 * Helpers for the account tests, built on AppTestBase.
 */
package com.galdavio.knowbaby.account;

import static org.junit.Assert.assertEquals;

import com.galdavio.knowbaby.AppTestBase;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.ui.Login;
import com.galdavio.knowbaby.ui.Main;

import org.robolectric.shadows.ShadowToast;

/** The account screens' tests: waiting for a toast, logging in on the Login screen. */
abstract class AccountBase extends AppTestBase {

    /** Waits for a new toast with that text. */
    static void toast(String text) throws Exception {
        // The latest toast is compared on each looper pump until it matches.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toasts makes the next call wait for a toast shown after this one.
        ShadowToast.reset();
    }

    /** Logs in on the Login screen and returns it once it has opened Main. */
    static Login logInOnScreen(String uname, String password) throws Exception {
        Login login = start(Login.class);
        type(login, R.id.edt_uname, uname);
        type(login, R.id.edt_password, password);
        click(login, R.id.btn_login);
        // The first screen Login starts must be Main, so a later check on the returned Login can
        // see it finishing.
        assertEquals(Main.class.getName(), awaitNext().getComponent().getClassName());
        return login;
    }
}
