/*
 * Exercises the expert question screens through real activities and checks each step against the
 * records in Store. It covers asking a question with a photo and a Weibo share, listing and
 * searching other users' answered questions, opening an answer, and the stage preselected from the
 * baby's age. Navigation is driven by hand: each started intent is taken from the shadow and
 * passed to start, and results are returned with receiveResult. Requests finish asynchronously, so
 * steps poll until a list fills or a toast appears.
 */
package com.galdavio.knowbaby.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.AppTestBase;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.Consult;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.ui.Answer;
import com.galdavio.knowbaby.ui.AskExpert;
import com.galdavio.knowbaby.ui.ChoosePhoto;
import com.galdavio.knowbaby.ui.Expert;
import com.galdavio.knowbaby.ui.MoreAsk;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Rec;
import backend.Store;

/** Ask the expert: my questions, asking one, other people's questions, search, and an answer. */
public class ExpertTest extends AppTestBase {

    /**
     * Collects each row's question text in list order; every item must be a Consult, so a list
     * with header rows would fail the cast.
     */
    private static List<String> asks(ListView list) {
        List<String> asks = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            asks.add(((Consult) list.getItemAtPosition(i)).getAsk());
        }
        return asks;
    }

    @Test
    public void myQuestionsStartEmptyThenAskWithPhotoAndSinaShare() throws Exception {
        User user = logIn(true);
        // The sixth tool on tab4 opens the expert screen.
        mainTab("tab4").findViewById(R.id.tools_6).performClick();
        Expert expert = start(Expert.class, next());
        ListView list = (ListView) expert.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null);
        // A user with no questions gets an empty list and the empty view.
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, expert.findViewById(R.id.empty_view).getVisibility());

        expert.findViewById(R.id.imgview_navbar_ask).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(expert).getNextStartedActivityForResult();
        // The ask screen is started for result under code 7; the same recorded intent carries
        // RESULT_OK back below.
        assertEquals(7, ask.requestCode);
        AskExpert screen = start(AskExpert.class, ask.intent);
        // Stage position 1 is preselected from the baby's age, as the last test of this class
        // traces.
        assertEquals(1, ((Spinner) screen.findViewById(R.id.spn_title)).getSelectedItemPosition());

        ImageView photo = (ImageView) screen.findViewById(R.id.imgview_photo);
        photo.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ChoosePhoto.class.getName(), pick.intent.getComponent().getClassName());
        File picked = new File(BackendServer.SEED_FILES, "consult/1.png");
        // The picked path comes back under the ChoosePhoto result extra, and the preview shows the
        // image.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(ChoosePhoto.RESULT_PHOTO_FILE, picked.getAbsolutePath()));
        assertNotNull(photo.getDrawable());

        // The uid property is cleared in finally, so it cannot reach other tests even when a wait
        // fails.
        System.setProperty("umeng.uid.sina", "sina-42");
        try {
            CheckBox weibo = (CheckBox) screen.findViewById(R.id.chk_share_weibo);
            weibo.performClick();
            // Ticking the box triggers authorisation; the box stays checked only after the success
            // toast.
            waitUntil(() -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(weibo.isChecked());
            type(screen, R.id.edt_content, "宝宝六个月了还没长牙，正常吗？");
            screen.findViewById(R.id.btn_submit).performClick();
            // Submitting finishes the screen; the type 2 share record for this user may be written
            // later, so it is awaited separately.
            waitUntil(screen::isFinishing);
            waitUntil(() -> Store.first("shares", s -> s.i("userId") == user.getId() && s.i("type") == 2) != null);
        } finally {
            System.clearProperty("umeng.uid.sina");
        }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(ShadowToast.showedToast("您的问题已提交\n我们会在1个工作日内回答您的问题."));
        Rec asked = Store.find("consults", "userId", user.getId());
        // Stored with the preselected stage 1 and an empty answer.
        assertEquals(Arrays.asList("宝宝六个月了还没长牙，正常吗？", 1, ""),
                Arrays.asList(asked.s("ask"), asked.i("stageId"), asked.s("answer")));
        // The uploaded copy has the same length as the picked file.
        assertEquals(picked.length(), new File(BackendServer.UPLOADS, asked.s("image")).length());

        // Returning RESULT_OK to the expert screen makes it load again, now with the new question.
        shadowOf(expert).receiveResult(ask.intent, Activity.RESULT_OK, null);
        waitUntil(() -> list.getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("宝宝六个月了还没长牙，正常吗？", text(row, R.id.ask_content));

        list.performItemClick(row, 0, 0);
        Answer answer = start(Answer.class, next());
        assertEquals("宝宝六个月了还没长牙，正常吗？", text(answer, R.id.ask_content));
        // With no answer yet the answer block is hidden, while the attached photo is shown.
        assertEquals(View.GONE, answer.findViewById(R.id.layout).getVisibility());
        assertEquals(View.VISIBLE, answer.findViewById(R.id.image).getVisibility());
    }

    @Test
    public void otherPeoplesAnsweredQuestionsSearchAndAnswer() throws Exception {
        User user = logIn(true);
        // An answered question of the user's own; it must not appear among other people's
        // questions.
        Store.insert("consults", Rec.of("userId", user.getId(), "stageId", 1, "ask", "我自己的湿疹问题", "ask_time",
                Store.now(), "answer", "已回答", "answer_time", Store.now(), "image", ""));
        Expert expert = start(Expert.class);
        expert.findViewById(R.id.btn_other).performClick();
        MoreAsk more = start(MoreAsk.class, next());
        ListView list = (ListView) more.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null);
        List<String> asks = asks(list);
        assertFalse(asks.contains("我自己的湿疹问题"));
        // The last three rows come from the seed data, in this order.
        assertEquals(Arrays.asList("一岁宝宝还不会走路正常吗？", "八个月的宝宝身上起了红疹，需要看医生吗？", "宝宝三个月，晚上总是哭闹怎么办？"),
                asks.subList(asks.size() - 3, asks.size()));

        EditText keyword = (EditText) more.findViewById(R.id.edt_content);
        keyword.setText("从图片看");
        more.findViewById(R.id.search).performClick();
        // The keyword matches one answered question; the box is cleared afterwards and the empty
        // label stays hidden.
        waitUntil(() -> list.getCount() == 1);
        assertEquals("", keyword.getText().toString());
        assertEquals(View.GONE, more.findViewById(R.id.txt_empty).getVisibility());

        list.performItemClick(null, 0, 0);
        Answer answer = start(Answer.class, next());
        // Text and time come from the seeded answer.
        assertEquals("从图片看像是湿疹，注意保湿、穿棉质衣物；若渗液或伴发烧请及时就医。", text(answer, R.id.answer_content));
        assertEquals("2014-03-03 16:45:00", text(answer, R.id.answer_time));
        assertEquals(View.VISIBLE, answer.findViewById(R.id.layout).getVisibility());
        ImageView image = (ImageView) answer.findViewById(R.id.image);
        // The image loads asynchronously, so its drawable is awaited.
        waitUntil(() -> image.getDrawable() != null);

        keyword.setText("没有这样的问题");
        more.findViewById(R.id.search).performClick();
        // A search with no match toasts, empties the list and shows the empty label.
        waitUntil(() -> "没有查询到信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, more.findViewById(R.id.txt_empty).getVisibility());
    }

    @Test
    public void askRefusesEmptyTextAndPicksTheStageFromTheBabysAge() throws Exception {
        User user = logIn(true);
        AskExpert screen = start(AskExpert.class);
        // Empty content is refused at once: the screen stays and nothing is stored.
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(Store.find("consults", "userId", user.getId()));

        // Each pair is months since birth and the expected spinner position: 0 and 5 give 0, 10
        // gives 1, 11 gives 2.
        int[][] monthsToStage = {{0, 0}, {5, 0}, {10, 1}, {11, 2}};
        for (int[] c : monthsToStage) {
            Calendar born = Calendar.getInstance();
            born.add(Calendar.MONTH, -c[0]);
            AppContext.getInstance().getBaby().setBirthday(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(born.getTime()));
            // A fresh screen for each birthday, so each case reads the new birthday.
            Spinner stage = (Spinner) start(AskExpert.class).findViewById(R.id.spn_title);
            // The message names the age, so a failure shows which case broke.
            assertEquals("born " + c[0] + " months ago", c[1], stage.getSelectedItemPosition());
        }
    }
}
