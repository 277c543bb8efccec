package com.galdavio.knowbaby.tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdavio.knowbaby.AppTestBase;
import com.galdavio.knowbaby.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** What the growth-tool tests share: reading the pull-to-refresh lists, and a long press on a row. */
abstract class ToolsTestBase extends AppTestBase {

    /** The rows the list shows, each as the texts of its views joined by spaces. */
    static List<String> rows(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        ListAdapter a = lv.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        List<String> rows = new ArrayList<>();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            rows.add(text(a.getView(i, null, lv)).trim());
        }
        return rows;
    }

    static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** A long press on the row at that list position (1 = the first row), then "确定" in the dialog. */
    static void longPressAndConfirm(PullToRefreshListView list, int position) {
        ListView lv = list.getRefreshableView();
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, position);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
    }
}
