package org.zaltarix.xpath.function;

import org.zaltarix.xpath.Context;
import org.zaltarix.xpath.Environment;
import org.zaltarix.xpath.Navigator;
import org.zaltarix.xpath.object.XObject;

/**
 * Implemented by objects describing an XPath Function.
 * 
 * @see org.zaltarix.xpath.expr.Expression
 * 
 */
public interface Function {

    /** Evaluates this function using <code>ctxt</code>. */
    public XObject evaluate(XObject[] args, Context ctxt, Environment env,
            Navigator nav) throws FunctionException;
}
