/*
 * Models an opening in a wall, built the same way as a door but with no opening direction. The
 * positional constructor gives a new opening a fresh identifier, a creation time, a start point
 * and a 0.9 by 2.032 size. The getters and the static load, delete and duplicate calls route every
 * opening through one static persistence and provider pair.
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
 * An opening in a wall, stored on its own and referenced by the wall. A new one is 0.9 by 2.032 units.
 */
public class Opening extends WallObject {

    private static final Persistence<Opening> PERSISTENCE = PersistenceKt.getOpeningPersistence();
    private static final Provider<Opening> PROVIDER = Providers.getOpeningProvider();

    public Opening() {
        // The positional constructor runs this too, so every Opening carries the opening model
        // type.
        modelType = MMModelType.OPENING.value;
    }

    /**
     * Runs this() first. The size is kept three times, as the default, the current size and a
     * float pair, so a new default must change all three.
     */
    public Opening(CGPoint position, UndoManager undoManager) {
        this();
        setUUID(JsonUtils.createIdentifier());
        createdDate = DateUtils.getCurrentDateTime();
        startCGPoint = position;
        defaultSize = CGSize.Make(0.9, 2.032);
        objectSize = CGSize.Make(0.9, 2.032);
        size = new float[]{0.9f, 2.032f};
        setUndoManager(undoManager);
    }

    @Override
    protected Persistence<Opening> getPersistence() {
        return PERSISTENCE;
    }

    @Override
    protected Provider<Opening> getProvider() {
        return PROVIDER;
    }

    /**
     * Passes this class's shared provider to the inherited load, and delete and duplicate do the
     * same.
     */
    public static Opening load(String uuid) {
        return load(uuid, PROVIDER);
    }

    public static boolean delete(String uuid) {
        return delete(uuid, PROVIDER);
    }

    public static Opening duplicate(String uuid) {
        return duplicate(uuid, PROVIDER);
    }
}
