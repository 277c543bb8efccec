/*
 * Drives the diary screens against the backend test classes. seed writes diary records straight
 * into Store, the app's screens load them over its requests, and the checks read Store back for
 * what the app wrote or deleted. Tests open BabyDiary through Tools. A pull up on its
 * pull-to-refresh list loads the next page, and a pull down reloads from the newest. Photos are
 * small PNG files written to disk, passed through ChoosePhoto's album and crop results by hand,
 * and fetched back from the server to compare bytes.
 */
package com.galdavio.knowbaby.diary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.galdavio.knowbaby.AppTestBase;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.ui.BabyDiary;
import com.galdavio.knowbaby.ui.ChoosePhoto;
import com.galdavio.knowbaby.ui.DiaryEdit;
import com.galdavio.knowbaby.ui.ImageShow;
import com.galdavio.knowbaby.ui.Tools;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Rec;
import backend.Store;

/** The baby diary: browse a month, pick a month, delete, write with a photo and a share, view the photo. */
public class DiaryTest extends AppTestBase {

    /**
     * seed and diary filter by this user's id, so each test sets it through logIn before calling
     * either of them.
     */
    private User user;

    /** Diaries "<prefix>1".."<prefix>n" of the user, a minute apart, in the month this many months back. */
    private void seed(String prefix, int n, int monthsBack) {
        // Starts at day 1 of the month monthsBack months ago, at 00:00:00.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -monthsBack);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1, 0, 0, 0);
        for (int i = 1; i <= n; i++) {
            // The minute is added before each insert, so diary i is stamped 00:0i. With n = 21,
            // "本月1" is at 00:01 and the newest, "本月21", is at 00:21.
            c.add(Calendar.MINUTE, 1);
            // createTime is stored as formatted text, and the list shows that text unchanged.
            Store.insert("diaries", Rec.of("userId", user.getId(), "content", prefix + i,
                    "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime())));
        }
    }

    /** The user's diary of that text on the stand-in, or null. */
    private Rec diary(String content) {
        // Matches on both user and content, so a same-text diary of another user is never
        // returned.
        return Store.first("diaries", r -> r.i("userId") == user.getId() && r.s("content").equals(content));
    }

    /** Tools' 宝宝日记, as the app opens it. */
    private static ActivityController<BabyDiary> openDiary() {
        // Tools is built without any login step, so callers log in first.
        Tools tools = Robolectric.buildActivity(Tools.class).setup().get();
        tools.findViewById(R.id.tools_4).performClick();
        // The controller is returned rather than the activity, so tests can pause and resume the
        // list later.
        return Robolectric.buildActivity(BabyDiary.class, next()).setup();
    }

    private static ListView list(Activity diary) {
        return pullToRefreshList(diary).getRefreshableView();
    }

    /** Diary rows shown (the pull-to-refresh list adds a header and a footer). */
    private static int rows(Activity diary) {
        // Counts diary rows only, not the header or footer.
        return rows(list(diary));
    }

    /** The view of row i (from 1: the list counts its header first). */
    private static View row(Activity diary, int i) {
        // The adapter's position 0 is the header, so the first diary is row 1.
        ListView l = list(diary);
        return l.getAdapter().getView(i, null, l);
    }

    /** Long press on row i, then 确定 in the dialog. */
    private static void delete(Activity diary, int i) {
        ListView l = list(diary);
        // Position and id are both i. The dialog names that number, so delete(diary, 1) expects
        // "第1篇日记将被删除".
        l.getOnItemLongClickListener().onItemLongClick(l, row(diary, i), i, i);
        answer("第" + i + "篇日记将被删除", true);
    }

    /** A small one-colour PNG at the path. */
    private static File png(File f) throws Exception {
        // The parent folder is made first, since ImageIO.write does not create missing folders.
        f.getParentFile().mkdirs();
        // The width of 40 is what ImageShow is checked for once the photo loads.
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, 0xff8800);
        ImageIO.write(img, "png", f);
        return f;
    }

    @Test
    public void browseMonthNewestFirstPagingBothWays() throws Exception {
        // The first logIn's diary, "别人1", belongs to a different user once user is replaced, so it
        // must never be listed.
        user = logIn(true);
        seed("别人", 1, 0);
        user = logIn(true);
        seed("本月", 21, 0);
        seed("上月", 1, 1);
        // Only "本月21" gets an imgUrl, so only row 1 shows the picture view. The file need not
        // exist for that.
        diary("本月21").put("imgUrl", "upload/none.png");
        BabyDiary diary = openDiary().get();
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR) + "年", text(diary, R.id.year));
        assertEquals((now.get(Calendar.MONTH) + 1) + "月", text(diary, R.id.month));
        // A page holds 20. Of 21 diaries this month, the first load shows 20, newest first.
        waitUntil(() -> rows(diary) == 20);
        View first = row(diary, 1);
        assertEquals("本月21", text(first, R.id.txt_content));
        assertEquals(diary("本月21").s("createTime"), text(first, R.id.txt_time));
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgview_pic).getVisibility());
        assertEquals("本月20", text(row(diary, 2), R.id.txt_content));
        assertEquals(View.GONE, row(diary, 2).findViewById(R.id.imgview_pic).getVisibility());

        // A pull up adds the 21st row, the oldest "本月1". Last month's diary never joins the list.
        pull(pullToRefreshList(diary), true);
        waitUntil(() -> rows(diary) == 21);
        assertEquals("本月1", text(row(diary, 21), R.id.txt_content));
        // A further pull up finds no more and only toasts, so the count stays 21.
        pull(pullToRefreshList(diary), true);
        waitUntil(() -> "已到最后一页".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(21, rows(diary));
        // A pull down reloads from the first page, giving 20 rows again.
        pull(pullToRefreshList(diary), false);
        waitUntil(() -> rows(diary) == 20);
    }

    @Test
    public void pickAnotherMonthReloadsTheList() throws Exception {
        user = logIn(true);
        seed("本月", 21, 0);
        seed("上月", 2, 1);
        BabyDiary diary = openDiary().get();
        waitUntil(() -> rows(diary) == 20);
        // Page two is loaded before the month changes, so the reload must also drop it.
        pull(pullToRefreshList(diary), true);
        waitUntil(() -> rows(diary) == 21);

        diary.findViewById(R.id.date_layout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // Only the year and month matter; day 1 is an arbitrary choice within the month.
        picker.updateDate(last.get(Calendar.YEAR), last.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two rows, not 20 or 21, shows the list was rebuilt for that month alone. The newer "上月2"
        // comes first.
        waitUntil(() -> rows(diary) == 2);
        assertEquals("上月2", text(row(diary, 1), R.id.txt_content));
        assertEquals(last.get(Calendar.YEAR) + "年", text(diary, R.id.year));
        assertEquals((last.get(Calendar.MONTH) + 1) + "月", text(diary, R.id.month));
    }

    @Test
    public void longPressDeletesTheDiaryAndItsPhoto() throws Exception {
        user = logIn(true);
        seed("本月", 2, 0);
        // The photo sits in the uploads folder under a name that includes the user's id. imgUrl
        // stores the relative path "upload/<name>".
        File photo = png(new File(BackendServer.UPLOADS, "upload/del" + user.getId() + ".png"));
        diary("本月2").put("imgUrl", "upload/" + photo.getName());
        BabyDiary diary = openDiary().get();
        waitUntil(() -> rows(diary) == 2);
        // Row 1 is the newest, "本月2", which is the diary with the photo.
        delete(diary, 1);
        waitUntil(() -> rows(diary) == 1);
        assertEquals("本月1", text(row(diary, 1), R.id.txt_content));
        assertNull(diary("本月2"));
        // Deleting the diary also removes its photo file.
        assertFalse(photo.exists());
    }

    @Test
    public void writeDiaryWithPhotoAndShareThenViewThePhoto() throws Exception {
        user = logIn(true);
        ActivityController<BabyDiary> list = openDiary();
        BabyDiary diary = list.get();
        // A new user starts with no diaries.
        waitUntil(() -> rows(diary) == 0);
        diary.findViewById(R.id.imgview_navbar_edit).performClick();
        DiaryEdit edit = start(DiaryEdit.class, next());

        // The photo: ChoosePhoto picks one from the album, crops it and hands back the cropped file.
        edit.findViewById(R.id.photo).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        ChoosePhoto choose = Robolectric.buildActivity(ChoosePhoto.class, pick).setup().get();
        choose.findViewById(R.id.btn_photo_album).performClick();
        Intent album = shadowOf(choose).getNextStartedActivityForResult().intent;
        // The picked image is written into the cache folder and returned as the album result's
        // data.
        Uri picked = Uri.fromFile(png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png")));
        shadowOf(choose).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(choose).getNextStartedActivityForResult().intent;
        // The crop intent gets the picked uri as its data and an EXTRA_OUTPUT uri for the cropped
        // file.
        assertEquals(picked, crop.getData());
        // No crop screen runs here, so the test writes the file at the output path itself.
        File photo = png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The crop result carries no data. ChoosePhoto relies on the output path it chose.
        shadowOf(choose).receiveResult(crop, Activity.RESULT_OK, new Intent());
        choose.findViewById(R.id.imgview_navbar_use).performClick();
        assertTrue(choose.isFinishing());
        shadowOf(edit).receiveResult(pick, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertNotNull(((ImageView) edit.findViewById(R.id.photo)).getDrawable());

        // Setting this property makes the share box's authorisation succeed. It is cleared in
        // finally so later tests see the unauthorised path.
        System.setProperty("umeng.uid.sina", "sina-1");
        try {
            CheckBox share = (CheckBox) edit.findViewById(R.id.chk_share_weibo);
            share.performClick();
            waitUntil(() -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(share.isChecked());
            type(edit, R.id.edt_content, "今天会笑了");
            edit.findViewById(R.id.btn_submit).performClick();
            waitUntil(() -> edit.isFinishing());
            // The share record is awaited separately, after the edit has finished, filtered by
            // this user and type 2.
            waitUntil(() -> Store.first("shares", r -> r.i("userId") == user.getId() && r.i("type") == 2) != null);
        } finally {
            System.clearProperty("umeng.uid.sina");
        }
        Rec saved = diary("今天会笑了");
        // The uploaded photo is fetched back by its imgUrl and must match the cropped file byte
        // for byte.
        try (InputStream in = new URL("http://app.example:8080/KnowBaby/" + saved.s("imgUrl")).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }

        // Back on the list, the new diary shows its photo; a tap on it shows it full size.
        list.pause().resume();
        // Pausing and resuming the list reloads it with the new diary.
        waitUntil(() -> rows(diary) == 1);
        View row = row(diary, 1);
        assertEquals("今天会笑了", text(row, R.id.txt_content));
        row.findViewById(R.id.imgview_pic).performClick();
        // Tapping the picture starts ImageShow with the diary's imgUrl under "url".
        Intent show = next();
        assertEquals(saved.s("imgUrl"), show.getStringExtra("url"));
        // The placeholder (64 px) shows while the photo (40 px) is fetched off the main thread.
        ActivityController<ImageShow> full = Robolectric.buildActivity(ImageShow.class, show).create();
        ImageView shown = (ImageView) full.get().findViewById(R.id.imgview_photo);
        assertEquals(64, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        // Starting and showing the activity begins the fetch. The wait ends when the 40-wide photo
        // replaces the placeholder.
        full.start().resume().visible();
        waitUntil(() -> ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 40);
        assertTrue(shown.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void writeRefusesEmptyTextUnauthorizedShareAndUnknownUser() throws Exception {
        user = logIn(true);
        // DiaryEdit is built with no intent, apart from the list.
        DiaryEdit edit = Robolectric.buildActivity(DiaryEdit.class).setup().get();
        // Empty content is refused with a toast before anything is sent.
        edit.findViewById(R.id.btn_submit).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        CheckBox share = (CheckBox) edit.findViewById(R.id.chk_share_weibo);
        // Without the property, authorisation is cancelled, and the box ends unchecked.
        share.performClick();
        waitUntil(() -> "取消授权".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(share.isChecked());

        // The user's record is removed from Store, so the server answers that the user does not
        // exist. The edit stays open and no diary is stored.
        Store.table(Store.USERS).remove(Store.user(user.getId()));
        type(edit, R.id.edt_content, "写不进去");
        edit.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> "发布失败用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertNull(diary("写不进去"));
    }

    @Test
    public void afterPagingPastTheEndDeleteAndReturnStillWork() throws Exception {
        user = logIn(true);
        seed("本月", 21, 0);
        ActivityController<BabyDiary> list = openDiary();
        BabyDiary diary = list.get();
        waitUntil(() -> rows(diary) == 20);
        pull(pullToRefreshList(diary), true);
        waitUntil(() -> rows(diary) == 21);
        pull(pullToRefreshList(diary), true);
        waitUntil(() -> "已到最后一页".equals(ShadowToast.getTextOfLatestToast()));

        // Row 21 is the oldest, "本月1", and is reachable only after the second page. Deleting it
        // leaves 20.
        delete(diary, 21);
        waitUntil(() -> rows(diary) == 20);
        assertNull(diary("本月1"));
        // A diary already gone from the server (deleted elsewhere) is refused and stays listed.
        Store.table("diaries").remove(diary("本月2"));
        // After "本月1" is gone, rows 1 to 20 are "本月21" down to "本月2", so row 20 is the diary just
        // removed from Store.
        delete(diary, 20);
        waitUntil(() -> "日记不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, rows(diary));

        // Coming back from writing a diary shows the month again from its newest.
        Store.insert("diaries", Rec.of("userId", user.getId(), "content", "刚写的", "createTime", Store.now()));
        // The reload on resume starts from the first page. "刚写的" is row 1, and the page still
        // holds 20.
        list.pause().resume();
        waitUntil(() -> "刚写的".equals(text(row(diary, 1), R.id.txt_content)));
        assertEquals(20, rows(diary));
    }

    @Test
    public void aFailedLoadIsAskedAgainByTheNextPull() throws Exception {
        user = logIn(true);
        seed("本月", 21, 0);
        // Only the next diary_search request fails, so the first load toasts an error.
        BackendServer.failNext("diary_search");
        BabyDiary diary = openDiary().get();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("加载日记失败:"));
        // Later pulls are checked for the recovered list, using the request name, 1 and the row
        // count.
        pullsAfterFailedLoad(pullToRefreshList(diary), "diary_search", 1, () -> rows(diary));
    }

    /** ChoosePhoto's album button, the picked image handed back: the crop screen it opens. */
    private static Intent pickAndCrop(ChoosePhoto choose) throws Exception {
        // Repeats the album pick from the writing test and returns the crop intent, so the caller
        // chooses the crop's result.
        choose.findViewById(R.id.btn_photo_album).performClick();
        Intent album = shadowOf(choose).getNextStartedActivityForResult().intent;
        Uri picked = Uri.fromFile(png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png")));
        shadowOf(choose).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        return shadowOf(choose).getNextStartedActivityForResult().intent;
    }

    @Test
    public void choosePhotoReturnsNoUnwrittenFileAndOutlivesBeingRebuilt() throws Exception {
        ActivityController<ChoosePhoto> screen = Robolectric.buildActivity(ChoosePhoto.class).setup();
        ChoosePhoto choose = screen.get();
        // A cancelled crop with no result data leaves no photo.
        shadowOf(choose).receiveResult(pickAndCrop(choose), Activity.RESULT_CANCELED, null);
        choose.findViewById(R.id.imgview_navbar_use).performClick();
        // Use is refused with a toast, so the path of a file never written is not returned.
        assertFalse(choose.isFinishing());
        assertEquals("请选择照片或拍摄新照片.", ShadowToast.getTextOfLatestToast());

        // Rebuilt while the crop runs (low memory), the screen still returns the cropped photo.
        Intent crop = pickAndCrop(choose);
        // The cropped file is written before the rebuild, as a crop screen would have done.
        File cropped = png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // recreate destroys ChoosePhoto and builds a new one. The result below can name the file
        // only if the new instance still knows the output path.
        screen.recreate();
        shadowOf(screen.get()).receiveResult(crop, Activity.RESULT_OK, new Intent());
        screen.get().findViewById(R.id.imgview_navbar_use).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        // The result extra RESULT_PHOTO_FILE holds the cropped file's path.
        assertEquals(cropped.getPath(), shadowOf(screen.get()).getResultIntent().getStringExtra(ChoosePhoto.RESULT_PHOTO_FILE));
    }
}
