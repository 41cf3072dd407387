/*
 * Supplies PlayLiveTrackingMapper to Dagger through one shared factory held in a holder class.
 * Every get call forwards to create, which builds a new mapper with no arguments.
 */
package provider;

import app.provider.PlayLiveTrackingMapper;

import dagger.internal.Factory;

public final class PlayLiveTrackingMapperFactory implements Factory<PlayLiveTrackingMapper> {
    private static final class SingletonHolder {
        static final PlayLiveTrackingMapperFactory INSTANCE = new PlayLiveTrackingMapperFactory();
    }

    public static PlayLiveTrackingMapperFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static PlayLiveTrackingMapper create() {
        return new PlayLiveTrackingMapper();
    }

    @Override
    public PlayLiveTrackingMapper get() {
        return create();
    }
}

// Dagger factory for PlayLiveTrackingMapper
