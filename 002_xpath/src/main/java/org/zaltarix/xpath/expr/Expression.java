/*
 * Declares the evaluation contract: a subclass computes an XObject from a Context, an Environment
 * and the caller's Navigator, or throws XPathException.
 */
package org.zaltarix.xpath.expr;

import org.zaltarix.xpath.Context;
import org.zaltarix.xpath.Environment;
import org.zaltarix.xpath.Navigator;
import org.zaltarix.xpath.XPathException;
import org.zaltarix.xpath.object.XObject;

/**
 * An XPath expression, evaluated to an XObject.
 * 
 */
public abstract class Expression {

    public abstract XObject evaluate(Context ctxt, Environment env,
            Navigator nav) throws XPathException;
}
