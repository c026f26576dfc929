package org.zaltarix.xpath.function;

import org.zaltarix.xpath.XPathException;

/**
 * Thrown by a {@link Function} that can not be evaluated with its arguments.
 * 
 */
public class FunctionException extends XPathException {

    public FunctionException(String message) {
        super(message);
    }

    public FunctionException(XPathException cause) {
        super(cause);
    }
}
