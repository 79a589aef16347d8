/*
 * Names the ad events reported to the game. Each event has a constant in key whose value equals
 * its own name, and an outer constant with the same name that holds a readable description.
 * Because the two names match, one identifier reaches both the event name and its label, so adding
 * an event means adding both.
 */
package com.velsavex.configs;

/** 发给游戏的广告事件: key 里是事件名, 同名常量是事件说明 */
public class AdEventConfig {
    /**
     * These values are what gets sent as event names, so changing one changes what the receiver
     * sees. Each value equals its field name.
     */
    public static class key {
        public static final String game_exit_show = "game_exit_show";
        public static final String game_exit_click = "game_exit_click";
        public static final String intersititial_video_no_data = "intersititial_video_no_data";
        public static final String jiesuo_splash_no_data = "jiesuo_splash_no_data";
        public static final String jiesuo_splash_show_error = "jiesuo_splash_show_error";
        public static final String jiesuo_splash_show_success = "jiesuo_splash_show_success";
        public static final String jiesuo_splash_click_success = "jiesuo_splash_click_success";
        public static final String native_banner_close = "native_banner_close";
        public static final String native_intersititial_close = "native_intersititial_close";
        public static final String video_request_error = "video_request_error";
    }

    /**
     * Descriptions for the events, one per key constant with the same field name.
     */
    public static final String game_exit_show = "退出游戏弹窗展示";
    public static final String game_exit_click = "退出游戏确认";
    public static final String intersititial_video_no_data = "全屏视频无广告";
    public static final String jiesuo_splash_no_data = "开屏无广告";
    public static final String jiesuo_splash_show_error = "开屏展示失败";
    public static final String jiesuo_splash_show_success = "开屏展示成功";
    public static final String jiesuo_splash_click_success = "开屏点击";
    public static final String native_banner_close = "原生Banner关闭";
    public static final String native_intersititial_close = "原生插屏关闭";
    public static final String video_request_error = "激励视频请求失败";
}
