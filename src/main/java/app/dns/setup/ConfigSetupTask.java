/*
 * Runnable that creates the cloud config controller for the configured product and wires it into
 * each feature that HeyConfig switches on. The same controller from SdkInitializer is given to
 * every step: the IPv6 route source, app trace, network detection, the component registered under
 * ad.class, the n.a entry, and finally the exception collector is started. Steps run in this fixed
 * order. Each step is guarded by its own flag or by a non-blank cloud product id, so with every
 * switch off and a blank id only the controller is created.
 */
package app.dns.setup;

import app.cloudconfig.RouteSource;
import app.net.common.Logger;

import com.heytap.nearx.http.detector.DetectListener;
import com.heytap.nearx.http.detector.NetworkDetectorManager;
import com.heytap.nearx.okhttp.extension.HeyConfig;
import com.heytap.nearx.tap.ad;
import com.heytap.nearx.tap.af;
import com.heytap.nearx.tap.bk;
import com.heytap.nearx.tap.n;
import com.heytap.nearx.taphttp.core.HeyCenter;
import com.heytap.nearx.taphttp.statitics.HttpStatHelper;
import com.heytap.nearx.taphttp.statitics.TrackException;

import kotlin.text.StringsKt;

public final class ConfigSetupTask implements Runnable {
    public final HeyConfig config;
    public final HeyCenter heyCenter;
    public final RouteSource routeSource;
    public final Logger logger;

    public ConfigSetupTask(HeyConfig config, HeyCenter heyCenter, RouteSource routeSource, Logger logger) {
        this.config = config;
        this.heyCenter = heyCenter;
        this.routeSource = routeSource;
        this.logger = logger;
    }

    @Override
    public final void run() {
        com.heytap.nearx.cloudconfig.b_2 cloudConfigCtrl =
                SdkInitializer.INSTANCE.createCloudConfig(heyCenter, config);
        if (config.iPv6Config.getUseIpv6Switcher()) {
            routeSource.setup(cloudConfigCtrl, heyCenter, config.cloudProductId);
        }
        if (config.appTraceConfig.c()) {
            com.heytap.nearx.tap.a.a
                    .a(config.cloudProductId, logger)
                    .a(cloudConfigCtrl);
        }
        if (config.enableNetDetect) {
            // Any failure while building the network detector is swallowed, so the later steps
            // still run. The detect listener is registered only after the detector itself was
            // registered.
            try {
                NetworkDetectorManager networkDetectorManager =
                        bk.a(bk.a, config.context, config.cloudProductId, cloudConfigCtrl, null, 8, null);
                heyCenter.regComponent(NetworkDetectorManager.class, networkDetectorManager);
                DetectListener detectListener = config.detectListener;
                if (detectListener != null) {
                    heyCenter.regComponent(DetectListener.class, detectListener);
                }
            } catch (Throwable ignored) {
            }
        }
        if (!StringsKt.isBlank(config.cloudProductId)) {
            ad feature = af.a.a(config.cloudProductId);
            // The component is registered with HeyCenter before it is handed the controller.
            heyCenter.regComponent(ad.class, feature);
            feature.a(cloudConfigCtrl);
        }
        if (!StringsKt.isBlank(config.cloudProductId)) {
            n.a
                    .a(config.cloudProductId)
                    .a(cloudConfigCtrl, heyCenter);
        }
        if (config.enableCollector) {
            TrackException.INSTANCE.initExceptionProcess(config.context, HttpStatHelper.APP_CODE);
        }
    }

}
