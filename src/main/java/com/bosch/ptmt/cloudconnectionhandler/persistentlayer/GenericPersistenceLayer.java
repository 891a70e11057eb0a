package com.bosch.ptmt.cloudconnectionhandler.persistentlayer;

import android.os.Handler;
import android.os.Looper;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.LoadDataObserver;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.SaveDataObserver;
import com.bosch.ptmt.measron.data.persistence.JsonFileStoreKt;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads and writes one item of type {@code T} as a JSON file. Saves run on a background thread
 * shared by all layers and tell the save observers on the main thread when it called, else on that
 * background thread; a load reads after the saves queued before it and tells the load observers on
 * the calling thread, before it returns.
 */
public class GenericPersistenceLayer<T> {

    private static volatile Thread thread;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        thread = new Thread(runnable, "persistence");
        thread.setDaemon(true);
        return thread;
    });

    private final Class<T> type;
    private final List<LoadDataObserver> loadDataObservers = new CopyOnWriteArrayList<>();
    private final List<SaveDataObserver> saveDataObservers = new CopyOnWriteArrayList<>();

    public GenericPersistenceLayer(Class<T> type) {
        this.type = type;
    }

    public void addLoadDataObserver(LoadDataObserver observer) {
        loadDataObservers.add(observer);
    }

    public void removeLoadDataObserver(LoadDataObserver observer) {
        loadDataObservers.remove(observer);
    }

    public void addSaveDataObserver(SaveDataObserver observer) {
        saveDataObservers.add(observer);
    }

    public void removeSaveDataObserver(SaveDataObserver observer) {
        saveDataObservers.remove(observer);
    }

    /** Loads the item stored at {@code filePath}. */
    public void loadFromFile(String filePath) {
        DataItem item;
        try {
            Callable<T> load = () -> read(new File(filePath));
            // on the persistence thread itself (a save observer loading) the queued saves are done
            item = (DataItem) (Thread.currentThread() == thread ? load.call() : EXECUTOR.submit(load).get());
        } catch (Exception e) {
            Throwable failure = e instanceof ExecutionException ? e.getCause() : e;
            for (LoadDataObserver observer : loadDataObservers) {
                observer.onLoadFailure(failure);
            }
            return;
        }
        for (LoadDataObserver observer : loadDataObservers) {
            observer.onLoadDataSuccess(item);
        }
    }

    public void saveToFile(String filePath, T item) {
        saveToFile(filePath, item, new Gson());
    }

    /** Writes {@code item} to {@code filePath} with {@code gson}, creating the folder if needed. */
    public void saveToFile(String filePath, T item, Gson gson) {
        // only the main looper surely runs: the demo project prepares one on the persistence thread and never loops it
        Looper looper = Looper.myLooper() == Looper.getMainLooper() ? Looper.myLooper() : null;
        EXECUTOR.execute(() -> {
            try {
                write(new File(filePath), item, gson);
            } catch (Exception e) {
                tell(looper, () -> {
                    for (SaveDataObserver observer : saveDataObservers) {
                        observer.onSaveFailure(e);
                    }
                });
                return;
            }
            tell(looper, () -> {
                for (SaveDataObserver observer : saveDataObservers) {
                    observer.onSaveSuccess(filePath);
                }
            });
        });
    }

    /** Runs {@code observers} on {@code looper}'s thread, or at once without a looper. */
    private static void tell(Looper looper, Runnable observers) {
        if (looper == null) {
            observers.run();
        } else {
            new Handler(looper).post(observers);
        }
    }

    private T read(File file) throws IOException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            T item = new Gson().fromJson(reader, type);
            if (item == null) {
                throw new IOException("Empty file " + file.getAbsolutePath());
            }
            return item;
        }
    }

    private static void write(File file, Object item, Gson gson) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Can't create " + parent);
        }
        JsonFileStoreKt.writeTextAtomically(file, gson.toJson(item));
    }
}
