package com.galdavio.knowbaby.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdavio.knowbaby.AppTestBase;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.ui.BabyInfo;
import com.galdavio.knowbaby.ui.BabyDiary;
import com.galdavio.knowbaby.ui.Clock;
import com.galdavio.knowbaby.ui.Main;
import com.galdavio.knowbaby.ui.Time;
import com.galdavio.knowbaby.ui.WeightChart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Home, Main's first tab: the baby's age line, the mall promo and the tool shortcuts. */
public class HomeTest extends AppTestBase {

    private Activity home() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        return main.getLocalActivityManager().getActivity("tab1");
    }

    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void overviewShowsAgeMallPromoAndOpensTools() throws Exception {
        logIn(true);
        Activity home = home();
        TextView top = (TextView) home.findViewById(R.id.txt_top);
        assertEquals("小宝 6个月大了，现在处于 初生阶段", top.getText().toString());
        TextView promo = (TextView) home.findViewById(R.id.txt_mall_introduce);
        ImageView img = (ImageView) home.findViewById(R.id.img_home_mall);
        waitUntil(() -> "宝宝商城新品上架，满百包邮".equals(promo.getText().toString())
                && img.getDrawable() instanceof BitmapDrawable);
        int[] ids = {R.id.bb_diary, R.id.txt_weight, R.id.txt_timer, R.id.bb_clock};
        Class<?>[] tools = {BabyDiary.class, WeightChart.class, Time.class, Clock.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(tools[i].getName(), next(home));
        }
    }

    @Test
    public void withoutBabyTheHintAndTheGuardOpenBabyInfo() throws Exception {
        logIn(false);
        Activity home = home();
        TextView top = (TextView) home.findViewById(R.id.txt_top);
        assertEquals("您还没有填写宝宝信息,点击此处填写.", top.getText().toString());
        top.performClick();
        assertEquals(BabyInfo.class.getName(), next(home));
        for (int id : new int[] {R.id.bb_diary, R.id.txt_weight, R.id.txt_timer, R.id.bb_clock}) {
            home.findViewById(id).performClick();
            Dialog guard = ShadowDialog.getLatestDialog();
            assertTrue(guard.isShowing());
            assertEquals(null, next(home));
            guard.findViewById(R.id.btn_left).performClick();
            assertEquals(BabyInfo.class.getName(), next(home));
        }
    }
}
