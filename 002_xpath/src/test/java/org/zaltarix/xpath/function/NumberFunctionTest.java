/*
 * Tests NumberFunction with nodes modelled as plain strings: the no-argument form, node-set,
 * string and number arguments, and the error for two arguments.
 */
package org.zaltarix.xpath.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.zaltarix.xpath.Context;
import org.zaltarix.xpath.Navigator;
import org.zaltarix.xpath.object.XNodeSet;
import org.zaltarix.xpath.object.XNumber;
import org.zaltarix.xpath.object.XObject;
import org.zaltarix.xpath.object.XString;

public class NumberFunctionTest {

    /** Nodes are plain strings here; a node's string-value is the node itself. */
    private final Navigator nav = node -> (String) node;
    /**
     * The context node " 4 " lets the no-argument call convert it, giving 4.0 once the spaces are
     * dropped.
     */
    private final Context ctxt = new Context(" 4 ");
    private final NumberFunction number = new NumberFunction();

    /**
     * The environment is passed as null and the result is cast to XNumber, so any other result
     * type fails the test with a ClassCastException.
     */
    private double eval(XObject... args) throws FunctionException {
        return ((XNumber) number.evaluate(args, ctxt, null, nav)).doubleValue();
    }

    @Test
    public void convertsEachKindOfArgument() throws Exception {
        assertEquals(4.0, eval(), 0);
        // Only the first node, "7.5", counts; "9" is ignored.
        assertEquals(7.5, eval(new XNodeSet(Arrays.asList("7.5", "9"))), 0);
        assertTrue(Double.isNaN(eval(new XNodeSet(Collections.emptyList()))));
        assertEquals(12.5, eval(new XString(" 12.5 ")), 0);
        try {
            eval(new XNumber(1), new XNumber(2));
            fail("two arguments accepted");
        } catch (FunctionException e) {
            assertEquals("Illegal number of arguments", e.getMessage());
        }
    }

    @Test
    public void numberArgumentComesBackAsSameInstance() throws Exception {
        XNumber n = new XNumber(3.0);
        // An XNumber argument is returned itself, not copied.
        assertSame(n, number.evaluate(new XObject[] { n }, ctxt, null, nav));
    }
}
