/*
 * Drives the feedback screen reached from the More tab and checks what the backend store holds
 * after each submit. Each test starts from a reset store and a logged-in user. The setup clicks
 * the idea row, starts the queued intent as Feedback, and waits until the type spinner has an
 * adapter, because the types arrive after the screen is up. The first test submits with a chosen
 * type and a photo, then submits again after the form resets. The second test covers the two
 * refusals, both of which leave nothing stored.
 */
package com.galdavio.knowbaby.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.galdavio.knowbaby.AppTestBase;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.FeedbackType;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.ui.ChoosePhoto;
import com.galdavio.knowbaby.ui.Feedback;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Rec;
import backend.Store;

/** Feedback from More: its types, the photo row, the refusals, and the stored entry. */
public class FeedbackTest extends AppTestBase {
    private User user;
    private Feedback feedback;
    private Spinner types;
    private EditText text;

    @Before
    public void openFeedback() throws Exception {
        // The store is reset first so the feedbacks table starts empty, since the tests read the
        // stored entries by index.
        Store.reset();
        user = logIn(true);
        MoreTest.openMore().findViewById(R.id.layout_idea).performClick();
        feedback = start(Feedback.class, next());
        types = (Spinner) feedback.findViewById(R.id.spn_feedbackType);
        text = (EditText) feedback.findViewById(R.id.edt_content);
        waitUntil(() -> types.getAdapter() != null);
    }

    private static List<Rec> stored() {
        return Store.table("feedbacks");
    }

    @Test
    public void feedbackWithAPhotoIsStored() throws Exception {
        // Three types are loaded. The photo row stays hidden until position 1 is picked, and the
        // looper must idle so the spinner's selection callback runs before visibility is checked.
        assertEquals(3, types.getCount());
        View photoRow = feedback.findViewById(R.id.layout_imgCode);
        assertEquals(View.GONE, photoRow.getVisibility());
        types.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, photoRow.getVisibility());

        photoRow.performClick();
        // The click must start ChoosePhoto for a result. Its intent is reused below to deliver the
        // chosen file back to the same request.
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(ChoosePhoto.class.getName(), pick.intent.getComponent().getClassName());
        // A real file holding the fixed image bytes is written, so the screen has something to
        // show and to upload; its bytes are compared with the uploaded copy later.
        File png = File.createTempFile("photo", ".png");
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        // The screen takes the picked path from the result_file extra of an OK result, and must
        // then show an image in the photo view.
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("result_file", png.getPath()));
        assertNotNull(((ImageView) feedback.findViewById(R.id.photo)).getDrawable());

        text.setText("打开日记时程序退出");
        feedback.findViewById(R.id.btn_submit).performClick();
        // The submit completes asynchronously, so the thanks toast is awaited before the store is
        // read.
        waitUntil(() -> "感谢您的宝贵意见，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        Rec row = stored().get(0);
        assertEquals(user.getId(), row.i("userId"));
        assertEquals("打开日记时程序退出", row.s("comment"));
        assertEquals(((FeedbackType) types.getItemAtPosition(1)).getId(), row.i("typeId"));
        // The stored img value is a name relative to the backend's uploads folder, and that file
        // must match the written one byte for byte.
        assertArrayEquals(Files.readAllBytes(png.toPath()),
                Files.readAllBytes(new File(BackendServer.UPLOADS, row.s("img")).toPath()));
        // A successful submit clears the text and hides the photo row again.
        assertEquals("", text.getText().toString());
        assertEquals(View.GONE, photoRow.getVisibility());

        // After the reset the photo is gone: the next entry goes without it.
        text.setText("希望增加夜间模式");
        feedback.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> stored().size() == 2);
        // After the reset the spinner is back at position 0, and an entry without a photo stores
        // img as the empty string.
        assertEquals(((FeedbackType) types.getItemAtPosition(0)).getId(), stored().get(1).i("typeId"));
        assertEquals("", stored().get(1).s("img"));
    }

    @Test
    public void emptyTextAndAWithdrawnTypeAreRefused() throws Exception {
        feedback.findViewById(R.id.btn_submit).performClick();
        // Empty text is refused before anything is sent, so the toast is checked without waiting.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        // With the types table emptied, the submit ends in the choose-a-type toast, the typed text
        // is kept, and no feedback row is stored.
        Store.table("feedback_types").clear();
        text.setText("建议增加辅食食谱");
        feedback.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> "请选择反馈类型".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("建议增加辅食食谱", text.getText().toString());
        assertTrue(stored().isEmpty());
    }
}
