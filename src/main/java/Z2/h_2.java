/*
 * Two static pass-throughs for generated code: n checks that a Kotlin parameter is not null, and c
 * builds a SQLDelight Query from its arguments in unchanged order.
 */
package Z2;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.QueryKt;
import com.squareup.sqldelight.db.SqlDriver;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * The R8-merged helpers that the generated query classes call under this name: the parameter null
 * check of Kotlin's Intrinsics and SQLDelight's Query factory.
 */
public final class h_2 {
    private h_2() {
    }

    public static void n(String name, Object value) {
        // The arguments reach Intrinsics in swapped order, value first and name second, so a null
        // value throws with name reported as the parameter.
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static Query c(int identifier, List queries, SqlDriver driver, String fileName, String label, String query, Function1 mapper) {
        return QueryKt.Query(identifier, queries, driver, fileName, label, query, mapper);
    }
}
