/*
 * Pairs a TestValueConfig with an empty list and an empty insertion-ordered map, both created
 * fresh for each builder.
 */
package app.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class TestValueBuilder {
    public final TestValueConfig config;
    public final ArrayList order;
    public final LinkedHashMap byKey;

    public TestValueBuilder(TestValueConfig testValueConfig) {
        config = testValueConfig;
        order = new ArrayList();
        byKey = new LinkedHashMap();
    }

}
