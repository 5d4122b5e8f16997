package com.evtazo.evtazo.bean;

/**
 * Another user's call state (UserInfoContract.View.loadTargetCallStateSuccess).
 */
public class TelephoneCallState {
}
