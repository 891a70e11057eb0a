package com.bosch.ptmt.measron.model.dataobject;

import com.bosch.ptmt.measron.model.CGPoint;

import java.util.HashSet;
import java.util.Set;

/**
 * A corner of a room where a diagonal may start or end: its position, the walls meeting there and
 * the diagonals already ending there (both by uuid).
 */
public class AMPoint {

    private final CGPoint point;
    private final Set<String> commonForWallsWithUUID;
    private final Set<String> inUseByDiagonalsWithUUID = new HashSet<>();

    public AMPoint(CGPoint point, Set<String> commonForWallsWithUUID) {
        this.point = point;
        this.commonForWallsWithUUID = commonForWallsWithUUID;
    }

    public CGPoint getPoint() {
        return point;
    }

    public Set<String> getCommonForWallsWithUUID() {
        return commonForWallsWithUUID;
    }

    public Set<String> getInUseByDiagonalsWithUUID() {
        return inUseByDiagonalsWithUUID;
    }
}
