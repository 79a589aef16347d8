package com.velsavex.configs;

/** 广告事件参数: 广告位id, 失败时的错误码和信息 */
public class AdEventParameter {
    public String id;
    public int code;
    public String message;

    /**
     * Form without a failure: code stays 0 and message stays null.
     */
    public AdEventParameter(String id) {
        this.id = id;
    }

    public AdEventParameter(String id, int code, String message) {
        this.id = id;
        this.code = code;
        this.message = message;
    }
}
