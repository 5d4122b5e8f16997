package com.evtazo.evtazo.bean;

/**
 * The answer of the user info request.
 */
public class UserInfoWrapperBean {
    private UserInfoBean balloonUser;

    public UserInfoBean getBalloonUser() {
        return balloonUser;
    }
}
