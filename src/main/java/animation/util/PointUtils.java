/*
 * Small numeric helpers for point addition, clamping, floor modulo and interpolation, plus a
 * helper that collects key-path matches for named nodes.
 */
package animation.util;

import android.graphics.PointF;

import content.NamedNode;

import java.util.ArrayList;

import keypath.KeyPath;

import numeric.HashCombiner;

public abstract class PointUtils {
    public static final PointF ZERO = new PointF();

    public static PointF addPoints(PointF p1, PointF p2) {
        return new PointF(p1.x + p2.x, p1.y + p2.y);
    }

    /**
     * Limits f to [f2, f3]; if f2 exceeds f3, f2 is returned.
     */
    public static float clamp(float f, float f2, float f3) {
        return Math.max(f2, Math.min(f3, f));
    }

    /**
     * Both arguments are truncated to int first, and the result takes mod's sign; e.g. (-10, 100):
     * the quotient 0 drops to -1, giving 90. A mod below 1 truncates to 0, and the division then
     * throws ArithmeticException.
     */
    public static int floorMod(float value, float mod) {
        int x_signum;
        int iValue = (int) value;
        int iMod = (int) mod;
        int i = iValue / iMod;
        if ((iValue ^ iMod) < 0) {
            x_signum = 0;
        } else {
            x_signum = 1;
        }
        if (x_signum == 0 && iValue % iMod != 0) {
            i--;
        }
        return iValue - (iMod * i);
    }

    public static float lerp(float f, float f2, float f3) {
        return HashCombiner.mix(f2, f, f3, f);
    }

    /**
     * When the key path matches the node's name at depth i, adds to list a new key path from the
     * partial path plus that name, bound to the node.
     */
    public static void addMatchingKeyPath(KeyPath keyPath, int i, ArrayList list, KeyPath currentPartialKeyPath, NamedNode namedNode) {
        String name;
        if (keyPath.matches(i, namedNode.getName())) {
            name = namedNode.getName();
            // getClass() throws NullPointerException when there is no partial path.
            currentPartialKeyPath.getClass();
            KeyPath keyPath2 = new KeyPath(currentPartialKeyPath);
            keyPath2.keys.add(name);
            KeyPath keyPath3 = new KeyPath(keyPath2);
            keyPath3.node = namedNode;
            list.add(keyPath3);
        }
    }
}
