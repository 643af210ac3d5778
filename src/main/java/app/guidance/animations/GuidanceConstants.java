/*
 * Any read of classInit first initialises the class, as Java does on the first access to a static
 * field.
 */
package app.guidance.animations;

/**
 * Read by the step runnable before a step change so that this class is initialised first; it holds
 * no state of its own.
 */
public final class GuidanceConstants {
    public static int classInit;
}
