package org.zaltarix.xpath;

/**
 * Gives access to the nodes of the caller's own object model; the caller hands it in.
 * 
 */
public interface Navigator {

    /** The XPath string-value of <code>node</code>. */
    public String getStringValue(Object node) throws XPathException;
}
