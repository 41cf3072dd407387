/*
 * Binds repository interfaces to concrete classes in Hilt's singleton component, so consumers
 * depend only on the interface types. Each provider takes an implementation as a parameter, which
 * must itself be obtainable from the Hilt graph, and returns that same object typed as the
 * interface. No provider carries a scope annotation, so whether one instance is shared depends on
 * scoping declared on the implementation classes.
 */
package app.di.repository

import app.player.domain.PlayerRepository
import app.content.ContentIndexRepository
import app.device.DeviceIdentityStore
import app.faq.FaqRepository
import app.media.MediaItemRepository
import app.media.source.MediaItemSource
import app.player.remote.PlayerDataSource
import app.repository.PushSettingsRepository
import stream.domain.StreamRepository as StreamSourceRepository
import auth.domain.AuthenticationRepository
import auth.repository.AuthRepositoryImpl
import category.domain.CategoryRepository
import category.repository.CategoryDataSource
import app.contentindex.ContentIndexRepositoryImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import epg.domain.EpgRepository
import epg.repository.EpgRepositoryImpl
import app.faq2.FaqRepositoryImpl
import push.preference.PushPreferenceDataSource
import app.push.PushPreferenceRepository
import registration.PushRegisterRepository
import push.settings.PushSettingsDataSource
import push.token.PushTokenRepository
import storage2.DeviceStorage
import stream.repository.StreamRepositoryImpl

/**
 * Installing in SingletonComponent makes these bindings visible to every component below the
 * application component.
 */
@Module
@InstallIn(SingletonComponent::class)
class RepositoryModule {
    /**
     * Changing which class backs AuthenticationRepository means changing only this parameter type.
     */
    @Provides
    fun provideAuthenticationRepository(authenticationDataRepository: AuthRepositoryImpl): AuthenticationRepository =
        authenticationDataRepository


    /**
     * The binding is for DeviceIdentityStore; this method does not make DeviceStorage itself
     * injectable.
     */
    @Provides
    fun provideStorageService(storageService: DeviceStorage): DeviceIdentityStore = storageService

    @Provides
    fun provideCategoryRepository(categoryDataRepository: CategoryDataSource): CategoryRepository =
        categoryDataRepository

    @Provides
    fun provideEpgRepository(epgDataRepository: EpgRepositoryImpl): EpgRepository = epgDataRepository

    /**
     * The interface is imported as StreamSourceRepository so it can be told apart from the
     * implementation, whose file (stream/repository/StreamRepository.kt) has the same simple name.
     */
    @Provides
    fun provideStreamRepository(streamDataRepository: StreamRepositoryImpl): StreamSourceRepository =
        streamDataRepository

    /**
     * The method name says video, but the binding is for MediaItemSource backed by
     * MediaItemRepository; Hilt matches by return type, so the name has no effect on injection.
     */
    @Provides
    fun provideVideoRepository(videoDataRepository: MediaItemRepository): MediaItemSource =
        videoDataRepository

    /**
     * Here the interface is PushSettingsRepository and the implementation is
     * PushSettingsDataSource.
     */
    @Provides
    fun providePushSettingsRepository(pushSettingsDataRepository: PushSettingsDataSource): PushSettingsRepository =
        pushSettingsDataRepository

    @Provides
    fun providePlayerRepository(playerDataRepository: PlayerDataSource): PlayerRepository =
        playerDataRepository

    /**
     * Same pattern: the implementation PushTokenRepository is exposed as the
     * PushRegisterRepository interface.
     */
    @Provides
    fun providePushRegisterRepository(pushRegisterDataRepository: PushTokenRepository): PushRegisterRepository =
        pushRegisterDataRepository

    @Provides
    fun providePushPreferenceRepository(pushPreferenceDataRepository: PushPreferenceDataSource): PushPreferenceRepository =
        pushPreferenceDataRepository

    @Provides
    fun provideFaqRepository(faqDataRepository: FaqRepositoryImpl): FaqRepository =
        faqDataRepository

    @Provides
    fun provideContentIndexRepository(contentIndexDataRepository: ContentIndexRepositoryImpl): ContentIndexRepository =
        contentIndexDataRepository
}
