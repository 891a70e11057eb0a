package com.bosch.ptmt.measron.coordinate;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCRect;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCSize;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.CGRect;
import com.bosch.ptmt.measron.model.CGSize;

/**
 * Converts between unit coordinates (UC, the stored model space) and view coordinates (CG).
 */
public interface ICoordinateSystem {

    CGPoint getCGPoint(UCPoint point);

    UCPoint getUCPoint(CGPoint point);

    CGSize getCGSize(UCSize size);

    UCSize getUCSize(CGSize size);

    CGRect getCGRect(UCRect rect);

    UCRect getUCRect(CGRect rect);

    /** A length in view coordinates for the given length in unit coordinates. */
    float getCGFloat(float ucValue);

    /** A length in unit coordinates for the given length in view coordinates. */
    float getUCFloat(float cgValue);
}
