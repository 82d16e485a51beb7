/* Stand-in for mPaaS Nebula's H5Utils (not served by Maven Central): dp conversion, the container's worker pool, the provider registry. */
package com.alipay.mobile.nebula.util;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class H5Utils {
    private static final Map<String, Object> providers = new ConcurrentHashMap<>();
    private static final Map<String, ExecutorService> executors = new ConcurrentHashMap<>();

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static synchronized Executor getExecutor(String type) {
        ExecutorService executor = executors.get(type);
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
            executors.put(type, executor);
        }
        return executor;
    }

    public static void setProvider(String name, Object provider) {
        providers.put(name, provider);
    }

    public static Object getProvider(String name) {
        return providers.get(name);
    }
}
