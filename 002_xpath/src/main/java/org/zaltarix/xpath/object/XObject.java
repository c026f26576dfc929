/*
 * Base of XPath values that are also expressions: evaluating one returns itself unchanged, and
 * each subclass defines its truth value.
 */
package org.zaltarix.xpath.object;

import org.zaltarix.xpath.Context;
import org.zaltarix.xpath.Environment;
import org.zaltarix.xpath.Navigator;
import org.zaltarix.xpath.XPathException;
import org.zaltarix.xpath.expr.Expression;

public abstract class XObject extends Expression {
    public XObject evaluate(Context ctxt, Environment env, Navigator nav)
            throws XPathException {
        return this;
    }

    public abstract boolean booleanValue();
}
