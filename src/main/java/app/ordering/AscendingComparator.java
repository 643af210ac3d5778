/*
 * Natural-order comparator, shared as a single instance, whose reversed() returns the matching
 * descending instance rather than a new wrapper. It implements both the standard Comparator and
 * j$.util.Comparator, forwarding every thenComparing variant to the default implementations in
 * Comparator$_CC.
 */
package app.ordering;

import j$.util.Comparator$_CC;

import java.util.Comparator;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

import runtime.Checks;

public final class AscendingComparator implements Comparator, j$.util.Comparator {
    public static final AscendingComparator ASCENDING = new AscendingComparator();
    @Override
    public final int compare(Object left, Object right) {
        Comparable a = (Comparable) left;
        Comparable b = (Comparable) right;
        Checks.checkParameterNotNull("a", a);
        Checks.checkParameterNotNull("b", b);
        // Delegates to the left value's natural order; for example, compare(2, 5) calls
        // 2.compareTo(5), which is negative, so 2 sorts first.
        return a.compareTo(b);
    }
    @Override
    public final Comparator reversed() {
        // Returns the shared descending instance, whose reversed() returns ASCENDING, so reversing
        // twice gives back this same object.
        return DescendingComparator.DESCENDING;
    }

    @Override
    public final Comparator thenComparing(Comparator comparator) {
        // Values equal under natural order are then ordered by the given comparator.
        return Comparator$_CC.$default$thenComparing(this, comparator);
    }

    @Override
    public final Comparator thenComparingDouble(ToDoubleFunction function) {
        // Ties under natural order are broken by the double key that the function extracts.
        return Comparator$_CC.$default$thenComparingDouble(this, function);
    }

    @Override
    public final Comparator thenComparingInt(ToIntFunction function) {
        return Comparator$_CC.$default$thenComparingInt(this, function);
    }

    @Override
    public final Comparator thenComparingLong(ToLongFunction function) {
        return Comparator$_CC.$default$thenComparingLong(this, function);
    }

    @Override
    public final Comparator thenComparing(Function function) {
        // Ties are broken by the natural order of the key that the function extracts.
        return Comparator$_CC.$default$thenComparing(this, function);
    }

    @Override
    public final Comparator thenComparing(Function function, Comparator comparator) {
        // Ties are broken by applying the given comparator to the key that the function extracts.
        return Comparator$_CC.$default$thenComparing(this, function, comparator);
    }
}
