/*
 * Supplies PlayStreamTrackingMapper to Dagger through a single factory that the JVM creates the
 * first time the holder is used. Each get call constructs a new mapper through create.
 */
package provider;

import app.provider.PlayStreamTrackingMapper;

import dagger.internal.Factory;

public final class PlayStreamTrackingMapperFactory implements Factory<PlayStreamTrackingMapper> {
    private static final class SingletonHolder {
        static final PlayStreamTrackingMapperFactory INSTANCE = new PlayStreamTrackingMapperFactory();
    }

    public static PlayStreamTrackingMapperFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static PlayStreamTrackingMapper create() {
        return new PlayStreamTrackingMapper();
    }

    @Override
    public PlayStreamTrackingMapper get() {
        return create();
    }
}

// Dagger factory for PlayStreamTrackingMapper
