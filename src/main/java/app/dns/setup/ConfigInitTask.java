/*
 * Runnable that initializes the environment loader with the app context and logger, then starts
 * the config source.
 */
package app.dns.setup;

import android.content.SharedPreferences;

import app.core.Env;
import app.net.common.Logger;
import app.net.dns.DatabaseHelper;
import app.net.trace.AppTraceRecorder;
import app.service.ConfigSource;

import com.heytap.nearx.okhttp.extension.HeyConfig;
import com.heytap.nearx.taphttp.core.HeyCenter;

import java.util.concurrent.ExecutorService;

public final class ConfigInitTask implements Runnable {

    @Override
    public final void run() {
        // This runs before start(), so the loader is set up by the time the config source begins.
        Env.Loader.INSTANCE.init(this.config.context, this.logger);
        this.configSource.start();
    }

    public ConfigInitTask(
            ConfigSource configSource,
            HeyConfig config,
            HeyCenter heyCenter,
            DatabaseHelper dbStore,
            SharedPreferences sp,
            AppTraceRecorder traceRecorder,
            ExecutorService apiExecutor,
            Logger logger) {
        this.configSource = configSource;
        this.config = config;
        this.logger = logger;
    }

    public final ConfigSource configSource;
    public final HeyConfig config;
    public final Logger logger;
}
