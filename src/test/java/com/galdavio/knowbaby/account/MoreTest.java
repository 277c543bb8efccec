/*
 * Drives the More tab inside Main through Robolectric and checks four flows: weibo binding and
 * unbinding reach both the backend Store and the Umeng auth state; each share on InviteFriends
 * shows its toasts exactly once; Help opens and closes; and logout, once confirmed, forgets the
 * account and returns to Login. more() starts Main, switches it to the fifth tab and keeps Main in
 * a field, so it must run before anything reads that field. Screens reached by a click are built
 * from the Intent that the click started, so each open yields a fresh instance.
 */
package com.galdavio.knowbaby.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ToggleButton;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.persist.UserEntityManager;
import com.galdavio.knowbaby.ui.Help;
import com.galdavio.knowbaby.ui.InviteFriends;
import com.galdavio.knowbaby.ui.Login;
import com.galdavio.knowbaby.ui.Main;
import com.galdavio.knowbaby.ui.More;
import com.galdavio.knowbaby.ui.ShareBind;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMInfoAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** The More tab's account entries: bind weibo, help and log out; and the share board. */
public class MoreTest extends AccountBase {

    /**
     * Set only by more(); the logout test reads it after the click to check that the host activity
     * finishes too.
     */
    private Main main;

    /** The More tab of Main, for a logged-in user with a baby. */
    private More more() throws Exception {
        main = start(Main.class);
        main.findViewById(R.id.rb_tab5).performClick();
        // The tab content is its own activity owned by Main's LocalActivityManager, found under
        // the id that the tab click selected.
        return (More) main.getLocalActivityManager().getActivity("tab5");
    }

    private ShareBind openShareBind(More more) throws Exception {
        click(more, R.id.layout_weibo);
        // A new ShareBind is built on every call, so a reopened screen shows the state read again
        // rather than the old toggles.
        return start(ShareBind.class, awaitNext());
    }

    @Test
    public void bindWeiboReportsBindAndUnbindDeletesAuth() throws Exception {
        User user = logIn(true);
        Context app = RuntimeEnvironment.getApplication();
        More more = more();
        ShareBind bind = openShareBind(more);
        ToggleButton sina = (ToggleButton) bind.findViewById(R.id.tb_switch_sina);
        ToggleButton tx = (ToggleButton) bind.findViewById(R.id.tb_switch_tx);
        // The logged-in user starts unbound, so the Sina switch is off before anything is clicked.
        assertFalse(sina.isChecked());

        // Tencent is never authorised here, so clicking its switch ends in the cancel toast with
        // the switch off and no auth recorded.
        tx.performClick();
        toast("取消授权");
        assertFalse(tx.isChecked());
        assertFalse(UMInfoAgent.isOauthed(app, SHARE_MEDIA.TENCENT));

        // The property is set only around the Sina click and cleared in finally, so it cannot leak
        // into later tests even if the toast check throws.
        System.setProperty("umeng.uid.sina", "s77");
        try {
            sina.performClick();
            toast("授权成功");
        } finally {
            System.clearProperty("umeng.uid.sina");
        }
        // Binding is reported to the backend asynchronously, so the test polls the user's isBand
        // flag instead of asserting at once.
        waitUntil(() -> (Boolean) Store.user(user.getId()).get("isBand"));
        // Exactly one share row of type 1 for this user shows the bind was recorded once, not once
        // per callback.
        assertEquals(1, Store.where("shares", s -> s.i("userId") == user.getId() && s.i("type") == 1).size());

        // Reopening proves the switch state comes from the stored bind, not from the toggle
        // clicked earlier.
        bind = openShareBind(more);
        sina = (ToggleButton) bind.findViewById(R.id.tb_switch_sina);
        assertTrue(sina.isChecked());
        sina.performClick();
        // Runs the queued main-looper work so the unbind completes before the auth state is read.
        idleFor(0);
        assertFalse(UMInfoAgent.isOauthed(app, SHARE_MEDIA.SINA));
    }

    @Test
    public void eachShareShowsItsToastsOnce() throws Exception {
        logIn(false);
        InviteFriends invite = start(InviteFriends.class);
        for (int i = 0; i < 2; i++) {
            // Resetting each round makes shownToastCount cover only this share; a count of 2 in
            // the second round catches listeners left over from the first.
            ShadowToast.reset();
            click(invite, R.id.btn_share);
            waitUntil(() -> "分享成功.".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(2, ShadowToast.shownToastCount()); // 开始分享. and 分享成功., not once per earlier share
        }
    }

    @Test
    public void helpOpensTheHelpScreen() throws Exception {
        logIn(false);
        click(more(), R.id.layout_help);
        Help help = start(Help.class, awaitNext());
        assertEquals("帮助", text(help, R.id.txt_title));
        click(help, R.id.imgview_return);
        assertTrue(help.isFinishing());
    }

    @Test
    public void logoutForgetsAccountClosesScreensOpensLogin() throws Exception {
        logIn(true);
        More more = more();
        click(more, R.id.layout_logout);
        // Declining the confirmation must leave the login intact; only the second, accepted dialog
        // logs out.
        answer("确定注销登录吗?", false);
        assertTrue(AppContext.getInstance().isLogined());
        click(more, R.id.layout_logout);
        answer("确定注销登录吗?", true);
        // Login is the next started activity, while both Main and its tab finish, so Back cannot
        // return to the logged-in screens.
        assertEquals(Login.class.getName(), awaitNext().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(more.isFinishing());
        assertNull(AppContext.getInstance().getLoginUser());
        assertNull(AppContext.getInstance().getBaby());
        // A new UserEntityManager reads the persisted table, so a null first row proves the
        // account was removed from storage and not only from AppContext.
        UserEntityManager users = new UserEntityManager(RuntimeEnvironment.getApplication());
        assertNull(users.readFirst(users.select()));
    }
}
