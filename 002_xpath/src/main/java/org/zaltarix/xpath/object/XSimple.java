/*
 * Base for values that read directly as a number and a string.
 */
package org.zaltarix.xpath.object;

public abstract class XSimple extends XObject {

    public abstract double doubleValue();

    public abstract String stringValue();
}
