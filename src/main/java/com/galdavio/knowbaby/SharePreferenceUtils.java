/*
 * Wraps one private preference file with typed getters and setters for user JSON, baby JSON, an
 * address string, the birth flag and a first-run flag. One editor is created in the constructor
 * and reused, and every setter commits synchronously.
 */
package com.galdavio.knowbaby;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtils {

    private SharedPreferences sp;

    private SharedPreferences.Editor editor;

    public SharePreferenceUtils(Context context, String file) {
        sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public void setUserInfo(String userName) {
        editor.putString("user", userName);
        editor.commit();
    }

    public String getUserInfo() {
        // Returns an empty string when nothing is stored. AppContext treats that the same as a
        // cleared user.
        return sp.getString("user", "");
    }

    public void setBabyInfo(String baby) {
        editor.putString("baby", baby);
        editor.commit();
    }

    public String getBabyInfo() {
        return sp.getString("baby", "");
    }

    public void setAddressInfo(String address) {
        editor.putString("address", address);
        editor.commit();
    }

    public String getAddressInfo() {
        return sp.getString("address", "");
    }

    public void setBabyBirthInfo(boolean isSet) {
        editor.putBoolean("babyBirth", isSet);
        editor.commit();
    }

    public boolean getBabyBirthInfo() {
        // Defaults to false, matching the value logout writes.
        return sp.getBoolean("babyBirth", false);
    }

    public void setIsFirst() {
        editor.putBoolean("isFirst", false);
        editor.commit();
    }

    public boolean getIsFirst() {
        // Defaults to true, so it reports a first run until setIsFirst has been called once. After
        // that it stays false.
        return sp.getBoolean("isFirst", true);
    }
}
