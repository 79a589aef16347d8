/*
 * The five ad formats the ad code tells apart.
 */
package com.velsavex.configs;

/** 广告类型 */
public enum YouZhiAdType {
    BANNER,
    INTERSTITIAL,
    INTERSTITIAL_VIDEO,
    REWARD_VIDEO,
    SPLASH
}
