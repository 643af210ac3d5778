/*
 * Static pass-throughs that Java can call for Kotlin's list builders and for SqlDriver.execute
 * with zero parameters and no binder.
 */
package app.core;

import com.squareup.sqldelight.db.SqlDriver;

/**
 * Library calls that R8 gathered under this name; the schema uses SQLDelight's execute of a
 * statement without parameters.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static java.util.List listOf(Object element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }

    /**
     * Kotlin's arrayListOf copies the elements into a new mutable ArrayList, so later writes to
     * the array do not reach it.
     */
    public static <T> java.util.ArrayList<T> arrayListOf(T[] elements) {
        return kotlin.collections.CollectionsKt.arrayListOf(elements);
    }

    public static void execute(SqlDriver driver, Integer identifier, String sql) {
        driver.execute(identifier, sql, 0, null);
    }
}
