// Stand-in for Microsoft AppCenter (com.microsoft.appcenter), which is not served:
// start() records the services it is asked to start instead of connecting.
package com.microsoft.appcenter;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AppCenter {

    private static int logLevel;
    private static final List<Class<?>> startedServices = new ArrayList<>();

    private AppCenter() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    @SafeVarargs
    public static void start(Application application, String appSecret, Class<?>... services) {
        startedServices.addAll(Arrays.asList(services));
    }

    public static boolean isStarted(Class<?> service) {
        return startedServices.contains(service);
    }
}
