package org.zaltarix.xpath.object;

import java.util.List;

/**
 * A representation of an XPath node-set, holding nodes of the caller's own object model.
 * 
 */
public class XNodeSet extends XObject {
    private final List<?> nodes;

    public XNodeSet(List<?> nodes) {
        this.nodes = nodes;
    }

    public int size() {
        return nodes.size();
    }

    public Object get(int i) {
        return nodes.get(i);
    }

    /** True when the set is not empty. */
    public boolean booleanValue() {
        return !nodes.isEmpty();
    }
}
