/*
 * Builds an MTMeasurement along two paths. Typed values become manual measurements whose mode
 * comes only from the result type. Device results become device measurements: the operator,
 * reference, id, name and dates are copied, and the mode is refined by the operator. Up to three
 * single values are added as sub-measurements that take the parent's device fields.
 * getMeasurementResultType is the one table from result type to mode, used by both paths and by
 * the sub-measurements.
 */
package com.bosch.ptmt.measron.mtmeasurement.converter.impl;

import com.bosch.ptmt.measron.model.DistanceMeasurementModel;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.mtmeasurement.converter.MTMeasurementConverter;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTDeviceOperatorMode;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTDeviceReference;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementMode;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementType;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTSubMeasurementType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Device result types: 1 distance, 2 area, 3 volume, 4 angle, 6 min/max, 7 indirect height,
 * 8 indirect length, 9 double indirect height, 10 wall area, 14 trapezoid. Single value types:
 * 1 distance, 2 area, 3 volume, 4 angle; 0 means the value is not used.
 */
public class MTMeasurementConverterImpl implements MTMeasurementConverter {

    @Override
    public MTMeasurement createMtMeasurementItem(double value, int resultType) {
        MTMeasurement measurement = new MTMeasurement();
        // A manual item gets no device reference, id or dates here, and its operator is none, so
        // its mode is never a calculated variant.
        measurement.setValue(value);
        measurement.setMeasurementMode(getMeasurementResultType(resultType));
        measurement.setMeasurementType(MTMeasurementType.manual);
        measurement.setDeviceOperatorMode(MTDeviceOperatorMode.none);
        return measurement;
    }

    @Override
    public MTMeasurement createMtMeasurementItem(DistanceMeasurementModel distanceMeasurement) {
        MTMeasurement measurement = new MTMeasurement();
        measurement.setValue(distanceMeasurement.getResultValue());
        measurement.setName(distanceMeasurement.getResultName());
        measurement.setMeasurementType(MTMeasurementType.device);
        // An unknown operator value maps to none.
        MTDeviceOperatorMode operatorMode = MTDeviceOperatorMode.fromOperator(distanceMeasurement.getOperator());
        measurement.setDeviceOperatorMode(operatorMode);
        // Has to come after the operator is known, because the operator can turn an area or volume
        // into a calculated mode.
        measurement.setMeasurementMode(getMeasurementMode(distanceMeasurement.getResultType(), operatorMode));
        // A reference value outside 0 to 5 becomes rear.
        measurement.setDeviceReference(MTDeviceReference.fromDeviceReference(distanceMeasurement.getDeviceReference()));
        measurement.setDeviceId(distanceMeasurement.getDeviceId());
        // Null dates are not copied, so the new measurement keeps what it already holds.
        if (distanceMeasurement.getCreatedDate() != null) {
            measurement.setCreatedDate(distanceMeasurement.getCreatedDate());
        }
        if (distanceMeasurement.getModifiedDate() != null) {
            measurement.setModifiedDate(distanceMeasurement.getModifiedDate());
        }

        // A LinkedHashMap keeps the first, second, third order; skipped slots leave gaps, so a
        // zero type2 gives only the keys first and third.
        Map<String, MTMeasurement> subMeasurements = new LinkedHashMap<>();
        // Must run after the parent's reference, id and dates are set, because addSubMeasurement
        // copies them from the parent.
        addSubMeasurement(subMeasurements, MTSubMeasurementType.first, distanceMeasurement.getType1(),
                distanceMeasurement.getValue1(), distanceMeasurement.getName1(), measurement);
        addSubMeasurement(subMeasurements, MTSubMeasurementType.second, distanceMeasurement.getType2(),
                distanceMeasurement.getValue2(), distanceMeasurement.getName2(), measurement);
        addSubMeasurement(subMeasurements, MTSubMeasurementType.third, distanceMeasurement.getType3(),
                distanceMeasurement.getValue3(), distanceMeasurement.getName3(), measurement);
        // When every single-value type is 0, no map is set at all, rather than an empty one.
        if (!subMeasurements.isEmpty()) {
            measurement.setSubMeasurements(subMeasurements);
        }
        return measurement;
    }

    @Override
    public MTMeasurementMode getMeasurementResultType(int resultType) {
        // 1, and any unlisted value such as 5, 11 or 13, gives distance.
        switch (resultType) {
            case 2:
                return MTMeasurementMode.area;
            case 3:
                return MTMeasurementMode.volume;
            case 4:
                return MTMeasurementMode.angle;
            case 6:
                return MTMeasurementMode.minMax;
            case 7:
                return MTMeasurementMode.indirectHeight;
            case 8:
                return MTMeasurementMode.indirectLength;
            case 9:
                return MTMeasurementMode.doubleIndirectHeight;
            case 10:
                return MTMeasurementMode.wallArea;
            case 14:
                return MTMeasurementMode.trapezoid;
            default:
                return MTMeasurementMode.distance;
        }
    }

    /** An area or a volume added to or subtracted from on the device is a calculated one. */
    private MTMeasurementMode getMeasurementMode(int resultType, MTDeviceOperatorMode operatorMode) {
        MTMeasurementMode mode = getMeasurementResultType(resultType);
        // For example, result type 2 with operator 1 gives calculatedAreaPlus and with operator 2
        // gives calculatedAreaMinus; modes other than area and volume ignore the operator.
        if (mode == MTMeasurementMode.area && operatorMode != MTDeviceOperatorMode.none) {
            return operatorMode == MTDeviceOperatorMode.plus
                    ? MTMeasurementMode.calculatedAreaPlus : MTMeasurementMode.calculatedAreaMinus;
        }
        if (mode == MTMeasurementMode.volume && operatorMode != MTDeviceOperatorMode.none) {
            return operatorMode == MTDeviceOperatorMode.plus
                    ? MTMeasurementMode.calculatedVolumePlus : MTMeasurementMode.calculatedVolumeMinus;
        }
        return mode;
    }

    private void addSubMeasurement(Map<String, MTMeasurement> subMeasurements, MTSubMeasurementType key,
                                   int type, double value, String name, MTMeasurement parent) {
        // A type of 0 marks an unused slot, so nothing is added for it.
        if (type == 0) {
            return;
        }
        MTMeasurement subMeasurement = new MTMeasurement();
        subMeasurement.setValue(value);
        subMeasurement.setName(name);
        // The mode comes from the single value's own type, and no operator is applied, so the
        // parts of a calculated area stay plain modes.
        subMeasurement.setMeasurementMode(getMeasurementResultType(type));
        subMeasurement.setMeasurementType(MTMeasurementType.device);
        subMeasurement.setDeviceReference(parent.getDeviceReference());
        subMeasurement.setDeviceId(parent.getDeviceId());
        subMeasurement.setCreatedDate(parent.getCreatedDate());
        subMeasurement.setModifiedDate(parent.getModifiedDate());
        // The key is the enum constant's name, e.g. "first".
        subMeasurements.put(key.toString(), subMeasurement);
    }
}
