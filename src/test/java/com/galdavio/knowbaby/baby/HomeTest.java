/*
 * Checks Home, the first tab of Main, reached through mainTab. With a baby it shows the age line,
 * loads the mall promo text and image from the backend and opens each tool. Without a baby the age
 * line turns into a hint, and each tool is guarded by a dialog that leads to BabyInfo instead of
 * the tool. ids and tools are parallel arrays: the view at index i must start the activity at
 * index i.
 */
package com.galdavio.knowbaby.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

/** Home, Main's first tab: the baby's age line, the mall promo and the tool shortcuts. */
public class HomeTest extends AppTestBase {

    @Test
    public void overviewShowsAgeMallPromoAndOpensTools() throws Exception {
        logIn(true);
        Activity home = mainTab("tab1");
        TextView top = (TextView) home.findViewById(R.id.txt_top);
        // logIn(true) gives a baby named 小宝 whose age produces this line.
        assertEquals("小宝 6个月大了，现在处于 初生阶段", top.getText().toString());
        TextView promo = (TextView) home.findViewById(R.id.txt_mall_introduce);
        ImageView img = (ImageView) home.findViewById(R.id.img_home_mall);
        // Both the promo text and its image arrive asynchronously, so the wait holds until the
        // text matches and the image has decoded to a bitmap.
        waitUntil(() -> "宝宝商城新品上架，满百包邮".equals(promo.getText().toString())
                && img.getDrawable() instanceof BitmapDrawable);
        int[] ids = {R.id.bb_diary, R.id.txt_weight, R.id.txt_timer, R.id.bb_clock};
        Class<?>[] tools = {BabyDiary.class, WeightChart.class, Time.class, Clock.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            // Each shortcut must start exactly the activity at the same index of tools.
            next(tools[i]);
        }
    }

    @Test
    public void withoutBabyTheHintAndTheGuardOpenBabyInfo() throws Exception {
        logIn(false);
        Activity home = mainTab("tab1");
        TextView top = (TextView) home.findViewById(R.id.txt_top);
        assertEquals("您还没有填写宝宝信息,点击此处填写.", top.getText().toString());
        top.performClick();
        next(BabyInfo.class);
        for (int id : new int[] {R.id.bb_diary, R.id.txt_weight, R.id.txt_timer, R.id.bb_clock}) {
            home.findViewById(id).performClick();
            // Without a baby the click only shows a dialog; next() returning null proves that no
            // activity was started by the click itself.
            Dialog guard = ShadowDialog.getLatestDialog();
            assertTrue(guard.isShowing());
            assertNull(next());
            // The dialog's left button is the path to BabyInfo, checked once for every guarded
            // tool.
            guard.findViewById(R.id.btn_left).performClick();
            next(BabyInfo.class);
        }
    }
}
