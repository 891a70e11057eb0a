package com.bosch.ptmt.cloudconnectionhandler.persistentlayer;

import a7.c_2;

import androidx.annotation.NonNull;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.LoadDataObserver;

import i7.b_2;

import java.io.File;
import java.io.FileNotFoundException;

import y6.g_2;
import y6.h_2;

/**
 * Holds static helpers only; the private constructor blocks instantiation.
 */
public class RxPersistence {

    private RxPersistence() {
    }

    public static <T extends DataItem> g_2<T> maybeLoad(@NonNull final Class<T> type, @NonNull final File file) {
        // Building the source does no I/O; the file is read only when the lambda is invoked with
        // an emitter.
        return new b_2<T>(emitter -> subscribeLoad(type, file, emitter));
    }

    public static void subscribeLoad(final Class type, final File file, final h_2 emitter) {
        try {
            loadFromFileWithEmitter(type, file, emitter);
        } catch (Throwable throwable) {
            // The throw keyword only satisfies the compiler, because rethrowUnchecked always
            // throws and never returns.
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws E {
        // The cast is unchecked and erased at runtime, so checked exceptions keep their original
        // type without a throws clause.
        throw (E) throwable;
    }

    private static void loadFromFileWithEmitter(final Class type, final File file, final h_2 emitter)
            throws Exception {
        // A fresh persistence layer per load keeps observers from seeing results of other loads.
        final GenericPersistenceLayer persistence = new GenericPersistenceLayer<>(type);
        final LoadDataObserver loadDataObserver = new LoadDataObserver() {

            @Override
            public void onLoadDataSuccess(DataItem data) {
                // Deregisters first so this one-shot observer cannot be called again.
                persistence.removeLoadDataObserver(this);
                b_2.a_2 emitterImpl = (b_2.a_2) emitter;
                c7.b_2 disposed = c7.b_2.DISPOSED;
                if (emitterImpl.get() != disposed) {
                    // getAndSet makes delivery happen at most once: only the call that swaps in
                    // DISPOSED sees a different previous value.
                    c_2 previous = (c_2) emitterImpl.getAndSet(disposed);
                    if (previous != disposed) {
                        try {
                            // null results are reported as an error
                            if (data == null) {
                                emitterImpl.e.b(new NullPointerException("onSuccess called with null. Null values are generally not allowed in 2.x operators and sources."));
                            } else {
                                emitterImpl.e.d(data);
                            }
                        } finally {
                            // The previous value is disposed even if delivery throws; null means
                            // nothing was held.
                            if (previous != null) {
                                previous.dispose();
                            }
                        }
                    }
                }
            }

            @Override
            public void onLoadFailure(Throwable throwable) {
                persistence.removeLoadDataObserver(this);
                if (throwable instanceof FileNotFoundException) {
                    // a missing file completes without a value
                    b_2.a_2 emitterImpl = (b_2.a_2) emitter;
                    c7.b_2 disposed = c7.b_2.DISPOSED;
                    if (emitterImpl.get() != disposed) {
                        c_2 previous = (c_2) emitterImpl.getAndSet(disposed);
                        if (previous != disposed) {
                            try {
                                emitterImpl.e.c();
                            } finally {
                                if (previous != null) {
                                    previous.dispose();
                                }
                            }
                        }
                    }
                } else {
                    ((b_2.a_2) emitter).a(throwable);
                }
            }
        };
        // The observer is registered before loading so that a result reported synchronously during
        // loadFromFile is not missed.
        persistence.addLoadDataObserver(loadDataObserver);
        persistence.loadFromFile(file.getAbsolutePath());

    }

}
