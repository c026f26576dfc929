package org.zaltarix.xpath;

/**
 * Thrown when an XPath expression can not be evaluated.
 * 
 */
public class XPathException extends Exception {

    public XPathException(String message) {
        super(message);
    }

    public XPathException(Throwable cause) {
        super(cause);
    }
}
