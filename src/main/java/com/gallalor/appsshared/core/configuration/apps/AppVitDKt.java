package com.gallalor.appsshared.core.configuration.apps;

import app.config.GreenZone;
import app.config.Segment;
import app.config.TestValueBuilder;
import app.config.TestValueConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Builds test value configs for vitamin D.
 */
public abstract class AppVitDKt {
    /**
     * Builds the vitamin D test value config.
     * @param enabled flag handed to the config lambda
     * @return the test value config
     */
    public static final TestValueConfig vitDTestValueConfig(boolean enabled) {
        // One green zone instance is shared by the working config, the mapping config and the
        // returned config.
        GreenZone greenZone = new GreenZone();
        AppVitDTestValueConfig1 configure = new AppVitDTestValueConfig1(enabled);
        TestValueConfig config = new TestValueConfig(greenZone);
        TestValueBuilder builder = new TestValueBuilder(config);
        // The lambda fills segments and possibly mappings on the first builder; only its segments
        // are kept.
        configure.invoke(builder);
        ArrayList segments = builder.order;
        // Without segments, fall back to one segment from the config's min to max
        if (segments.isEmpty()) {
            double min = config.min;
            double max = config.max;
            // Example: a config with min 0 and max 100 and no segments yields a single Segment(0,
            // 100).
            segments.add(new Segment(min, max));
        }

        // The lambda runs a second time on a fresh builder to collect the mappings
        TestValueConfig mappingConfig = new TestValueConfig(greenZone);
        TestValueBuilder mappingBuilder = new TestValueBuilder(mappingConfig);
        configure.invoke(mappingBuilder);
        LinkedHashMap mappings = mappingBuilder.byKey;
        // The result combines segments from the first run and mappings from the second run.
        return new TestValueConfig(segments, greenZone, mappings);
    }
}
