/*
 * Supplies PageTrackingMapper to Dagger from one stateless factory instance held in a lazily
 * initialized holder. Each get call, through create, constructs a new mapper.
 */
package provider;

import app.provider.PageTrackingMapper;

import dagger.internal.Factory;

public final class PageTrackingMapperFactory implements Factory<PageTrackingMapper> {
    private static final class SingletonHolder {
        static final PageTrackingMapperFactory INSTANCE = new PageTrackingMapperFactory();
    }

    public static PageTrackingMapperFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static PageTrackingMapper create() {
        return new PageTrackingMapper();
    }

    @Override
    public PageTrackingMapper get() {
        return create();
    }
}

// Dagger factory for PageTrackingMapper
