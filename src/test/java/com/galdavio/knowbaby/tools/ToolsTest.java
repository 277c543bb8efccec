package com.galdavio.knowbaby.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import backend.Store;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.ui.BabyDiary;
import com.galdavio.knowbaby.ui.Clock;
import com.galdavio.knowbaby.ui.Expert;
import com.galdavio.knowbaby.ui.Test;
import com.galdavio.knowbaby.ui.Time;
import com.galdavio.knowbaby.ui.WeightChart;

import org.robolectric.shadows.ShadowDialog;

/** Tools tab and Home's shortcuts: each opens its tool after the baby check and counts the use. */
public class ToolsTest extends ToolsTestBase {

    private static int uses(int tool) {
        return Store.where("tool_logs", l -> l.i("tool") == tool).size();
    }

    @org.junit.Test
    public void eachToolOpensAndIsCounted() throws Exception {
        logIn(true);
        Activity tools = mainTab("tab4");
        Class<?>[] opened = {Time.class, WeightChart.class, Clock.class, BabyDiary.class, Test.class, Expert.class};
        int[] ids = {R.id.tools_1, R.id.tools_2, R.id.tools_3, R.id.tools_4, R.id.tools_5, R.id.tools_6};
        int[] before = new int[7];
        for (int i = 0; i < 6; i++) {
            before[i + 1] = uses(i + 1);
            tools.findViewById(ids[i]).performClick();
            next(opened[i]);
        }
        waitUntil(() -> {
            for (int t = 1; t <= 6; t++) {
                if (uses(t) != before[t] + 1) {
                    return false;
                }
            }
            return true;
        });
        Activity home = mainTab("tab1");
        home.findViewById(R.id.txt_weight).performClick();
        next(WeightChart.class);
        home.findViewById(R.id.txt_timer).performClick();
        next(Time.class);
        waitUntil(() -> uses(2) == before[2] + 2 && uses(1) == before[1] + 2);
    }

    @org.junit.Test
    public void withoutBabyAToolAsksForTheBabyAndIsNotCounted() throws Exception {
        logIn(false);
        int before = uses(5);
        mainTab("tab4").findViewById(R.id.tools_5).performClick();
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.txt_msg).contains("请先完善宝宝信息"));
        assertNull(next());
        idleFor(500);
        assertEquals(before, uses(5));
    }
}
