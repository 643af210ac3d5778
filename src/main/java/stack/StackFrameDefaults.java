/*
 * Holds a shared empty StackFrameCache and a mutable current cache that starts as null.
 */
package stack;

import framecache.StackFrameCache;

public abstract class StackFrameDefaults {
    public static final StackFrameCache EMPTY = new StackFrameCache(null, null, null);
    public static StackFrameCache current = null;
}
