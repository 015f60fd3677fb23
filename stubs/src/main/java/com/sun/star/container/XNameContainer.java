/* Stand-in for the office's UNO API (com.sun.star.container.XNameContainer): the program calls only what it inherits. */
package com.sun.star.container;

/**
 * In UNO it extends XNameReplace, which extends XNameAccess. The program calls no member of
 * XNameReplace or of XNameContainer itself, so that level is left out.
 */
public interface XNameContainer extends XNameAccess {
}
