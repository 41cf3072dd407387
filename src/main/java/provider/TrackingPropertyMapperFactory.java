/*
 * Supplies TrackingPropertyMapper to Dagger through one shared factory in a lazily initialized
 * holder. Each get call uses create to construct a new mapper with no arguments.
 */
package provider;

import app.provider.TrackingPropertyMapper;

import dagger.internal.Factory;

public final class TrackingPropertyMapperFactory implements Factory<TrackingPropertyMapper> {
    private static final class SingletonHolder {
        static final TrackingPropertyMapperFactory INSTANCE = new TrackingPropertyMapperFactory();
    }

    public static TrackingPropertyMapperFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static TrackingPropertyMapper create() {
        return new TrackingPropertyMapper();
    }

    @Override
    public TrackingPropertyMapper get() {
        return create();
    }
}

// Dagger factory for TrackingPropertyMapper
