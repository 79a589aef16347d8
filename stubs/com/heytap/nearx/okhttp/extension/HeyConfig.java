// Stand-in for the outside HTTP library's extension configuration, with its feature configs.
package com.heytap.nearx.okhttp.extension;

import android.content.Context;

import app.net.common.LogLevel;
import app.net.common.Logger;
import app.net.common.iinterface.UnexpectedCallbackHolder;
import app.net.httpdns.DnsSettings;

import com.heytap.nearx.http.detector.DetectListener;
import com.heytap.nearx.taphttp.statitics.HttpStatConfig;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class HeyConfig {
    public Context context;
    public LogLevel logLevel = LogLevel.WARN;
    public Logger.LogHook logHook;
    public String heyTapId;
    public boolean allUseGlsbKey;
    public String appId = "";
    public String cloudProductId = "";
    public String cloudRegion = "";
    public String channelId = "";
    public String builderNum = "";
    public DnsSettings.ApiEnv apiEnv = DnsSettings.ApiEnv.RELEASE;
    public ExecutorService threadPool;
    public HttpStatConfig statConfig = new HttpStatConfig();
    public IPv6Config iPv6Config = new IPv6Config();
    public AppTraceConfig appTraceConfig = new AppTraceConfig();
    public HttpDnsConfig httpDnsConfig = new HttpDnsConfig();
    public ExtDnsConfig extDnsConf = new ExtDnsConfig();
    public DnsTimeConfig dnsTimeConfig = new DnsTimeConfig();
    public boolean enableQuic;
    public boolean enableNetDetect;
    public boolean enableCollector;
    public DetectListener detectListener;
    public String defUserAgent;
    public UnexpectedCallbackHolder.Callback unexpectedCallback;

    public static final class IPv6Config {
        public boolean useIpv6Switcher;

        public boolean getUseIpv6Switcher() {
            return useIpv6Switcher;
        }
    }

    public static final class AppTraceConfig {
        public boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }

        public boolean c() {
            return enabled;
        }
    }

    public static final class HttpDnsConfig {
        public boolean enabled;
        public String region = "";
        /** Hosts seeded into the white list on a first run. */
        public List<String> innerWhiteList = Collections.emptyList();

        public boolean isEnabled() {
            return enabled;
        }

        public String region() {
            return region;
        }
    }

    /** Timeouts of DNS-server requests; each request here sets its own. */
    public static final class DnsTimeConfig {
    }

    public static final class ExtDnsConfig {
        public boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
