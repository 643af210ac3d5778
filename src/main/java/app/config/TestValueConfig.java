/*
 * Describes the allowed test value range and how it is split and shown: fixed bounds 5.0 to 100.0,
 * a list of segments, an optional green zone, a display format and a map of variants. The main
 * constructor null-checks segments and variants, sets fixed values for min, max and format, and
 * walks the segments to collect their boundary values. The one-argument constructor supplies a
 * single 5-to-100 segment and no variants. equals and hashCode cover all six fields.
 */
package app.config;

import androidx.annotation.NonNull;

import kotlin.collections.CollectionsKt;
import hashing.HashCombiner;

import app.core.CollectionUtils;

import app.util.Checks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Config of a test value: its allowed min and max, segments, green zone, display format and variants.
 */
public final class TestValueConfig {
    /**
     * Min allowed test value.
     */
    public final double min;

    /**
     * Max allowed test value.
     */
    public final double max;

    /**
     * The segments of the test value.
     */
    public final List<Segment> segments;
    public final GreenZone greenZone;
    public final String format;
    public final Map variants;

    /**
     * segments must hold at least one Segment, because its last element is read below. min, max
     * and format stay fixed whatever segments are passed in.
     */
    public TestValueConfig(final List segments, final GreenZone greenZone, final Map variants) {
        Checks.checkNotNull("segments", segments);
        Checks.checkNotNull("variants", variants);
        min = 5.0;
        max = 100.0;
        this.segments = segments;
        this.greenZone = greenZone;
        // %.0f prints no decimals and rounds half up, so 42.5 shows as 43.
        format = "%.0f";
        this.variants = variants;
        // Segment boundaries: the start of every segment plus the end of the last one.
        final Iterable<Segment> iterable = segments;
        // Sized to the segment count when segments is a Collection, otherwise to 10. One start per
        // segment is then added in list order.
        final ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        final Iterator<Segment> iterator = iterable.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            list.add(iterator.next().start);
        }
        // CollectionsKt.last throws NoSuchElementException on an empty list, so an empty segments
        // list fails here.
        final List ends = CollectionUtils.listOf(((Segment) CollectionsKt.last(this.segments)).end);
        CollectionsKt.plus((java.util.Collection) list, (Iterable) ends);
    }

    public TestValueConfig(final GreenZone greenZone) {
        // The one segment matches min and max exactly and is closed at both ends; variants is an
        // empty map.
        this(CollectionUtils.listOf(new Segment(5, 100)), greenZone, kotlin.collections.MapsKt.emptyMap());
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof TestValueConfig)) return false;
        TestValueConfig testValueConfig = (TestValueConfig) o;
        // Double.compare on min and max matches the raw-bit hashing in hashCode.
        if (Double.compare(min, testValueConfig.min) != 0) return false;
        if (Double.compare(max, testValueConfig.max) != 0) return false;
        if (!Checks.areEqual(segments, testValueConfig.segments))
            return false;
        if (!Checks.areEqual(greenZone, testValueConfig.greenZone))
            return false;
        if (!Checks.areEqual(format, testValueConfig.format))
            return false;
        if (!Checks.areEqual(variants, testValueConfig.variants))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final long doubleToLongBits = Double.doubleToLongBits(min);
        final int i = ((int)(doubleToLongBits ^ doubleToLongBits >>> 32)) * 31;
        final long doubleToLongBits2 = Double.doubleToLongBits(max);
        final int hc1 = (i + (int)(doubleToLongBits2 ^ doubleToLongBits2 >>> 32)) * 31;
        final int hc2 = HashCombiner.combineList(segments, hc1, 31);
        // A null greenZone hashes as 0. variants is used without a guard, which fits its null
        // check in the constructor.
        final int hc3 = (hc2 + (greenZone == null ? 0 : greenZone.hashCode())) * 31;
        final int hc4 = HashCombiner.combineString(format, hc3, 31);
        return hc4 + variants.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TestValueConfig(min=");
        sb.append(min);
        sb.append(", max=");
        sb.append(max);
        sb.append(", segments=");
        sb.append(segments);
        sb.append(", greenZone=");
        sb.append(greenZone);
        sb.append(", format=");
        sb.append(format);
        sb.append(", variants=");
        sb.append(variants);
        sb.append(")");
        return sb.toString();
    }
}
