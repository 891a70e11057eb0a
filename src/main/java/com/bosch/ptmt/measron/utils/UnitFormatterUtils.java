/*
 * Every length goes through lengthValue, which writes inch fractions when the unit allows them,
 * the caller asks for them and the settings hold a positive denominator; otherwise it converts
 * with the unit and formats the number. Areas and volumes convert by dimension, with 尺 and 坪
 * mapped to their own units. Angles get one decimal whatever unit is passed. Output depends on the
 * device locale and on LocalSettings, which is read on each call.
 */
package com.bosch.ptmt.measron.utils;

import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.measurement.BaseUnit;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.mtmeasurement.AngleUnit;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Writes measured values (kept in meters, square meters, cubic meters and degrees) in the user's
 * unit: decimals in the device's number format, or feet, inches and inch fractions rounded to the
 * denominator of the settings.
 */
public final class UnitFormatterUtils {

    private static final String FEET_SYMBOL = "\u2032";
    private static final String INCH_SYMBOL = "\u2033";
    private static final String DEGREE_SYMBOL = "\u00B0";
    /**
     * Angles always get one decimal: 12.25 rounds half up to 12.3.
     */
    private static final int ANGLE_DECIMALS = 1;
    private static final int INCHES_PER_FOOT = 12;

    private UnitFormatterUtils() {
    }

    /**
     * Built per call in the device locale; equal minimum and maximum fraction digits give exactly
     * that many decimals, and a negative count means none. With grouping, 1234.5 at 1 decimal
     * reads 1,234.5 in an English locale.
     */
    private static String format(double value, int decimalPlaces, boolean grouping) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setGroupingUsed(grouping);
        format.setMinimumFractionDigits(Math.max(decimalPlaces, 0));
        format.setMaximumFractionDigits(Math.max(decimalPlaces, 0));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    private static String lengthValue(double meters, boolean withUnit, boolean isFractionRequired,
                                      BaseUnit unit, int decimalPlaces, boolean grouping) {
        // A denominator of 0 or less falls back to decimal output even for fraction units.
        int denominator = LocalSettings.getInstance().getDenominator();
        if (unit.isFraction() && isFractionRequired && denominator > 0) {
            return fraction(meters, unit, denominator);
        }
        // fromMeter takes the dimension as its second argument: 1 for lengths, and 2 or 3 in the
        // area and volume call below.
        String text = format(unit.fromMeter(meters, 1), decimalPlaces, grouping);
        return withUnit ? text + " " + displayLocalizedLengthUnit(unit) : text;
    }

    /** Inches rounded to 1/denominator: "5′ 3 1/2″" for feet and inches, "63 1/2″" for inches. */
    private static String fraction(double meters, BaseUnit unit, int denominator) {
        // Works on the magnitude so negative lengths round the same way; the sign is added after
        // rounding.
        double inches = BaseUnit.in.fromMeter(Math.abs(meters), 1);
        // Counts whole 1/denominator steps: 63.49 inches at 16 gives 1015.84, rounded to 1016, so
        // 63 whole inches and 8/16, reduced by gcd 8 to 1/2.
        long parts = Math.round(inches * denominator);
        long wholeInches = parts / denominator;
        long numerator = parts % denominator;
        long divisor = gcd(numerator, denominator);
        // The sign is dropped when rounding gives zero, so a tiny negative length reads as zero
        // with no minus sign.
        String sign = meters < 0 && parts != 0 ? "-" : "";
        StringBuilder builder = new StringBuilder(sign);
        if (unit == BaseUnit.ftfractin) {
            // Feet are the whole inches divided by 12 and the rest stay inches: 63 gives 5 feet 3.
            builder.append(wholeInches / INCHES_PER_FOOT).append(FEET_SYMBOL).append(' ');
            wholeInches %= INCHES_PER_FOOT;
        }
        builder.append(wholeInches);
        if (numerator != 0) {
            builder.append(' ').append(numerator / divisor).append('/').append(denominator / divisor);
        }
        return builder.append(INCH_SYMBOL).toString();
    }

    private static long gcd(long a, long b) {
        // Euclid's algorithm: gcd(8, 16) goes to gcd(16, 8), then gcd(8, 0), giving 8. Returning
        // at least 1 keeps the divisions in fraction from dividing by zero.
        return b == 0 ? Math.max(a, 1) : gcd(b, a % b);
    }

    /** A length in meters in {@code unit}; {@code isFractionRequired} writes fraction units as inch fractions. */
    public static String getConvertedUnitValue(double meters, boolean withUnit, boolean isFractionRequired,
                                               BaseUnit unit, int decimalPlaces) {
        return lengthValue(meters, withUnit, isFractionRequired, unit, decimalPlaces, true);
    }

    public static String getConvertedUnitValueWithoutGrouping(double meters, boolean withUnit, boolean isFractionRequired,
                                                              BaseUnit unit, int decimalPlaces) {
        return lengthValue(meters, withUnit, isFractionRequired, unit, decimalPlaces, false);
    }

    /**
     * An area ({@code dimension} 2, in square meters) or a volume (3, in cubic meters) in
     * {@code unit}: 尺 areas are written in 坪 and its volumes in cubic meters.
     */
    public static String getConvertedUnitAreaVolume(double value, boolean withUnit, boolean isFractionRequired,
                                                    BaseUnit unit, int decimalPlaces, int dimension) {
        BaseUnit valueUnit = unit;
        if (unit == BaseUnit.尺 || unit == BaseUnit.坪) {
            // 尺 and 坪 areas are converted to 坪 and their volumes to meters, so the label chosen
            // below matches the number.
            valueUnit = dimension == 2 ? BaseUnit.坪 : BaseUnit.m;
        }
        // 坪 is converted with dimension 2; every other unit uses the requested dimension.
        String text = format(valueUnit.fromMeter(value, valueUnit == BaseUnit.坪 ? 2 : dimension), decimalPlaces, true);
        if (!withUnit) {
            return text;
        }
        return text + " " + (dimension == 3 ? displayLocalizedVolumeUnit(unit) : displayLocalizedAreaUnit(unit));
    }

    /** Every unit has a symbol of its own. */
    public static boolean isMeasureUnitAvailable(BaseUnit unit) {
        return unit != null;
    }

    /** Whether some unit is written with this symbol. */
    public static boolean isMeasureUnitAvailable(String unitSymbol) {
        // Compares each unit's short symbol with equals, so a null symbol finds no unit.
        for (BaseUnit unit : BaseUnit.values()) {
            if (unit.getShortFormatUnitForFractionalAreaAndVolume().equals(unitSymbol)) {
                return true;
            }
        }
        return false;
    }

    public static String displayLocalizedLengthUnit(BaseUnit unit) {
        return unit.getDisplayName(Measr.getContext());
    }

    public static String displayLocalizedAreaUnit(BaseUnit unit) {
        // Mirrors the 尺/坪 mapping of getConvertedUnitAreaVolume: both get the 坪 symbol with no
        // squared suffix.
        if (unit == BaseUnit.尺 || unit == BaseUnit.坪) {
            return BaseUnit.坪.getShortFormatUnitForFractionalAreaAndVolume();
        }
        return unit.getShortFormatUnitForFractionalAreaAndVolume() + "\u00B2";
    }

    public static String displayLocalizedVolumeUnit(BaseUnit unit) {
        if (unit == BaseUnit.尺 || unit == BaseUnit.坪) {
            // Volumes of 尺 and 坪 are labelled in cubic meters, matching the value converted to
            // meters.
            return BaseUnit.m.getShortFormatUnitForFractionalAreaAndVolume() + "\u00B3";
        }
        return unit.getShortFormatUnitForFractionalAreaAndVolume() + "\u00B3";
    }

    public static String displayLocalizedAngleUnit() {
        return DEGREE_SYMBOL;
    }

    public static String displayAngleValueWithoutUnit(double degrees) {
        return format(degrees, ANGLE_DECIMALS, true);
    }

    public static String displayAngleValue(double degrees) {
        return displayAngleValueWithoutUnit(degrees) + DEGREE_SYMBOL;
    }

    public static String formatAngle(AngleUnit angleUnit, double degrees) {
        return displayAngleValue(degrees);
    }

    /** The value with exactly {@code decimalPlaces} decimals and no grouping. */
    public static String formatUnitValueFixed(double value, int decimalPlaces) {
        // For example, 1234.5 with 2 decimals reads 1234.50 in an English locale.
        return format(value, decimalPlaces, false);
    }
}
