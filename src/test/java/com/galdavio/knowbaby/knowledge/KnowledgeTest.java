/*
 * Tests the knowledge base screens against records seeded in Store: browsing types and sub-types,
 * paging an article list, reading, liking, sharing, and adding, listing and removing favourites.
 * Articles reach the detail screen through articleIntent, which fetches the type's first page with
 * ApiClient and wraps the matching bean the way the list does. List screens show a progress dialog
 * while loading, so steps call settle before reading rows. rowItems skips header positions so that
 * titles line up with the data. Several tests fail the first request to an endpoint with
 * BackendServer.failNext to check that the screens recover.
 */
package com.galdavio.knowbaby.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.AppTestBase;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.api.ApiClient;
import com.galdavio.knowbaby.bean.KnowledgeBaseBean;
import com.galdavio.knowbaby.bean.KnowledgeListResult;
import com.galdavio.knowbaby.bean.KnowledgeType;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.ui.ChildType;
import com.galdavio.knowbaby.ui.Collect;
import com.galdavio.knowbaby.ui.KnowledgeBaseDetail;
import com.galdavio.knowbaby.ui.KnowledgeBaseList;
import com.galdavio.knowbaby.ui.KnowledgeBaseType;
import com.galdavio.knowbaby.util.JSONUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.a.c;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;
import backend.Rec;
import backend.Store;

/** The knowledge base: types, sub-types, article lists, reading, likes, sharing and favourites. */
public class KnowledgeTest extends AppTestBase {

    /** The rows of a list, in order (header rows left out). */
    private static List<Object> rowItems(ListView list) {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Positions with a negative adapter id are skipped as headers; the pull-to-refresh
            // lists below have one at position 0, which is why taps use position 1 for the first
            // article.
            if (list.getAdapter().getItemId(i) >= 0) {
                rows.add(list.getItemAtPosition(i));
            }
        }
        return rows;
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (Object row : rowItems(list)) {
            titles.add(((KnowledgeBaseBean) row).getTitle());
        }
        return titles;
    }

    /** Waits until no task's progress dialog is showing. */
    private static void settle() throws Exception {
        // getShownDialogs keeps dialogs already dismissed, so the check is that none is still
        // showing rather than that the list is empty.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** The article as the type's list sends it to the detail screen. */
    private static Intent articleIntent(int typeId, int id) throws Exception {
        // Only page 1 of 20 is searched, so the id must be among the type's first twenty articles,
        // which are the newest.
        KnowledgeListResult list = JSONUtils.fromJson(
                new ApiClient(RuntimeEnvironment.getApplication()).knowledgeList(typeId, 1, 20), KnowledgeListResult.class);
        for (KnowledgeBaseBean bean : list.getMap()) {
            if (bean.getId() == id) {
                // The bean travels under the extra name the list screen sends, as the paging test
                // checks after a tap.
                return new Intent(RuntimeEnvironment.getApplication(), KnowledgeBaseDetail.class)
                        .putExtra("knowledgebase.content", bean);
            }
        }
        // Fails the test when the article is not on that page.
        throw new AssertionError("no article " + id);
    }

    @Test
    public void typesOpenSubTypesArticlesOrFavourites() throws Exception {
        logIn(true);
        KnowledgeBaseType tab = (KnowledgeBaseType) mainTab("tab3");
        ListView types = (ListView) tab.findViewById(R.id.listview_type);
        waitUntil(() -> types.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (Object type : rowItems(types)) {
            names.add(((KnowledgeType) type).getTypeName());
        }
        // The favourites entry comes first, followed by the seeded types.
        assertEquals(Arrays.asList("收藏夹", "孕期知识", "新生儿护理", "喂养指南"), names.subList(0, 4));

        // The type at position 1 has sub-types and opens ChildType.
        types.performItemClick(null, 1, 1);
        ListView children = (ListView) start(ChildType.class, next()).findViewById(R.id.listview);
        assertEquals(Arrays.asList("孕早期", "孕中晚期"), Arrays.asList(((KnowledgeType) children.getItemAtPosition(0))
                .getTypeName(), ((KnowledgeType) children.getItemAtPosition(1)).getTypeName()));
        children.performItemClick(null, 1, 1);
        Intent list = next(KnowledgeBaseList.class);
        // Its second sub-type opens the article list for type 12.
        assertEquals(12, ((KnowledgeType) list.getSerializableExtra("knowledgebase.type.child")).getId());

        // The type at position 2 opens the list directly with its own id, 2.
        types.performItemClick(null, 2, 2);
        list = next(KnowledgeBaseList.class);
        assertEquals(2, ((KnowledgeType) list.getSerializableExtra("knowledgebase.type.child")).getId());

        // Position 0, favourites, opens Collect.
        types.performItemClick(null, 0, 0);
        next(Collect.class);
    }

    @Test
    public void articlesPageNewestFirstAndATapCountsARead() throws Exception {
        logIn(true);
        int typeId = Store.insert("knowledge_types", Rec.of("parentId", 0, "typeName", "睡眠", "description", "")).i("id");
        // One article per day for 21 days, so the newest is day 21 and the list spans two pages of
        // 20.
        for (int day = 1; day <= 21; day++) {
            Store.insert("knowledge_articles", Rec.of("typeId", typeId, "title", "睡眠" + day, "createTime",
                    String.format("2014-05-%02d 08:00:00", day), "zanNum", 0, "readNum", 0, "content", "<p>" + day + "</p>"));
        }
        KnowledgeBaseList screen = start(KnowledgeBaseList.class, new Intent(RuntimeEnvironment.getApplication(),
                KnowledgeBaseList.class).putExtra("knowledgebase.type.child", new KnowledgeType(typeId, "睡眠", "")));
        PullToRefreshListView ptr = pullToRefreshList(screen);
        ListView list = ptr.getRefreshableView();
        settle();
        assertEquals(20, titles(list).size());
        // The first page holds 20, newest first.
        assertEquals("睡眠21", titles(list).get(0));

        // The pull-up adds the single remaining, oldest article.
        pull(ptr, true);
        settle();
        assertEquals(21, titles(list).size());
        assertEquals("睡眠1", titles(list).get(20));
        // A further pull finds nothing more and reports the last page without repeating rows.
        pull(ptr, true);
        settle();
        assertEquals("已到最后一页", ShadowToast.getTextOfLatestToast());
        assertEquals(21, titles(list).size());

        // Position 1, the first row after the header, is the newest article; tapping it raises its
        // read count on the server.
        list.performItemClick(null, 1, 0);
        Rec newest = Store.find("knowledge_articles", "title", "睡眠21");
        waitUntil(() -> newest.i("readNum") == 1);
        KnowledgeBaseBean opened = (KnowledgeBaseBean) next().getSerializableExtra("knowledgebase.content");
        assertEquals(newest.i("id"), opened.getId());
        assertEquals("<p>21</p>", opened.getContent());
    }

    @Test
    public void anArticleShowsAndTakesOneLikePerUser() throws Exception {
        logIn(true);
        Intent intent = articleIntent(2, 1);
        // The starting like count is whatever the list returned.
        int likes = ((KnowledgeBaseBean) intent.getSerializableExtra("knowledgebase.content")).getZanNum();
        KnowledgeBaseDetail screen = start(KnowledgeBaseDetail.class, intent);
        assertEquals("新生儿脐带护理", text(screen, R.id.txt_titl));
        assertEquals("2014-03-02 09:30:00", text(screen, R.id.txt_date));
        TextView count = (TextView) screen.findViewById(R.id.txt_zan_num);
        assertEquals("(" + likes + ")", count.getText().toString());
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) screen.findViewById(R.id.webview))
                .getLastLoadDataWithBaseURL();
        // Images use server-relative paths, so the page is loaded against the server's base URL.
        assertEquals("http://app.example:8080", page.baseUrl);
        assertTrue(page.data.contains("<img src=\"/KnowBaby/knowledge/1.png\"/>"));

        View like = screen.findViewById(R.id.layout_zan);
        like.performClick();
        // The like is counted on the server, the counter and label update, and the button stops
        // taking clicks.
        waitUntil(() -> "点赞成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("(" + (likes + 1) + ")", count.getText().toString());
        assertEquals("已赞", text(screen, R.id.txt_dianzan));
        assertFalse(like.isClickable());
        assertEquals(likes + 1, Store.find("knowledge_articles", "id", 1).i("zanNum"));

        // A new screen for the same article sends the like again, and the server refuses it
        // without counting.
        start(KnowledgeBaseDetail.class, intent).findViewById(R.id.layout_zan).performClick();
        waitUntil(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(likes + 1, Store.find("knowledge_articles", "id", 1).i("zanNum"));
    }

    @Test
    @Config(shadows = PictureWebView.class)
    public void shareSendsAPictureOfThePage() throws Exception {
        logIn(true);
        start(KnowledgeBaseDetail.class, articleIntent(2, 2)).findViewById(R.id.layout_share).performClick();
        c share = (c) UMServiceFactory.getUMSocialService("know_baby", RequestType.SOCIAL);
        // The share text begins with the article title in brackets.
        assertTrue(share.getShareContent().startsWith("【新生儿黄疸知多少】关注<更懂宝宝>"));
        File picture = share.getShareImage().file;
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the bounds are decoded, which is enough to check the picture's size.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picture.getPath(), size);
        assertEquals(Arrays.asList(320, 240), Arrays.asList(size.outWidth, size.outHeight));
        waitUntil(() -> "分享成功.".equals(ShadowToast.getTextOfLatestToast()));
        // Sharing ends in a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
    }

    @Test
    public void favouritesAddOnceListOpenAndRemove() throws Exception {
        User user = logIn(true);
        Rec stored = Store.user(user.getId());
        for (int id : new int[] {5, 6}) {
            // Toasts are cleared each round, so the wait below cannot match the previous round's
            // toast.
            ShadowToast.reset();
            // Article 5 is read from type 31 and article 6 from type 32, each from its type's
            // first page.
            start(KnowledgeBaseDetail.class, articleIntent(id == 5 ? 31 : 32, id))
                    .findViewById(R.id.imgview_navbar_collect).performClick();
            waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        }
        // Favourites are stored as comma-separated ids in the order they were added.
        assertEquals("5,6", stored.s("fav"));
        ShadowToast.reset();
        // A repeat is refused at once, without waiting, and the stored ids are unchanged.
        start(KnowledgeBaseDetail.class, articleIntent(31, 5)).findViewById(R.id.imgview_navbar_collect).performClick();
        assertEquals("你已经收藏过该文章了!", ShadowToast.getTextOfLatestToast());
        assertEquals("5,6", stored.s("fav"));

        ListView list = pullToRefreshList(start(Collect.class)).getRefreshableView();
        settle();
        // The newest favourite is listed first: article 6, then article 5.
        assertEquals(Arrays.asList("第一口辅食吃什么", "正确的哺乳姿势"), titles(list));
        list.performItemClick(null, 1, 0);
        assertEquals(6, ((KnowledgeBaseBean) next().getSerializableExtra("knowledgebase.content")).getId());

        // Long-pressing position 2, the second row and article 5, asks to delete the second
        // record; confirming removes it from the list and from the stored ids, leaving 6.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 1);
        answer("第2条记录将被删除", true);
        settle();
        assertEquals(Arrays.asList("第一口辅食吃什么"), titles(list));
        assertEquals("6", stored.s("fav"));
        // The removed article can be collected again in the same session.
        ShadowToast.reset();
        start(KnowledgeBaseDetail.class, articleIntent(31, 5)).findViewById(R.id.imgview_navbar_collect).performClick();
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The re-added id goes to the end of the stored list, giving 6,5.
        assertEquals("6,5", stored.s("fav"));
    }

    @Test
    public void theServerRefusesAFavouriteItAlreadyHolds() throws Exception {
        User user = logIn(true);
        // The server holds article 1 while the cached user has none, so the screen's own check
        // passes and the server's refusal toast is awaited.
        Store.user(user.getId()).put("fav", "1");
        assertEquals("", AppContext.getInstance().getLoginUser().getFav());
        start(KnowledgeBaseDetail.class, articleIntent(2, 1)).findViewById(R.id.imgview_navbar_collect).performClick();
        waitUntil(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", Store.user(user.getId()).s("fav"));
    }

    @Test
    public void aFailedFirstLoadThenAPullUpShowsThePulledRows() throws Exception {
        User user = logIn(true);
        int typeId = Store.insert("knowledge_types", Rec.of("parentId", 0, "typeName", "出行", "description", "")).i("id");
        List<String> ids = new ArrayList<>();
        for (int day = 1; day <= 21; day++) {
            // 21 articles make a first page of 20 and a second page holding only the oldest, 出行1.
            ids.add(Store.insert("knowledge_articles", Rec.of("typeId", typeId, "title", "出行" + day, "createTime",
                    String.format("2014-06-%02d 08:00:00", day), "zanNum", 0, "readNum", 0, "content", "")).s("id"));
        }
        // The list loads on create and again on resume: both fail.
        ActivityController<KnowledgeBaseList> open = Robolectric.buildActivity(KnowledgeBaseList.class,
                new Intent(RuntimeEnvironment.getApplication(), KnowledgeBaseList.class)
                        .putExtra("knowledgebase.type.child", new KnowledgeType(typeId, "出行", "")));
        // Each failNext covers one request: the first fails the load made on create, the second
        // the one made on resume.
        BackendServer.failNext("knowledge_base_search");
        open.create();
        settle();
        BackendServer.failNext("knowledge_base_search");
        PullToRefreshListView ptr = pullToRefreshList(open.start().postCreate(null).resume().visible().get());
        settle();
        // After the two failures a pull-up requests the next page, which holds only the oldest
        // article, so that single row is what shows.
        pull(ptr, true);
        settle();
        assertEquals(Arrays.asList("出行1"), titles(ptr.getRefreshableView()));

        // All 21 articles become favourites and the first fav_list request fails; the pull
        // afterwards again shows only 出行1, as the article list did.
        Store.user(user.getId()).put("fav", String.join(",", ids));
        BackendServer.failNext("fav_list");
        ptr = pullToRefreshList(start(Collect.class));
        settle();
        pull(ptr, true);
        settle();
        assertEquals(Arrays.asList("出行1"), titles(ptr.getRefreshableView()));
    }
}
