/*
 * Shared base for the baby-area tests. It turns on device-like spinner selection around each test
 * and builds a baby born in Ningbo that is stored and held by the app. It also offers a spinner
 * pick that lets dependent spinners refill, a read of the city and county spinners, and a record
 * check over chosen keys. The spinner setting is set in @Before and cleared in @After, so every
 * activity a test builds sees it and later test classes in the same JVM do not.
 */
package com.galdavio.knowbaby.baby;

import android.app.Activity;
import android.widget.Spinner;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.AppTestBase;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.Baby;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.util.JSONUtils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;

import backend.Rec;
import backend.Store;

/** This area's screens with area spinners, and its shared set-up. */
public abstract class BabyTestBase extends AppTestBase {

    /** Spinners report a selection on layout, as on a device (not at once, even on an empty list). */
    @Before
    public void realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void plainSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** The user's baby, stored and held by the app, born in 宁波妇儿医院, 浙江省宁波市江北区. */
    static Rec bornInNingbo(User user) {
        // The fields are added to the Store's own record, and the app's Baby is built from that
        // record's JSON, so the Store and AppContext agree on the area and hospital.
        Rec stored = Store.babyOf(user.getId()).with("birthProvince", "330000").with("birthCity", "330200")
                .with("birthCounty", "330205").with("birthHospital", "宁波妇儿医院");
        AppContext.getInstance().setBaby(JSONUtils.fromJson(Store.GSON.toJson(stored), Baby.class));
        return stored;
    }

    /** The user picks that position in the screen's spinner. */
    static void select(Activity screen, int id, int position) {
        ((Spinner) screen.findViewById(id)).setSelection(position);
        // Running the looper lets the selection listener refill dependent spinners, for example
        // the city list after a province pick, before the next pick or read.
        idleFor(0);
    }

    /** The city and county that the screen's area spinners show. */
    static String area(Activity screen) {
        return ((Spinner) screen.findViewById(R.id.spn_city)).getSelectedItem() + " "
                + ((Spinner) screen.findViewById(R.id.spn_country)).getSelectedItem();
    }

    /** Asserts that the record holds these key, value pairs. */
    static void assertHolds(Rec r, Object... kv) {
        // Only the keys named in kv are compared. A key missing from r reads as null and fails.
        // The value types must match through equals, so the string "330205" does not equal the
        // number 330205. For example, assertHolds(r, "name", "x") compares {name=x} with
        // {name=r.get("name")}.
        Rec expected = Rec.of(kv);
        Rec actual = new Rec();
        for (String k : expected.keySet()) {
            actual.put(k, r.get(k));
        }
        assertEquals(expected, actual);
    }
}
