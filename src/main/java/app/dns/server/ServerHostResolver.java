/*
 * Chooses the DNS server host to contact for an environment and turns server-host records into URL
 * keys. A Builder gathers four optional callbacks into Config: last host, retry last host,
 * host-list lookup and retry IP list. The resolver calls them on demand and turns a missing
 * callback or null result into an empty string or empty list. Companion offers two ready setups,
 * one backed by fixed defaults and the other fetching host lists from a DnsServerHostManager.
 * resolveHost works apart from the callbacks, deriving the scheme-host-port key for one
 * ServerHostInfo and updating its port.
 */
package app.dns.server;

import app.net.base.model.ParsedHost;
import app.net.base.util.HostUtils;
import app.net.common.service.HostParser;
import app.net.common.util.StringUtils;
import app.net.dns.DnsConfig.Env;

import com.heytap.httpdns.serverHost.ServerHostInfo;
import com.heytap.nearx.taphttp.core.HeyCenter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ServerHostResolver {
    public static final Companion COMPANION = new Companion(null);

    @NotNull
    public final Env env;
    public final Config config;

    /**
     * Default server host for the env, computed once on the first getHostList call and passed as
     * the argument of hostListCall.
     */
    public final Lazy<String> lazyHost;

    /**
     * Each setter writes straight into the one Config that build hands to the resolver, so setters
     * called on the builder after build also change that resolver.
     */
    public final static class Builder {

        public final Config config;

        @NotNull
        public final Env env;

        public Builder(@NotNull Env env) {
            Intrinsics.checkNotNullParameter(env, "env");
            this.env = env;
            this.config = new Config();
        }

        @NotNull
        public final Builder setLastHost(@NotNull Function0<String> lastHost) {
            Intrinsics.checkNotNullParameter(lastHost, "lastHost");
            config.setLastHost(lastHost);
            return this;
        }

        @NotNull
        public final Builder setHostListCall(@NotNull Function1<? super String, ? extends List<ServerHostInfo>> hostListCall) {
            Intrinsics.checkNotNullParameter(hostListCall, "hostListCall");
            config.setHostListCall(hostListCall);
            return this;
        }

        @NotNull
        public final ServerHostResolver build() {
            return new ServerHostResolver(env, config, null);
        }

        @NotNull
        public final Builder setRetryLastHost(@NotNull Function0<String> lastHost) {
            Intrinsics.checkNotNullParameter(lastHost, "lastHost");
            config.setRetryLastHost(lastHost);
            return this;
        }

        @NotNull
        public final Builder setRetryIpList(@NotNull Function0<? extends List<String>> retryIpList) {
            Intrinsics.checkNotNullParameter(retryIpList, "retryIpList");
            config.setRetryIpList(retryIpList);
            return this;
        }
    }

    public ServerHostResolver(Env env, Config config) {
        this.env = env;
        this.config = config;
        this.lazyHost = LazyKt.lazy(() -> ServerHostDefaults.Companion.getServerHost(getEnv()));
    }

    public ServerHostResolver(Env env, Config config, DefaultConstructorMarker marker) {
        this(env, config);
    }

    @NotNull
    public final String getActiveHost() {

        Function0<String> function;
        // Debug environments use lastHost and all others use retryLastHost; a callback left unset
        // or returning null yields an empty string.
        if (env.isDebug()) {
            function = config.getLastHost();
        } else {
            function = config.getRetryLastHost();
        }
        return StringUtils.orEmpty(function == null ? null : function.invoke());
    }

    @Nullable
    public final Pair<String, String> resolveHost(@Nullable ServerHostInfo serverHostInfo) {
        String host;
        Integer hostLength = serverHostInfo != null && (host = serverHostInfo.getHost()) != null ? Integer.valueOf(host.length()) : null;
        // A null record, a null host and an empty host all give null; the missing length is
        // treated as 0.
        if (StringUtils.orZero(hostLength) != 0 && serverHostInfo != null) {
            if (!HostUtils.isIpAddress(serverHostInfo.getHost())) {
                return new Pair<>(serverHostInfo.getScheme() + "://" + serverHostInfo.getHost(), "");
            }
            // Take the port from the parsed preset host, else the scheme's default port
            HostParser hostParser = HeyCenter.Companion.getService(HostParser.class);
            ParsedHost parsed;
            // The HostParser service may be absent; in that case the record's own port is kept and
            // the second value is empty.
            if (hostParser != null) {
                parsed = hostParser.parse(serverHostInfo.getPresetHost());
            } else {
                parsed = null;
            }
            if (parsed != null) {
                int port = parsed.getPort();
                // A parsed port of 0 or less is ignored rather than overwriting a port the record
                // already has.
                if (port > 0) {
                    serverHostInfo.setPort(port);
                }
            }
            // Only a still-unset port gets the default; the scheme comparison is exact, so only
            // lowercase "https" maps to 443.
            if (serverHostInfo.getPort() == 0) {
                serverHostInfo.setPort(Intrinsics.areEqual("https", serverHostInfo.getScheme()) ? 443 : 80);
            }
            String key = serverHostInfo.getScheme() + "://" + serverHostInfo.getHost() + ":" + serverHostInfo.getPort();
            return new Pair<>(key, StringUtils.orEmpty(parsed != null ? parsed.getHost() : null));
        }

        return null;
    }

    @NotNull
    public final List<ServerHostInfo> getHostList() {
        Function1<String, List<ServerHostInfo>> hostListCall = config.getHostListCall();
        // A fresh ArrayList replaces a missing callback or a null result, so callers never receive
        // null.
        List<ServerHostInfo> hostList = hostListCall != null ? hostListCall.invoke(getLazyHost()) : null;
        return hostList != null ? hostList : new ArrayList();
    }

    @NotNull
    public final List<String> getRetryIpList() {
        Function0<List<String>> retryIpListCall = config.getRetryIpList();
        List<String> retryIpList = retryIpListCall != null ? retryIpListCall.invoke() : null;
        return retryIpList != null ? retryIpList : new ArrayList();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final ServerHostResolver create(@NotNull Env env) {
            Intrinsics.checkNotNullParameter(env, "env");
            ServerHostResolver.Builder builder = new ServerHostResolver.Builder(env);
            // With this setup getHostList is always empty, and the active host comes from the
            // common default in debug and from the env's retry default otherwise.
            builder.setHostListCall(hostName -> CollectionsKt.emptyList());
            builder.setRetryLastHost(() -> ServerHostDefaults.Companion.getRetryServerHost(env));
            builder.setLastHost(() -> ServerHostDefaults.Companion.getCommonServerHost());
            builder.setRetryIpList(() -> ServerHostDefaults.Companion.getRetryIpList(env));

            return builder.build();
        }

        @NotNull
        public final ServerHostResolver createWithHostList(@NotNull Env env, @Nullable DnsServerHostManager serverHostManager) {
            Intrinsics.checkNotNullParameter(env, "env");
            ServerHostResolver.Builder builder = new ServerHostResolver.Builder(env);
            // Falls back to an empty list when there is no manager or the manager returns null for
            // that host name.
            builder.setHostListCall(hostName -> {

                List<ServerHostInfo> hostList;
                if (serverHostManager != null) {

                    hostList = serverHostManager.getHostList(hostName);

                    if (hostList != null) {
                        return hostList;
                    }
                }

                return CollectionsKt.emptyList();

            });
            // Both host callbacks return the same env default, so getActiveHost gives the same
            // answer in debug and non-debug; no retry IP callback is set, so getRetryIpList
            // returns an empty list.
            builder.setRetryLastHost(() -> ServerHostDefaults.Companion.getServerHost(env));
            builder.setLastHost(() -> ServerHostDefaults.Companion.getServerHost(env));
            return builder.build();
        }
    }

    public final String getLazyHost() {
        return lazyHost.getValue();
    }

    @NotNull
    public final Env getEnv() {
        return env;
    }

    /**
     * Mutable holder of the four callbacks, filled by Builder; any that stay null make the
     * matching resolver method return an empty result.
     */
    public final static class Config {
        @Nullable
        public Function0<String> lastHost;

        @Nullable
        public Function0<String> retryLastHost;

        @Nullable
        public Function1<? super String, ? extends List<ServerHostInfo>> hostListCall;

        @Nullable
        public Function0<? extends List<String>> retryIpList;

        @Nullable
        public final Function0<String> getLastHost() {
            return lastHost;
        }

        public final void setLastHost(@Nullable Function0<String> lastHost) {
            this.lastHost = lastHost;
        }

        public final void setHostListCall(@Nullable Function1<? super String, ? extends List<ServerHostInfo>> hostListCall) {
            this.hostListCall = hostListCall;
        }

        @Nullable
        public final Function0<String> getRetryLastHost() {
            return retryLastHost;
        }

        public final void setRetryLastHost(@Nullable Function0<String> retryLastHost) {
            this.retryLastHost = retryLastHost;
        }

        @Nullable
        public final Function1<String, List<ServerHostInfo>> getHostListCall() {
            return (Function1) hostListCall;
        }

        public final void setRetryIpList(@Nullable Function0<? extends List<String>> retryIpList) {
            this.retryIpList = retryIpList;
        }

        @Nullable
        public final Function0<List<String>> getRetryIpList() {
            return (Function0) retryIpList;
        }
    }
}
