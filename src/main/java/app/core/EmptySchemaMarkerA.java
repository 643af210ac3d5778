/*
 * An abstract class with no members, usable only as a type or supertype.
 */
package app.core;

public abstract class EmptySchemaMarkerA {
}
