package org.zaltarix.xpath;

/**
 * The environment of an evaluation, handed through to functions.
 * 
 */
public interface Environment {
}
