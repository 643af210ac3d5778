/*
 * Holds a static IntCache and a ConverterHelper, each constructed with 19, as public shared
 * fields.
 */
package app.resources;

import app.cache.IntCache;
import app.core.ConverterHelper;

public abstract class ResourceHolder {
    public static final IntCache intCache = new IntCache(19);
    public static final ConverterHelper objectCache = new ConverterHelper(19);
}
