package com.bosch.ptmt.measron.utils.wrapper;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.hilt.android.qualifiers.ApplicationContext;

/**
 * The build facts the app branches on, read from the installed app: whether it is a debuggable
 * build and whether it is the North America variant (its application id names the "na" market).
 */
@Singleton
public class BuildConfigWrapper {

    private static final String NA_APPLICATION_ID_PART = ".na.";

    private final boolean debug;
    private final boolean na;

    @Inject
    public BuildConfigWrapper(@ApplicationContext Context context) {
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        na = context.getPackageName().contains(NA_APPLICATION_ID_PART);
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isDebugOrQA() {
        return debug;
    }

    public boolean isNA() {
        return na;
    }

    /** Test subscription cards exist only in debuggable builds. */
    public boolean getAreTestSubscriptionCardsEnabled() {
        return debug;
    }
}
