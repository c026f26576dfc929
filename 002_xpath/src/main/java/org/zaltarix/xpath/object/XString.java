package org.zaltarix.xpath.object;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A representation of an XPath string.
 * 
 */
public class XString extends XSimple {
    /** An optional minus and digits with an optional fraction, or a fraction alone. */
    private static final Pattern NUMBER = Pattern
            .compile("[ \t\r\n]*(-?([0-9]+(\\.[0-9]*)?|\\.[0-9]+))[ \t\r\n]*");

    private final String value;

    public XString(String value) {
        this.value = value;
    }

    /**
     * Leading and trailing whitespace is ignored; any other form, such as "1e3", "+1" or "", is
     * NaN.
     */
    public double doubleValue() {
        Matcher m = NUMBER.matcher(value);
        if (!m.matches()) {
            return Double.NaN;
        }
        return Double.parseDouble(m.group(1));
    }

    public String stringValue() {
        return value;
    }

    /** True when the string is not empty. */
    public boolean booleanValue() {
        return value.length() > 0;
    }
}
