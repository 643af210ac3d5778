/*
 * Holds one mutable static flag, false until some caller sets it.
 */
package app.core;

public abstract class FeatureFlags {
    public static boolean enabled;
}
