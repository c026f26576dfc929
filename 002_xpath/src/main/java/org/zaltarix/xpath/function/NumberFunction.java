/*
 * Turns zero or one XPath argument into an XNumber, using the context node when no argument is
 * given. Numbers pass through as they are, a node set uses its first node, and other simple values
 * use their own doubleValue. Anything else is treated as a node and read through the navigator.
 * Navigator failures are rethrown as FunctionException.
 */
package org.zaltarix.xpath.function;

import org.zaltarix.xpath.Context;
import org.zaltarix.xpath.Environment;
import org.zaltarix.xpath.Navigator;
import org.zaltarix.xpath.XPathException;
import org.zaltarix.xpath.object.XNodeSet;
import org.zaltarix.xpath.object.XNumber;
import org.zaltarix.xpath.object.XObject;
import org.zaltarix.xpath.object.XSimple;
import org.zaltarix.xpath.object.XString;

/**
 * Converts an argument to a number
 * 
 */
public class NumberFunction implements Function {
    public XObject evaluate(XObject[] args, Context ctxt, Environment env,
            Navigator nav) throws FunctionException {
        if (args.length == 0) {
            return evaluate(ctxt.getNode(), nav);
        } else if (args.length == 1) {
            return evaluate(args[0], nav);
        } else {
            throw new FunctionException("Illegal number of arguments");
        }
    }

    public XObject evaluate(Object arg, Navigator navigator)
            throws FunctionException {
        try {
            // This is checked before XSimple, which XNumber extends, so a number comes back as the
            // same instance rather than a copy.
            if (arg instanceof XNumber) {
                return (XNumber) arg;
            } else if (arg instanceof XNodeSet) {
                XNodeSet set = (XNodeSet) arg;
                // An empty set has no node to read, so it gives NaN.
                if (set.size() == 0) {
                    return XNumber.NaN;
                }
                // Only the first node counts, and any later nodes are ignored.
                return convertNode(set.get(0), navigator);
            } else if (arg instanceof XSimple) {
                return new XNumber(((XSimple) arg).doubleValue());
            } else {
                // Reached by the raw context node passed in for the no-argument form.
                return convertNode(arg, navigator);
            }
        } catch (XPathException e) {
            throw new FunctionException(e);
        }
    }

    private XNumber convertNode(Object node, Navigator navigator)
            throws XPathException {
        // The node's string value is parsed by XString's own numeric conversion.
        XString value = new XString(navigator.getStringValue(node));
        return new XNumber(value.doubleValue());
    }
}
