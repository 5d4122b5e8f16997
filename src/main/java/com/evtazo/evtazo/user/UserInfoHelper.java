/*
 * Holds one in-memory user for the process. Until setUser supplies a loaded user, getUser returns
 * a fallback built from the sex saved at login.
 */
package com.evtazo.evtazo.user;

import android.content.Context;

import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.bean.UserInfoBean;

/**
 * Keeps the logged-in user: the last one loaded, or until then the sex the login stored.
 */
public class UserInfoHelper {
    private static UserInfoHelper instance;
    private UserInfoBean user;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized UserInfoHelper getInstance() {
        if (instance == null) {
            instance = new UserInfoHelper();
        }
        return instance;
    }

    public UserInfoBean getUser() {
        // The fallback carries only sex, which is 0 when login saved none. After setUser(null),
        // the next call builds the fallback again.
        if (user == null) {
            user = new UserInfoBean();
            user.setSex(MyApplication.getCtx().getApplicationContext()
                    .getSharedPreferences("loginToken", Context.MODE_PRIVATE).getInt("sex", 0));
        }
        return user;
    }

    public void setUser(UserInfoBean user) {
        this.user = user;
    }
}
