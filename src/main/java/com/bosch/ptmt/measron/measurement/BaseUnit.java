package com.bosch.ptmt.measron.measurement;

import android.content.Context;

import com.bosch.ptmt.measron.R;

/**
 * The unit lengths are shown in. Values are kept in meters; each unit knows its length in meters,
 * and areas and volumes convert with its square and cube (dimension 2 and 3). The fraction units
 * show feet and inches or inches with fractions. 尺 is the Taiwanese foot (10/33 m); 坪 is the
 * area of a square of six 尺 (about 3.306 m²).
 */
public enum BaseUnit {
    m(1.0, "m", false),
    ft(0.3048, "ft", false),
    in(0.0254, "in", false),
    fractin(0.0254, "in", true),
    ftfractin(0.3048, "ft", true),
    尺(10.0 / 33.0, "尺", false),
    坪(60.0 / 33.0, "坪", false),
    mm(0.001, "mm", false),
    cm(0.01, "cm", false),
    yd(0.9144, "yd", false);

    private final double metersPerUnit;
    private final String shortName;
    private final boolean fraction;

    BaseUnit(double metersPerUnit, String shortName, boolean fraction) {
        this.metersPerUnit = metersPerUnit;
        this.shortName = shortName;
        this.fraction = fraction;
    }

    /** A value of this unit to meters, square meters (dimension 2) or cubic meters (3). */
    public double toMeter(double value, int dimension) {
        return value * Math.pow(metersPerUnit, dimension);
    }

    /** A value in meters (square meters, cubic meters) to this unit. */
    public double fromMeter(double value, int dimension) {
        return value / Math.pow(metersPerUnit, dimension);
    }

    public boolean isFraction() {
        return fraction;
    }

    public static boolean isMetricUnit(BaseUnit unit) {
        return unit == m || unit == mm || unit == cm;
    }

    /** The unit's symbol; the context is not needed. */
    public String getShortName(Context context) {
        return shortName;
    }

    /** The symbol the area and volume of this unit are written with. */
    public String getShortFormatUnitForFractionalAreaAndVolume() {
        return shortName;
    }

    public String getDisplayName(Context context) {
        if (this == ftfractin) {
            return context.getString(R.string.foot_inch_fraction_symbol);
        }
        if (this == fractin) {
            return context.getString(R.string.inch_fraction_symbol);
        }
        return shortName;
    }

    public String getFullName(Context context) {
        return context.getString(fullNameResId()) + " (" + getDisplayName(context) + ")";
    }

    public String getAreaFullName(Context context) {
        return context.getString(R.string.base_unit_area) + " (" + areaName() + ")";
    }

    public String getVolumeFullName(Context context) {
        return context.getString(R.string.base_unit_volume) + " (" + volumeName() + ")";
    }

    private String areaName() {
        return this == 尺 ? 坪.shortName : shortName + "²";
    }

    private String volumeName() {
        return this == 尺 ? m.shortName + "³" : shortName + "³";
    }

    private int fullNameResId() {
        switch (this) {
            case ft:
            case ftfractin:
                return R.string.base_unit_feet;
            case in:
            case fractin:
                return R.string.base_unit_inches;
            case 尺:
                return R.string.base_unit_taiwanese_foot;
            case 坪:
                return R.string.base_unit_ping;
            case mm:
                return R.string.base_unit_millimeters;
            case cm:
                return R.string.base_unit_centimeters;
            case yd:
                return R.string.base_unit_yards;
            default:
                return R.string.base_unit_meters;
        }
    }
}
