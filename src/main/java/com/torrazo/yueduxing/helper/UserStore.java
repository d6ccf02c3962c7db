/*
 * Persists the signed-in user's profile and two session flags through AppStorage, one key per
 * UserInfo field. saveUserInfo and getUserInfo mirror each other key for key, so a field added to
 * one needs the same key in the other. The login and data-changed flags have their own keys and
 * are untouched by saving or reading the profile.
 */
package com.torrazo.yueduxing.helper;

import com.torrazo.yueduxing.model.UserInfo;

public class UserStore {
    public static void saveUserInfo(UserInfo userInfo) {
        // Each put commits on its own, so nine writes reach storage one after another rather than
        // as one batch.
        AppStorage.putString("userId", userInfo.getId());
        AppStorage.putString("create_time", userInfo.getCreateTime());
        AppStorage.putString("icon", userInfo.getIcon());
        AppStorage.putString("mark", userInfo.getMark());
        AppStorage.putString("mobile", userInfo.getMobile());
        AppStorage.putString("nickName", userInfo.getNickName());
        AppStorage.putInt("sex", userInfo.getSex());
        AppStorage.putString("userName", userInfo.getUserName());
        AppStorage.putBoolean("is_third_login", userInfo.isFlag());
    }

    public static UserInfo getUserInfo() {
        // With nothing saved, the result holds empty strings, sex 0 and flag false, not nulls.
        UserInfo ui = new UserInfo();
        ui.setId(AppStorage.getString("userId", ""));
        ui.setCreateTime(AppStorage.getString("create_time", ""));
        ui.setIcon(AppStorage.getString("icon", ""));
        ui.setMark(AppStorage.getString("mark", ""));
        ui.setMobile(AppStorage.getString("mobile", ""));
        ui.setNickName(AppStorage.getString("nickName", ""));
        ui.setSex(AppStorage.getInt("sex", 0));
        ui.setUserName(AppStorage.getString("userName", ""));
        ui.setFlag(AppStorage.getBoolean("is_third_login", false));
        return ui;
    }

    public static void setLoggedIn(boolean login) {
        AppStorage.putBoolean("login", login);
    }

    public static boolean isLoggedIn() {
        return AppStorage.getBoolean("login", false);
    }
    
    public static void setUserDataChanged(boolean isUserDataChange) {
        AppStorage.putBoolean("isUserDataChange", isUserDataChange);
    }
    
    public static boolean isUserDataChanged() {
        return AppStorage.getBoolean("isUserDataChange", false);
    }
}
