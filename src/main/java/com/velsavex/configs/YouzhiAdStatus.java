/*
 * Statuses in the order of an ad's life: fetching the ad id, requesting the ad, then the show,
 * click and reward outcomes.
 */
package com.velsavex.configs;

/** 广告事件状态 */
public enum YouzhiAdStatus {
    AD_ID_REQUEST,
    AD_ID_REQUEST_SUCCESS,
    AD_ID_REQUEST_FAIL,
    REQUEST,
    REQUEST_SUCCESS,
    REQUEST_FAIL,
    SHOW_SUCCESS,
    CLICK,
    REWARD_SUCCESS,
    REWARD_FAIL
}
