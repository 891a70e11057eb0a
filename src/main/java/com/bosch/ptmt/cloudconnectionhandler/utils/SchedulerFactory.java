/*
 * Hands out RxJava's shared I/O and new-thread schedulers through overridable instance methods, so
 * a subclass can supply other schedulers.
 */
package com.bosch.ptmt.cloudconnectionhandler.utils;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** The RxJava schedulers the sync uses. */
public class SchedulerFactory {

    public Scheduler io() {
        return Schedulers.io();
    }

    public Scheduler newThread() {
        return Schedulers.newThread();
    }
}
