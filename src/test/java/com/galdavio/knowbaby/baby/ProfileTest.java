/*
 * Covers the personal centre MyCenter, its profile editor UserInfo and the baby head-photo flow.
 * MyCenter shows the baby and user from AppContext and refreshes on resume. UserInfo writes back
 * only the fields it edits. The photo flow runs MyCenter, then ChoosePhoto, then the camera or
 * album, then crop, then upload. Each outside step is simulated by handing the started Intent a
 * result, and MediaScanner is registered to play the media provider for the camera step.
 */
package com.galdavio.knowbaby.baby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.LoginResult;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.ui.BabyInfo;
import com.galdavio.knowbaby.ui.ChangePassword;
import com.galdavio.knowbaby.ui.ChoosePhoto;
import com.galdavio.knowbaby.ui.MyCenter;
import com.galdavio.knowbaby.ui.UserInfo;
import com.galdavio.knowbaby.util.JSONUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Rec;
import backend.Store;

/** The personal centre (More → MyCenter), its profile editor UserInfo and the baby's head photo. */
public class ProfileTest extends BabyTestBase {

    @Test
    public void personalCentreShowsBabyAndUserAndPasswordOnlyForEmailAccounts() throws Exception {
        User user = logIn(true);
        Rec baby = bornInNingbo(user);
        mainTab("tab5").findViewById(R.id.my_center).performClick();
        // MyCenter is built from the Intent the More tab click started.
        MyCenter center = start(MyCenter.class, next());
        // The top hint is hidden while the app holds a baby and shown once the baby is cleared, as
        // the end of this test checks.
        assertEquals(View.GONE, center.findViewById(R.id.txt_top).getVisibility());
        assertEquals("小宝", text(center, R.id.bb_name));
        assertEquals("男", text(center, R.id.bb_sex));
        // The stored birthday has the form yyyy-MM-dd HH:mm:ss; its first 16 characters keep it up
        // to the minutes, which is what the centre shows.
        assertEquals(baby.s("birthday").substring(0, 16), text(center, R.id.bb_birthday));
        assertEquals("浙江省宁波市江北区", text(center, R.id.baby_address));
        assertEquals("宁波妇儿医院", text(center, R.id.txt_hosname));
        assertEquals(user.getUname(), text(center, R.id.user_email));
        assertEquals("", text(center, R.id.user_address)); // the user has set no area: none of the baby's shows
        center.findViewById(R.id.btn_baby).performClick();
        next(BabyInfo.class);
        center.findViewById(R.id.btn_password).performClick();
        next(ChangePassword.class);

        // A third-party login through ApiClient, held with no baby, stands for a non-email
        // account: a freshly built MyCenter hides the password button and shows the hint.
        LoginResult sina = JSONUtils.fromJson(new ApiClient(center).threedPartLogin("9527", "sina"), LoginResult.class);
        AppContext.getInstance().setLoginUser(sina.getUser());
        AppContext.getInstance().setBaby(null);
        center = Robolectric.buildActivity(MyCenter.class).setup().get();
        assertEquals(View.GONE, center.findViewById(R.id.btn_password).getVisibility());
        assertEquals(View.VISIBLE, center.findViewById(R.id.txt_top).getVisibility());
    }

    @Test
    public void userInfoChecksTheEmailAndSavesOnlyTheEditedFields() throws Exception {
        User user = logIn(false);
        // tel and nickName are set directly in the Store so the save can be checked to leave
        // fields the form does not edit.
        Rec stored = Store.user(user.getId()).with("tel", "010-12345678").with("nickName", "团团妈");
        ActivityController<MyCenter> centerCtl = Robolectric.buildActivity(MyCenter.class).setup();
        MyCenter center = centerCtl.get();
        center.findViewById(R.id.btn_user).performClick();
        UserInfo screen = start(UserInfo.class, next());
        assertEquals(user.getUname(), text(screen, R.id.edit_email));
        type(screen, R.id.edit_email, "mama@example");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("邮箱格式不正确.", ShadowToast.getTextOfLatestToast());
        // The malformed email is refused on the client, and the stored email stays the login name.
        assertEquals(user.getUname(), stored.s("email"));

        type(screen, R.id.edit_email, "mama@example.com");
        type(screen, R.id.edit_tel, "13800000000");
        type(screen, R.id.ed_address, "科技园1号");
        // The picks run province, then city, then county, idling after each so the next spinner
        // has been refilled before it is set.
        for (int[] pick : new int[][] {{R.id.sp_province, 4}, {R.id.spn_city, 1}, {R.id.spn_country, 2}}) {
            ((Spinner) screen.findViewById(pick[0])).setSelection(pick[1]);
            idleFor(0);
        }
        screen.findViewById(R.id.btn_submit).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("用户信息更新成功", ShadowToast.getTextOfLatestToast());
        // The user's area is stored as numbers, unlike the baby's string codes, and tel and
        // nickName keep the values written before the edit.
        assertHolds(stored, "email", "mama@example.com", "mobile", "13800000000", "province", 440000,
                "city", 440300, "county", 440305, "address", "科技园1号", "tel", "010-12345678", "nickName", "团团妈");
        // The held login user keeps its recommend number after the save, so the update does not
        // drop fields the form lacks.
        assertEquals(user.getRecommendNo(), AppContext.getInstance().getLoginUser().getRecommendNo());
        // Pausing and resuming makes MyCenter reread the user from AppContext.
        centerCtl.pause().resume();
        assertEquals("广东省深圳市南山区科技园1号", text(center, R.id.user_address));
        assertEquals("13800000000", text(center, R.id.user_tel));
        // Reopened, the form shows the saved area; another province or city starts from its first entry.
        center.findViewById(R.id.btn_user).performClick();
        UserInfo again = start(UserInfo.class, next());
        idleFor(0);
        assertEquals("深圳市 南山区", area(again));
        select(again, R.id.sp_province, 3);
        assertEquals("杭州市 上城区", area(again));
        select(again, R.id.sp_province, 4);
        // City position 0 after picking the province again shows that province's first city and
        // its first county.
        select(again, R.id.spn_city, 0);
        assertEquals("广州市 荔湾区", area(again));
        // A move to a city without counties (county -1) drops the old county.
        User moved = AppContext.getInstance().getLoginUser();
        moved.setCity(441900);
        moved.setCounty(-1);
        centerCtl.pause().resume();
        assertEquals("广东省东莞市科技园1号", text(center, R.id.user_address));
    }

    /** The device's media scanner: Android hands it a camera's file:// output; here the file Uri stays. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void headPhotoIsCroppedUploadedServedAndShown() throws Exception {
        User user = logIn(true);
        bornInNingbo(user);
        MyCenter center = Robolectric.buildActivity(MyCenter.class).setup().get();
        center.findViewById(R.id.bb_image).performClick();
        Intent choose = shadowOf(center).getNextStartedActivityForResult().intent;
        ChoosePhoto photo = Robolectric.buildActivity(ChoosePhoto.class, choose).setup().get();

        // The camera writes its own file, which then goes to the crop.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        photo.findViewById(R.id.btn_take_picture).performClick();
        Intent camera = next();
        // The camera returns no data Intent; the next step is the crop, whose data must be the
        // file the camera was told to write.
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), next().getData());

        // An album pick is cropped to a new file, shown, and handed back by the navbar's use button.
        photo.findViewById(R.id.btn_photo_album).performClick();
        Intent album = next();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(photo).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = next();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop activity never runs, so a real PNG from the backend seed files is copied to its
        // output path for the screen to decode and show.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(new File(BackendServer.SEED_FILES, "mall/promo.png").toPath(), cropped.toPath());
        shadowOf(photo).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(((ImageView) photo.findViewById(R.id.imgview_photo)).getDrawable() instanceof BitmapDrawable);
        photo.findViewById(R.id.imgview_navbar_use).performClick();
        assertTrue(photo.isFinishing());
        Intent result = shadowOf(photo).getResultIntent();
        // The result names the cropped file's absolute path under ChoosePhoto.RESULT_PHOTO_FILE.
        assertEquals(cropped.getAbsolutePath(), result.getStringExtra(ChoosePhoto.RESULT_PHOTO_FILE));

        // Handing this result to MyCenter as the result of the choose request starts the upload.
        shadowOf(center).receiveResult(choose, Activity.RESULT_OK, result);
        Rec baby = Store.babyOf(user.getId());
        waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(baby.s("headImg"), AppContext.getInstance().getBaby().getHeadImg());
        // The backend serves the uploaded file byte for byte under the stored headImg path.
        try (InputStream served = new URL("http://app.example:8080/KnowBaby/" + baby.s("headImg")).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), served.readAllBytes());
        }
        ImageView head = (ImageView) center.findViewById(R.id.bb_image);
        // MyCenter loads the new head image asynchronously, so the test waits until it has decoded
        // to a bitmap.
        waitUntil(() -> head.getDrawable() instanceof BitmapDrawable);
    }
}
