/*
 * Models a window in a wall, built like the other wall objects but 1.0 by 1.0 in size and with no
 * opening direction. The positional constructor gives it a fresh identifier, a creation time and a
 * start point. The getters and the static load, delete and duplicate calls route every window
 * through one static persistence and provider pair.
 */
package com.bosch.ptmt.measron.model.canvas.dataelement.wall;

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType;
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.measron.data.persistence.Persistence;
import com.bosch.ptmt.measron.data.persistence.PersistenceKt;
import com.bosch.ptmt.measron.data.persistence.provider.Provider;
import com.bosch.ptmt.measron.data.persistence.provider.Providers;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.CGSize;
import com.bosch.ptmt.measron.utils.JsonUtils;
import com.bosch.ptmt.measron.utils.UndoManager;

/**
 * A window in a wall, stored on its own and referenced by the wall. A new one is 1.0 by 1.0 units.
 */
public class Window extends WallObject {

    private static final Persistence<Window> PERSISTENCE = PersistenceKt.getWindowPersistence();
    private static final Provider<Window> PROVIDER = Providers.getWindowProvider();

    public Window() {
        // The positional constructor runs this too, so every Window carries the window model type.
        modelType = MMModelType.WINDOW.value;
    }

    /**
     * Runs this() first. The size appears three times, as the default, the current size and the
     * float pair, and all three must change together.
     */
    public Window(CGPoint position, UndoManager undoManager) {
        this();
        setUUID(JsonUtils.createIdentifier());
        createdDate = DateUtils.getCurrentDateTime();
        startCGPoint = position;
        defaultSize = CGSize.Make(1.0, 1.0);
        objectSize = CGSize.Make(1.0, 1.0);
        size = new float[]{1.0f, 1.0f};
        setUndoManager(undoManager);
    }

    @Override
    protected Persistence<Window> getPersistence() {
        return PERSISTENCE;
    }

    @Override
    protected Provider<Window> getProvider() {
        return PROVIDER;
    }

    /**
     * Passes this class's shared provider to the inherited load, and delete and duplicate do the
     * same.
     */
    public static Window load(String uuid) {
        return load(uuid, PROVIDER);
    }

    public static boolean delete(String uuid) {
        return delete(uuid, PROVIDER);
    }

    public static Window duplicate(String uuid) {
        return duplicate(uuid, PROVIDER);
    }
}
