package com.galdavio.knowbaby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.AppTestBase;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.LoginResult;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: Welcome tries the stored account, then opens Login or Main with its five tabs. */
public class StartTest extends AppTestBase {

    private Main openMain(Intent intent) {
        Main main = start(Main.class, intent);
        LocalActivityManager tabs = main.getLocalActivityManager();
        Class<?>[] expected = {Home.class, Integral.class, KnowledgeBaseType.class, Tools.class, More.class};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], tabs.getActivity("tab" + (i + 1)).getClass());
        }
        return main;
    }

    @Test
    public void noStoredAccountOpensLogin() throws Exception {
        assertEquals(Login.class.getName(), startWelcome().getComponent().getClassName());
    }

    @Test
    public void storedAccountWithoutBabyLogsInAndOpensMain() throws Exception {
        LoginResult account = signUp(false);
        Intent next = startWelcome();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        assertEquals(account.getUser().getId(), AppContext.getInstance().getLoginUser().getId());
        assertNull(AppContext.getInstance().getBaby());
        openMain(next);
    }

    @Test
    public void storedAccountWithBabyLogsInAndOpensMain() throws Exception {
        signUp(true);
        Intent next = startWelcome();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        assertEquals("小宝", AppContext.getInstance().getBaby().getName());
        assertTrue(AppContext.getInstance().isBabyBirth());
        openMain(next);
    }

    @Test
    public void mainTabHostOpensWithItsFiveTabs() throws Exception {
        logIn(true);
        MainTabHost host = Robolectric.buildActivity(MainTabHost.class).setup().get();
        TabHost tabs = (TabHost) host.findViewById(R.id.tabhost);
        String[] names = {"首页", "积分", "知识库", "小工具", "更多"};
        Class<?>[] screens = {Home.class, Integral.class, KnowledgeBaseType.class, Tools.class, More.class};
        for (int i = 0; i < names.length; i++) {
            TabHost.TabSpec tab = shadowOf(tabs).getSpecByTag("tab" + (i + 1));
            assertEquals(screens[i].getName(), shadowOf(tab).getContentAsIntent().getComponent().getClassName());
            assertEquals(names[i], ((TextView) shadowOf(tab).getIndicatorAsView().findViewById(R.id.txt_name)).getText());
        }
    }
}
