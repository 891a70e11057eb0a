/*
 * Adapts the observer-based loading of GenericPersistenceLayer to an RxJava Maybe. Nothing is read
 * until subscription. Then a layer is built for the requested type, a self-removing observer is
 * registered, and loading of the file's absolute path begins. A loaded item becomes onSuccess, a
 * FileNotFoundException becomes onComplete, and any other failure becomes onError.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer;

import androidx.annotation.NonNull;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.LoadDataObserver;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

import java.io.File;
import java.io.FileNotFoundException;

public class RxPersistence {

    private RxPersistence() {
    }

    public static <T extends DataItem> Maybe<T> maybeLoad(@NonNull final Class<T> type, @NonNull final File file) {
        // Each subscription creates its own layer and reads the file again.
        return Maybe.create(emitter -> subscribeLoad(type, file, emitter));
    }

    public static void subscribeLoad(final Class type, final File file, final MaybeEmitter emitter) {
        try {
            loadFromFileWithEmitter(type, file, emitter);
        } catch (Throwable throwable) {
            // rethrowUnchecked never returns, and the throw only lets the catch block end the
            // method. Maybe.create turns the escaping throwable into onError.
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws E {
        throw (E) throwable;
    }

    private static void loadFromFileWithEmitter(final Class type, final File file, final MaybeEmitter emitter)
            throws Exception {
        final GenericPersistenceLayer persistence = new GenericPersistenceLayer<>(type);
        final LoadDataObserver loadDataObserver = new LoadDataObserver() {

            @Override
            public void onLoadDataSuccess(DataItem data) {
                // Unregisters before emitting so that later callbacks from this layer no longer
                // reach the emitter.
                persistence.removeLoadDataObserver(this);
                // onSuccess delivers at most once and reports a null result as an error.
                emitter.onSuccess(data);
            }

            @Override
            public void onLoadFailure(Throwable throwable) {
                persistence.removeLoadDataObserver(this);
                if (throwable instanceof FileNotFoundException) {
                    // a missing file completes without a value
                    emitter.onComplete();
                } else {
                    emitter.onError(throwable);
                }
            }
        };
        // Registered before loading starts so that a result reported during loadFromFile is not
        // missed.
        persistence.addLoadDataObserver(loadDataObserver);
        persistence.loadFromFile(file.getAbsolutePath());

    }

}
