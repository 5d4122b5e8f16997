package com.evtazo.evtazo.bean;

/**
 * Another user (UserInfoContract.View.onLoadTargetUserSuccess).
 */
public class TargetUserBean {
}
