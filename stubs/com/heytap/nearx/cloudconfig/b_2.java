// Stand-in for the outside cloud-config controller: answers its config APIs from data the caller registers.
package com.heytap.nearx.cloudconfig;

import android.content.Context;

import app.net.common.LogLevel;

import com.heytap.nearx.cloudconfig.f.c_2;
import com.heytap.okhttp.extension.l;
import com.heytap.okhttp.extension.m;
import com.heytap.okhttp.extension.n;
import com.heytap.okhttp.extension.o;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;

public final class b_2 {
    /** product id -> config API -> the data its methods answer with */
    private static final Map<String, Map<Class<?>, Object>> DATA = new ConcurrentHashMap<>();

    private final String productId;
    private volatile int version;

    b_2(String productId) {
        this.productId = productId;
    }

    /** Registers what the product's config API answers. */
    public static void register(String productId, Class<?> api, Object data) {
        DATA.computeIfAbsent(productId, key -> new ConcurrentHashMap<>()).put(api, data);
    }

    /** The product tag and the config version last accepted. */
    public Pair<String, Integer> a() {
        return new Pair<>(productId, version);
    }

    public void a(int version) {
        this.version = version;
    }

    /** A config API whose methods answer with the data registered for it, or never when none is. */
    public <T> T b(Class<T> api) {
        return api.cast(Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
            Map<Class<?>, Object> product = DATA.get(productId);
            return new c_2<>(product != null ? product.get(api) : null);
        }));
    }

    /** Asks the config server for updates: nothing to ask here. */
    public void d() {
    }

    public static final class a {
        private String productId = "";

        public a a(String productId) {
            this.productId = productId;
            return this;
        }

        public a a(d_2 areaHost) {
            return this;
        }

        public a a(e_2 env) {
            return this;
        }

        public a a(LogLevel logLevel) {
            return this;
        }

        public a a(c area) {
            return this;
        }

        public a a(m statHandler, double sampleRatio) {
            return this;
        }

        public a a(n logHook) {
            return this;
        }

        public a a(o network) {
            return this;
        }

        public a a(l configHandler, Class<?>... apis) {
            return this;
        }

        public b_2 a(Context context) {
            return new b_2(productId);
        }
    }
}
