package com.evtazo.evtazo.event;

/**
 * Posted when the cached user (UserInfoHelper) was replaced, for screens that show it.
 */
public class UpdateUserInfoEvent {
}
