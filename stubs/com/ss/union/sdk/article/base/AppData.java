// Stand-in for the embedded game-platform SDK's AppData: holds the current signed-in User.
package com.ss.union.sdk.article.base;

import com.ss.union.login.sdk.model.User;

public class AppData {
    private static final AppData INSTANCE = new AppData();
    private volatile User currentUser;

    public static AppData getInstance() {
        return INSTANCE;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User user) {
        currentUser = user;
    }
}
