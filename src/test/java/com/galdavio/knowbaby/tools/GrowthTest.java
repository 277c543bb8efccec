/*
 * Checks the growth test form, the result screen that compares entered values with the standard
 * for the baby's sex and age, and the paged growth records list. test fills the form, clicks the
 * button, and returns the next started intent or null. result starts TestResult with that intent
 * and waits for the conclusion text, which appears only after the comparison loads. records
 * returns the logged-in baby's stored rows, which the tests compare with the screens. records21
 * seeds a day-by-day series for the paging tests.
 */
package com.galdavio.knowbaby.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import backend.BackendServer;
import backend.Rec;
import backend.Store;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.ui.AskExpert;
import com.galdavio.knowbaby.ui.GrowList;
import com.galdavio.knowbaby.ui.TestResult;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.a.c;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Growth test (Test → TestResult) against the standards, and the growth records (GrowList). */
public class GrowthTest extends ToolsTestBase {

    private static List<Rec> records() {
        int baby = AppContext.getInstance().getBaby().getId();
        return Store.where("growth_records", g -> g.i("babyId") == baby);
    }

    /** The user fills the test form and presses the button; the started screen, or null. */
    private static Intent test(String head, String height, String weight) {
        // Fully qualified because the short name Test is taken by the JUnit annotation import.
        Activity form = Robolectric.buildActivity(com.galdavio.knowbaby.ui.Test.class).setup().get();
        type(form, R.id.edt_head, head);
        type(form, R.id.edt_height, height);
        type(form, R.id.edt_weight, weight);
        form.findViewById(R.id.btn_test).performClick();
        return next();
    }

    private static TestResult result(Intent intent) throws Exception {
        TestResult result = start(TestResult.class, intent);
        waitUntil(() -> text(result, R.id.edt_content).length() > 0);
        return result;
    }

    @Test
    public void aTestIsComparedWithTheBoysStandardForHisAgeAndStored() throws Exception {
        logIn(true);
        TestResult result = result(test("44", "68", "8"));
        // Age in whole days is now minus the baby's birthday in milliseconds, divided by
        // 86,400,000. The title shows days / 7 in integer division, so 100 days gives week 14.
        long days = (new Date().getTime() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .parse(AppContext.getInstance().getBaby().getBirthday()).getTime()) / 86400000L;
        assertEquals("第 " + days / 7 + "周", text(result, R.id.text_title));
        // The values alternate between entry and standard: head 44 against 43.3, height 68 against
        // 63.3-71.9, weight 8 against 6.4-9.8.
        assertEquals("44 43.3 68 63.3-71.9 8 6.4-9.8", text(result, R.id.textview1) + " " + text(result, R.id.textview2)
                + " " + text(result, R.id.textview3) + " " + text(result, R.id.textview4) + " "
                + text(result, R.id.textview5) + " " + text(result, R.id.textview6));
        // The max widths are integer parts: txt_baby3 gets 68 from the entered height (65 for 65.5
        // below), and txt_baby4 gets 63, matching the 63.3 lower bound.
        assertEquals(68, ((TextView) result.findViewById(R.id.txt_baby3)).getMaxWidth());
        assertEquals(63, ((TextView) result.findViewById(R.id.txt_baby4)).getMaxWidth());
        assertEquals("宝宝发育正常。\n身高正常(标准63.3-71.9cm)\n体重正常(标准6.4-9.8kg)", text(result, R.id.edt_content));
        Rec stored = records().get(0);
        // Stored values keep the typed strings, and g_result holds only the first line of the
        // conclusion.
        assertEquals("44 68 8 宝宝发育正常。", stored.s("headCircumference") + " " + stored.s("height") + " "
                + stored.s("weight") + " " + stored.s("g_result"));

        // The ask button must start AskExpert. Share then needs idleFor(0) so its posted work runs
        // before the share state and toast are read.
        result.findViewById(R.id.ask).performClick();
        next(AskExpert.class);
        result.findViewById(R.id.imgview_navbar_share).performClick();
        idleFor(0);
        c share = (c) UMServiceFactory.getUMSocialService("know_baby", RequestType.SOCIAL);
        assertTrue(share.getShareContent().contains("成长测试"));
        assertTrue(share.getShareImage().file.getName().endsWith(".png") && share.getShareImage().file.length() > 0);
        assertEquals("分享成功.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGirlIsComparedWithTheGirlsStandard() throws Exception {
        logIn(true);
        // The sex is set to 1 both on the in-app baby and on its babies row, so both sides agree
        // on the girl's standard.
        AppContext.getInstance().getBaby().setSex(1);
        Store.find(Store.BABIES, "id", AppContext.getInstance().getBaby().getId()).put("sex", 1);
        TestResult result = result(test("40", "60", "5"));
        assertEquals("61.2-70.3", text(result, R.id.textview4));
        // Under that standard all three values are low (60 < 61.2 cm, 5 < 5.7 kg, 40 < 42.2 cm),
        // so the summary names all three and each line gives its range.
        assertEquals("宝宝身高偏矮、体重偏轻、头围偏小(标准42.2cm)，请多关注。\n身高偏矮(标准61.2-70.3cm)\n"
                + "体重偏轻(标准5.7-9.3kg)", text(result, R.id.edt_content));
    }

    @Test
    public void decimalValuesAreComparedAndShown() throws Exception {
        logIn(true);
        TestResult result = result(test("42.5", "65.5", "7.5"));
        assertEquals("65.5 7.5", text(result, R.id.textview3) + " " + text(result, R.id.textview5));
        assertEquals(65, ((TextView) result.findViewById(R.id.txt_baby3)).getMaxWidth());
        // The weight is stored as typed, 7.5, and is not rounded.
        assertEquals("7.5", records().get(0).s("weight"));
    }

    @Test
    public void theFormNamesTheFirstMissingValueAndNeedsABaby() throws Exception {
        // This login leaves no baby, so even the complete fourth case ends in the not-registered
        // toast and starts nothing.
        logIn(false);
        // The fields are checked in the order head, height, weight, so the case with a 300 height
        // and no weight still names the weight.
        String[][] cases = {{"", "68", "8", "请输入头围"}, {"44", "", "8", "请输入身高"}, {"44", "300", "", "请输入体重"},
                {"44", "68", "8", "你的宝宝还没有登记注册!"}};
        for (String[] t : cases) {
            assertEquals(null, test(t[0], t[1], t[2]));
            assertEquals(t[3], ShadowToast.getTextOfLatestToast());
        }
        // One of the cases must also have shown the confirm-input toast, even though it is not the
        // latest.
        assertTrue(ShadowToast.showedToast("请确认是否输入正确"));
    }

    /** 21 records of the baby, one a day from 2024-01-01. */
    private static void records21() {
        int baby = AppContext.getInstance().getBaby().getId();
        for (int i = 1; i <= 21; i++) {
            // The height is 50 + i, so the newest record (i = 21) is 71 cm. Each record also
            // carries a nested growthResult with texts numbered by i.
            Store.insert("growth_records", Rec.of("babyId", baby, "time", String.format("2024-01-%02d 10:00:00", i),
                    "height", "" + (50 + i), "weight", "6", "headCircumference", "40", "g_result", "结果" + i,
                    "growthResult", Rec.of("h_result", "身高" + i, "w_result", "体重" + i, "g_result", "结果" + i)));
        }
    }

    @Test
    public void recordsArePagedNewestFirstATapShowsOneAndALongPressDeletesIt() throws Exception {
        logIn(true);
        records21();
        Activity form = Robolectric.buildActivity(com.galdavio.knowbaby.ui.Test.class).setup().get();
        form.findViewById(R.id.imgview_navbar_chart).performClick();
        GrowList screen = start(GrowList.class, next());
        PullToRefreshListView list = pullToRefreshList(screen);
        waitUntil(() -> rows(list).size() == 20);
        // Newest first: the first row is record 21, shown with units and its g_result.
        assertEquals("2024-01-21 10:00:00 身高：71cm 体重：6kg 头围：40cm 结果21", rows(list).get(0));
        pull(list, true);
        // The second page holds only the oldest record.
        waitUntil(() -> rows(list).size() == 21);
        assertTrue(rows(list).get(20).startsWith("2024-01-01"));
        pull(list, true);
        waitUntil(() -> "已到最后一页".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(21, rows(list).size());

        // Position 2 is the second row, record 20. Its saved result shows the nested texts after a
        // tab, and height 70.
        list.getRefreshableView().performItemClick(null, 2, 2);
        TestResult saved = start(TestResult.class, next());
        assertEquals("\t身高20体重20结果20", text(saved, R.id.edt_content));
        assertEquals("70", text(saved, R.id.textview3));
        // Opening a saved record must not store a new one. The 500 ms idle gives any such save
        // time to run before counting.
        idleFor(500);
        assertEquals(21, records().size());

        // A long press confirmed on position 1 deletes the newest record from both the list and
        // the store.
        longPressAndConfirm(list, 1);
        waitUntil(() -> rows(list).size() == 20);
        assertTrue(rows(list).get(0).startsWith("2024-01-20"));
        assertEquals(20, records().size());
        assertTrue(Store.where("growth_records", g -> g.s("time").startsWith("2024-01-21")).isEmpty());
    }

    @Test
    public void afterAFailedLoadThePullsShowTheRecords() throws Exception {
        logIn(true);
        records21();
        // The first records load fails, and the single toast marks that failure before the pulls
        // are checked.
        BackendServer.failNext("growth_record_searchAll");
        PullToRefreshListView list = pullToRefreshList(start(GrowList.class));
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        pullsAfterFailedLoad(list, "growth_record_searchAll", 1, () -> rows(list).size());
    }
}
