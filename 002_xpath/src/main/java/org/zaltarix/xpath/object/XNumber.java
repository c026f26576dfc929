/*
 * Holds an XPath number as an immutable Double and gives its boolean, string and integer views.
 */
package org.zaltarix.xpath.object;

/**
 * A representation of an XPath number. Based on <code>java.lang.Double</code>.
 * 
 */
public class XNumber extends XSimple {
    /** Represents an unknown or impossible value. */
    public static final XNumber NaN = new XNumber(Double.NaN);

    private final Double value;

    public XNumber(double value) {
        this(new Double(value));
    }

    public XNumber(Double value) {
        this.value = value;
    }

    public double doubleValue() {
        return value.doubleValue();
    }

    public long longValue() {
        return value.longValue();
    }

    public int intValue() {
        return value.intValue();
    }

    public boolean booleanValue() {
        double value = doubleValue();
        // NaN, 0.0 and -0.0 are false, and anything else, including the infinities, is true.
        return !(Double.isNaN(value) || value == 0.0);
    }

    public String stringValue() {
        long lngValue = this.longValue();
        // Integral values print with no fraction, so 3.0 gives "3". For 1e20 longValue saturates
        // at Long.MAX_VALUE, the comparison fails, and Double.toString gives "1.0E20". NaN gives
        // "NaN" by the same path.
        if (doubleValue() == lngValue) {
            return Long.toString(lngValue);
        } else {
            return value.toString();
        }
    }

    public String toString() {
        return stringValue();
    }

    public boolean equals(Object o) {
        if (o instanceof XNumber) {
            XNumber other = (XNumber) o;
            // This compares primitives, so NaN never equals itself and 0.0 equals -0.0.
            return doubleValue() == other.doubleValue();
        }
        return false;
    }

    public int hashCode() {
        // 0.0 and -0.0 are equal, so they share a hash code.
        return doubleValue() == 0.0 ? 0 : value.hashCode();
    }
}
