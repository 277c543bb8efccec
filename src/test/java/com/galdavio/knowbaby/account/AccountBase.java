package com.galdavio.knowbaby.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.galdavio.knowbaby.AppTestBase;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.ui.Login;
import com.galdavio.knowbaby.ui.Main;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives the account screens: start one from the intent another started, type, click, await. */
abstract class AccountBase extends AppTestBase {

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen));
    }

    /** The next screen the app starts, once its background work has started it. */
    static Intent next(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Waits for a new toast with that text. */
    static void toast(String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The app's confirm dialog showing that message; answers it with 确定 or 取消. */
    static void answer(String message, boolean ok) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        dialog.findViewById(ok ? R.id.btn_left : R.id.btn_right).performClick();
    }

    /** Logs in on the Login screen and returns it once it has opened Main. */
    static Login logInOnScreen(String uname, String password) throws Exception {
        Login login = start(Login.class);
        type(login, R.id.edt_uname, uname);
        type(login, R.id.edt_password, password);
        click(login, R.id.btn_login);
        assertEquals(Main.class.getName(), next(login).getComponent().getClassName());
        return login;
    }
}
