package app.di.repository

import app.channel.ChannelRepository
import app.contentindex.ContentIndexRepository
import app.device.DeviceIdentityStore
import app.faq.FaqRepository
import app.media.MediaItemRepository
import app.media.source.MediaItemSource
import app.player.PlayerDataSource
import app.settings.AppRepository
import app.stream.StreamRepository as StreamSourceRepository
import auth.domain.AuthenticationRepository
import auth.repository.AuthRepositoryImpl
import category.domain.CategoryRepository
import category.repository.CategoryDataSource
import app.contentindex.ContentIndexRepositoryImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import epg.domain.AuthRepository
import epg.repository.EpgRepository
import app.faq2.FaqRepositoryImpl
import push.preference.PushPreferenceDataSource
import push.preference.domain.PushPreferenceRepository
import push.register.PushRegisterRepository
import push.settings.PushSettingsDataSource
import push.token.PushTokenRepository
import storage2.DeviceStorage
import stream.repository.StreamRepository

/**
 * Each method binds an implementation to the interface that callers inject. Two methods returning
 * the same type would make a duplicate binding, which Dagger rejects at compile time.
 */
@Module
@InstallIn(SingletonComponent::class)
class RepositoryModule {
    /**
     * There is no scope annotation, so Dagger calls this on every request. Whether the instance is
     * shared depends on how the parameter's own binding is scoped.
     */
    @Provides
    fun provideAuthenticationRepository(authenticationDataRepository: AuthRepositoryImpl): AuthenticationRepository =
        authenticationDataRepository


    @Provides
    fun provideStorageService(storageService: DeviceStorage): DeviceIdentityStore = storageService

    @Provides
    fun provideCategoryRepository(categoryDataRepository: CategoryDataSource): CategoryRepository =
        categoryDataRepository

    @Provides
    fun provideEpgRepository(epgDataRepository: EpgRepository): AuthRepository = epgDataRepository

    /**
     * The interface is imported as StreamSourceRepository so it can be told apart from the
     * implementation class, which has the same simple name.
     */
    @Provides
    fun provideStreamRepository(streamDataRepository: StreamRepository): StreamSourceRepository =
        streamDataRepository

    @Provides
    fun provideVideoRepository(videoDataRepository: MediaItemRepository): MediaItemSource =
        videoDataRepository

    @Provides
    fun providePushSettingsRepository(pushSettingsDataRepository: PushSettingsDataSource): AppRepository =
        pushSettingsDataRepository

    @Provides
    fun providePlayerRepository(playerDataRepository: PlayerDataSource): ChannelRepository =
        playerDataRepository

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
