/*
 * Checks XString's number conversion, XNumber's string form, truth value and equality, and that a
 * value evaluates to itself.
 */
package org.zaltarix.xpath.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class XValuesTest {

    @Test
    public void stringConvertsByXPathNumberRule() {
        assertEquals(12.5, new XString(" \t12.5\n ").doubleValue(), 0);
        assertEquals(-3.0, new XString("-3").doubleValue(), 0);
        assertEquals(0.5, new XString(".5").doubleValue(), 0);
        assertEquals(2.0, new XString("2.").doubleValue(), 0);
        // Each of these misses the pattern: an exponent, a plus sign, Infinity, empty or blank
        // text, a space after the minus, an inner space, hex, or a lone dot.
        for (String s : new String[] { "1e3", "+1", "Infinity", "", " ", "- 1", "1 2", "0x10", "." }) {
            assertTrue(s, Double.isNaN(new XString(s).doubleValue()));
        }
    }

    @Test
    public void numberStringAndTruthValue() {
        // Whole numbers print without a trailing ".0".
        assertEquals("3", new XNumber(3.0).stringValue());
        assertEquals("2.5", new XNumber(2.5).stringValue());
        assertFalse(XNumber.NaN.booleanValue());
        assertFalse(new XNumber(0.0).booleanValue());
        // Zero of either sign and NaN count as false.
        assertFalse(new XNumber(-0.0).booleanValue());
        assertTrue(new XNumber(-1).booleanValue());
    }

    @Test
    public void equalityAndSelfEvaluation() throws Exception {
        assertEquals(new XNumber(2.0), new XNumber(2));
        // The NaN constant is not equal to itself.
        assertNotEquals(XNumber.NaN, XNumber.NaN);
        XString s = new XString("x");
        assertSame(s, s.evaluate(null, null, null));
    }
}
