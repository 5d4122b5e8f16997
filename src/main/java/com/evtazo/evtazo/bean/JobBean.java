package com.evtazo.evtazo.bean;

/**
 * A job in the job list (UserInfoContract.View.onJobListSuccess).
 */
public class JobBean {
}
