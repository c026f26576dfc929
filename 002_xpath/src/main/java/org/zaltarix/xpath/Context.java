package org.zaltarix.xpath;

/**
 * The context an expression is evaluated in.
 * 
 */
public class Context {
    private final Object node;

    public Context(Object node) {
        this.node = node;
    }

    /** The context node, of the caller's own object model. */
    public Object getNode() {
        return node;
    }
}
