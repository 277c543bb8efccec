package com.galdavio.knowbaby.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import backend.BackendServer;
import backend.Rec;
import backend.Store;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.Baby;
import com.galdavio.knowbaby.ui.Weight;
import com.galdavio.knowbaby.ui.WeightChart;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.a.c;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Weight chart (WeightChart, its page fed through postData) and weight records (Weight). */
public class WeightTest extends ToolsTestBase {
    private static final String PAGE = "file:///android_asset/wwwroot/index.html";

    private static int weights(String weight) {
        int baby = AppContext.getInstance().getBaby().getId();
        return Store.where("weights", w -> w.i("babyId") == baby && w.s("weight").equals(weight)).size();
    }

    private static void add(Activity screen, String weight) {
        type(screen, R.id.edt_weight, weight);
        screen.findViewById(R.id.bt_add).performClick();
    }

    /** Opens the chart; its page has loaded. */
    private static WeightChart openChart() {
        WeightChart chart = Robolectric.buildActivity(WeightChart.class).setup().get();
        WebView web = (WebView) chart.findViewById(R.id.webview);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        return chart;
    }

    @Test
    public void theChartGetsTheWeightsByMonthOfAgeAndAnAddedOneAndOpensTheRecords() throws Exception {
        logIn(true);
        Baby baby = AppContext.getInstance().getBaby();
        WeightChart chart = openChart();
        ShadowWebView page = shadowOf((WebView) chart.findViewById(R.id.webview));
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        assertEquals(PAGE, page.getLastLoadedUrl());
        assertEquals(View.VISIBLE, chart.findViewById(R.id.empty_view).getVisibility());

        Store.insert("weights", Rec.of("babyId", baby.getId(), "weight", "3.3", "time", baby.getBirthday()));
        add(chart, "7.50");
        waitUntil(() -> page.getLastLoadedUrl().startsWith("javascript:"));
        assertEquals("javascript:postData('[[0,3.3],[6,7.5]]','0')", page.getLastLoadedUrl());
        assertEquals(View.GONE, chart.findViewById(R.id.empty_view).getVisibility());
        assertTrue(ShadowToast.showedToast("添加成功"));

        chart.findViewById(R.id.imgview_navbar_record).performClick();
        next(Weight.class);
    }

    @Test
    @Config(shadows = PictureWebView.class)
    public void theChartIsSharedAsAPicture() throws Exception {
        logIn(true);
        WeightChart chart = openChart();
        chart.findViewById(R.id.bt_share).performClick();
        idleFor(0);
        c share = (c) UMServiceFactory.getUMSocialService("know_baby", RequestType.SOCIAL);
        assertTrue(share.getShareContent().contains("体重变化"));
        assertTrue(share.getShareImage().file.getName().endsWith(".png") && share.getShareImage().file.length() > 0);
        assertEquals("分享成功.", ShadowToast.getTextOfLatestToast());
    }

    /** 21 weights of the baby, one a day from 2024-01-01. */
    private static void weights21() {
        int baby = AppContext.getInstance().getBaby().getId();
        for (int i = 1; i <= 21; i++) {
            Store.insert("weights", Rec.of("babyId", baby, "weight", i + ".5",
                    "time", String.format("2024-01-%02d 08:00:00", i)));
        }
    }

    @Test
    public void recordsArePagedAnAddedOneShowsOnTopAndALongPressDeletesIt() throws Exception {
        logIn(true);
        weights21();
        Weight screen = Robolectric.buildActivity(Weight.class).setup().get();
        PullToRefreshListView list = pullToRefreshList(screen);
        waitUntil(() -> rows(list).size() == 20);
        assertEquals("2024-01-21 08:00:00 21.5kg", rows(list).get(0));
        pull(list, true);
        waitUntil(() -> rows(list).size() == 21);
        assertEquals("2024-01-01 08:00:00 1.5kg", rows(list).get(20));

        add(screen, "8.2");
        waitUntil(() -> rows(list).size() == 20 && rows(list).get(0).endsWith(" 8.2kg"));
        assertEquals(1, weights("8.2"));
        longPressAndConfirm(list, 1);
        waitUntil(() -> rows(list).get(0).endsWith(" 21.5kg"));
        assertEquals(0, weights("8.2"));
    }

    @Test
    public void afterAFailedLoadThePullsShowTheRecords() throws Exception {
        logIn(true);
        weights21();
        BackendServer.failNext("weight_list");
        PullToRefreshListView list = pullToRefreshList(start(Weight.class));
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        pullsAfterFailedLoad(list, "weight_list", 1, () -> rows(list).size());
    }

    @Test
    public void anEmptyOrNonPositiveWeightIsRefused() throws Exception {
        logIn(true);
        Weight screen = Robolectric.buildActivity(Weight.class).setup().get();
        add(screen, "");
        assertEquals("请输入体重信息", ShadowToast.getTextOfLatestToast());
        add(screen, "0");
        waitUntil(() -> "请输入正确的体重".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, weights("0"));
        add(openChart(), "");
        assertEquals("请输入体重", ShadowToast.getTextOfLatestToast());
    }
}
