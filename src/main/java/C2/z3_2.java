/*
 * Hands the identifier and SQL text straight to the driver with a parameter count of zero and a
 * null binder, so nothing is bound before the statement runs.
 */
package C2;

import com.squareup.sqldelight.db.SqlDriver;

/**
 * SQLDelight's SqlDriver.execute for a statement without parameters, under the name that the
 * generated query classes call.
 */
public final class z3_2 {
    private z3_2() {
    }

    public static void g(SqlDriver driver, Integer identifier, String sql) {
        driver.execute(identifier, sql, 0, null);
    }
}
