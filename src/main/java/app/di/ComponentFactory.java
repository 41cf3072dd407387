/*
 * Builds the app's object graph: factory() returns a stateless factory whose create call checks
 * the Application and Activity, then constructs AppComponent with new module objects. The
 * constructor keeps the modules its helpers need and runs initBindings1 and then initBindings2,
 * which assign lazily resolved providers. DoubleCheck caches some of these; the others build anew
 * on each get(). Public methods build view models and mappers through private helpers, which
 * create fresh objects per call and reach shared state only through cached providers such as
 * Context, SportApi, AuthorizedRequest, EventTracker and ServerClockSync.
 */
package app.di;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import api.ApiFactory;
import api.NetworkModule;
import api.OkHttpFactory;
import api.RetrofitFactory;
import api.SportApi;
import api.response.ErrorMapper;
import api.response.ResponseMapper;
import okhttp3.OkHttpClient;
import app.account.AccountViewModel;
import app.version.AccountInfoMapper;
import app.version.VersionTextBuilder;
import app.analytics.AnalyticsManagerFactory;
import app.analytics.AnalyticsModule;
import app.analytics.AnalyticsServiceFactory;
import app.analytics.FirebaseAnalyticsFactory;
import provider.LoginTrackingMapperFactory;
import provider.PageErrorTrackingMapperFactory;
import provider.TrackingEventMapperFactory;
import provider.PlayVodTrackingMapperFactory;
import provider.PageTrackingMapperFactory;
import provider.PlayLiveTrackingMapperFactory;
import provider.TrackingPropertyMapperFactory;
import provider.PlayStreamTrackingMapperFactory;
import auth.domain.AuthenticationRepository;
import session.Logout;
import account.Register;
import account.ForgotPassword;
import account.ChangePassword;
import app.logout.SessionLogout;
import account.GetPrivacyLink;
import account.GetProviders;
import account.GetUserConditionsLink;
import app.authentication.mapping.AuthHeadersMapper;
import app.authentication.mapping.AuthenticationBodyFactory;
import app.authentication.mapping.AuthenticationResultMapper;
import app.authentication.mapping.ProviderFormResultMapper;
import app.authentication.mapping.ProviderResultMapper;
import app.authentication.mapping.RefreshBodyMapper;
import app.authentication.mapping.RegistrationBodyFactory;
import app.authentication.mapping.UserProviderResultMapper;
import app.billing.BillingClientFactory;
import app.billing.BillingManager;
import app.cast.CastMediaInfoFactory;
import app.cast.CastMetadataMapper;
import app.cast.ContentInfoMapper;
import app.cast.DashMediaSourceFactory;
import app.cast.PlayerItemMapper;
import app.cast.PlayerTrackEventMapper;
import app.cast.VideoDisplayMapper;
import app.cast.VideoErrorMapper;
import app.catalog.ContentIndexViewModel;
import epg.domain.EpgRepository;
import epg.repository.EpgRepositoryImpl;
import mapper.EpgChannelItemResponseMapper;
import app.epg.ActionTypeMapper;
import app.epg.CacheBusterMapper;
import app.epg.ChannelItemMapper;
import app.epg.EpgItemMapper;
import app.epg.TimeSlotFormatter;
import app.notifications.usecase.GetEpgDayItemsUseCase;
import app.notifications.usecase.GetEpgUseCase;
import app.epg.guide.EpgViewModel;
import app.channelswitch.ChannelSwitchMapper;
import com.squareup.moshi.Moshi;
import app.contentindex.ContentIndexMapper;
import app.contentindex.ContentIndexRepositoryImpl;
import app.content.ContentIndexRepository;
import app.component.SdkComponent;
import app.epg3.DayItemMapper;
import app.epg3.DurationFormatter;
import app.epg3.EpgChannelMapper;
import app.epg3.EpgItemModelMapper;
import app.epg3.TimeFormatter;
import faq.FaqViewModel;
import app.faq.FaqRepository;
import app.faq.FaqItemMapper;
import app.faq.FaqListMapper;
import app.faq2.FaqRepositoryImpl;
import app.usecase.FaqUseCase;
import providers.ProviderDisplayMapper;
import validation.EmailValidator;
import providers.ProviderModelMapper;
import app.clip.mapper.GeoPlaybackAllowedMapper;
import account.GetAccountState;
import app.device.DeviceIdentityStore;
import app.provider2.ProvidersViewModel;
import channel.ui.ChannelViewModel;
import login.LoginViewModel;
import app.auth.LoginUseCase;
import app.auth.GetUserProviderData;
import app.main.NavigationViewModel;
import app.main.RatingViewModel;
import app.notifications.ui.NotificationSettingsViewModel;
import app.payment.PaymentApi;
import app.payment.PurchaseRegistrar;
import app.player.domain.PlayerRepository;
import app.player.remote.PlayerDataSource;
import app.playback.MissedUrlResolver;
import app.playback.PlayerUrlResolver;
import app.player.usecase.GetMissedUrlUseCase;
import app.player.usecase.GetPlayerUrlUseCase;
import app.purchase.PurchaseViewModel;
import stream.mapping.ButtonTypeMapper;
import stream.mapping.DateMapper;
import stream.mapping.KickoffTimeMapper;
import stream.mapping.StreamGroupMapper;
import stream.mapping.GeoPurchaseAllowedMapper;
import app.payment.usecase.PaymentProcessor;
import app.payment.usecase.PaymentStatusChecker;
import app.payment.usecase.PaymentRefresher;
import app.payment.usecase.ContentIndexLoader;
import app.push.DevicePushRegistrar;
import app.push.GetPushTokenUseCase;
import app.push.IsDeviceRegisteredUseCase;
import app.push.RegisterDeviceUseCase;
import app.push.mapper.PushChannelPreferenceMapper;
import registration.PushRegisterRepository;
import app.cysanix.PushCategoryEpoxyMapper;
import app.cysanix.PushCategoryListMapper;
import app.cysanix.PushCategoryParentSwitchMapper;
import app.cysanix.PushCategorySwitchMapper;
import app.cysanix.PushCategoryUpdater;
import app.cysanix.UpdateListItemMapper;
import app.cysanix.UpdateParentSwitchItemMapper;
import app.cysanix.UpdateSwitchItemMapper;
import app.notifications.mapping.TimePreferenceMapper;
import app.notifications.mapping.ChannelPreferenceMapper;
import notifications.PushCategoriesViewModel;
import category.PushCategoryItemMapper;
import app.repository.PushSettingsRepository;
import app.push.mapper2.PushCollectionMapper;
import app.push.mapper2.PushSettingsMapper;
import push.settings.PushSettingsDataSource;
import timepreference.PushTimePreferenceItemMapper;
import app.check.GetPushSettingsUseCase;
import category.domain.CategoryRepository;
import category.repository.CategoryDataSource;
import app.usecase.SubscribeCategory;
import app.notifications.usecase.UnSubscribeCategoryUseCase;
import app.push.PushPreferenceRepository;
import push.preference.PushPreferenceDataSource;
import app.notifications.usecase.UpdatePushChannelPreferenceUseCase;
import stream.fetch.UpdatePushTimePreferenceUseCase;
import storage.LastRefreshStore;
import app.resources.ResourcesModule;
import app.setup.AppModule;
import app.config.AppConfig;
import storage.StorageHandler;
import tracking.EventTracker;
import storage.IsLoggedInWithInternalProvider;
import app.rating.usecase.LastOpenEpgGetter;
import app.rating.usecase.WatchedVodSetter;
import app.usecase.IsLoggedInUseCase;
import user.GetUserNameUseCase;
import user.GetProviderNameUseCase;
import app.rating.usecase.WatchedVodGetter;
import app.rating.usecase.RatingShownChecker;
import app.rating.usecase.LastOpenEpgSetter;
import app.rating.usecase.RatingShownSetter;
import storage.StoreAuthData;
import storage.SetProviderName;
import app.video.player.VideoPlayerViewModel;
import app.ixnerex.FullscreenController;
import app.ixnerex.IxneRexViewModel;
import auth.AuthStateSource;
import auth.RefreshToken;
import auth.AuthorizedRequest;
import auth.password.ChangePasswordRequestFactory;
import auth.password.ForgotPasswordRequestFactory;
import auth.repository.AuthRepositoryImpl;
import contentindex.ContentIndexLoaderB;
import contentindex.ContentIndexFetcher;
import contentindex.ContentIndexSource;
import contentindex.LatestContentIndexLoader;
import contentindex.RefreshGate;
import contentindex.ServerClockSync;
import mapper.ContentIndexDefaultMapper;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import nl.pelvelor.sport1.ui.gateway.VideoGatewayViewModel;
import payment.PaymentApiFactory;
import payment.PaymentRepository;
import push.token.PushTokenRepository;
import storage2.DeviceStorage;
import storage2.RepositoryModule;
import storage2.UserPreferences;
import stream.mapping.StreamItemMapper;
import stream.mapper.StreamResponseMapper;
import stream.repository.StreamRepositoryImpl;
import stream.domain.StreamRepository;
import stream.usecase.GetStreamsUseCase;
import tracking.TrackingEventReporter;
import tracking.TrackingPageReporter;
import tracking.TrackingPropertyReporter;
import tracking.TrackingBeginCheckoutReporter;
import tracking.TrackingSearchReporter;
import tracking.TrackingPurchaseReporter;
import order.OrderViewModel;
import purchase.SubscriptionViewModel;
import app.media.MediaItemRepository;
import app.media.source.MediaItemSource;
import app.media.mapper.MediaItemResponseMapper;
import app.media.mapper.VideoItemResponseMapper;
import app.clip.mapper.BannerModelMapper;
import app.clip.mapper.CategoryModelMapper;
import app.clip.mapper.ClipModelMapper;
import app.clip.mapper.VideoItemMapper;
import app.clip.mapper.VideoListBuilder;
import viewmodel.CategoryViewModel;
import search.ClipsViewModel;
import usecase.GetProviderForm;
import usecase.LoginProvider;
import usecase.StandardLogin;
import user.SetUsername;
import display.LoginProviderDisplayMapper;
import app.config.AuthConfigProvider;
import app.payment.usecase.ContentIndexSyncer;

/**
 * Holds only the static factory() method and the nested factory and component classes; it is
 * abstract, so no instance of it is made.
 */
public abstract class ComponentFactory {
    /**
     * Returns a new factory object on each call. The factory keeps no state, so each create call
     * yields an independent component with its own cached bindings.
     */
    public static SdkComponent.Factory factory() {
        return new ComponentFactoryImpl();
    }

    /**
     * A factory with no fields whose only work is null-checking its two arguments and constructing
     * the component with freshly made module instances.
     */
    private static final class ComponentFactoryImpl implements SdkComponent.Factory {
        @Override
        public SdkComponent create(Application application, Activity activity) {
            // Preconditions.checkNotNull throws NullPointerException on a null argument, so a
            // missing Application or Activity fails here rather than later inside some provider's
            // get().
            Preconditions.checkNotNull(application);
            Preconditions.checkNotNull(activity);
            // Every module is created new here, so two components never share module objects. The
            // Application ends up in applicationProvider and the Activity in the activity field,
            // as well as in the init method parameters.
            return new AppComponent(new AppModule(), new ResourcesModule(), new NetworkModule(), new RepositoryModule(), new app.di.repository.RepositoryModule(), new PaymentApiFactory(), new AnalyticsModule(), application, activity);
        }
    }

    /**
     * Holds provider fields that are wired once in the constructor, plus private helper methods.
     * Every helper runs `new` or a module provide call on each invocation, so two callers never
     * share a helper-built object. Only values read through a provider field's get() can be
     * shared, and that depends on the provider.
     */
    private static final class AppComponent implements SdkComponent {
        /**
         * These fields are not final and are assigned only inside initBindings1 and initBindings2.
         * Reading one before its init method has run yields null and a NullPointerException on
         * get().
         */
        private Provider authorizedRequestProvider;
        /**
         * Built by FirebaseAnalyticsFactory from contextProvider. Only the analytics manager
         * binding in initBindings2 reads it.
         */
        private Provider firebaseAnalyticsProvider;
        /**
         * A provider of a set built from five tracking event mapper factories, assembled in
         * initBindings1 and passed on to the analytics manager.
         */
        private Provider eventMapperSetProvider;
        private Provider analyticsManagerProvider;
        /**
         * Wrapped in DoubleCheck, so every Tracking*Reporter helper and tvGuideViewModel receive
         * one EventTracker per component.
         */
        private Provider eventTrackerProvider;
        /**
         * Cached. It holds the single ServerOffsetStore that ServerClockSync receives.
         */
        private Provider serverOffsetStoreProvider;
        /**
         * Not cached: each get() builds a new ContentIndexFetcher. Only the
         * serverClockSyncProvider lambda reads it, and that lambda runs at most once because it is
         * cached.
         */
        private Provider contentIndexFetcherProvider;
        /**
         * Cached. Every view model that takes a ServerClockSync and the public serverClockSync()
         * method receive the instance built on the first get().
         */
        private Provider serverClockSyncProvider;
        /**
         * Cached payment API created from the same ApiFactory as SportApi. purchaseRegistrar()
         * reads it.
         */
        private Provider paymentApiProvider;
        /**
         * Cached AppConfig from AppModule. Only accountViewModel reads it.
         */
        private Provider appConfigProvider;
        /**
         * Cached client built from the shared OkHttpFactory and exposed through okHttpClient().
         */
        private Provider okHttpClientProvider;
        private Provider moshiProvider;
        /**
         * Wraps the Application passed to create, and each get() returns that same object.
         */
        private Provider applicationProvider;
        /**
         * Cached Context derived from the Application. Helpers cast its value to Context on every
         * read.
         */
        private Provider contextProvider;
        /**
         * Provider form of the deviceStorage() helper. It is not cached, so each get() returns a
         * new DeviceStorage over the cached Context.
         */
        private Provider deviceStorageProvider;
        /**
         * Not cached. Each get() builds an identity store over a new DeviceStorage. It is read
         * only inside the cached OkHttpFactory binding.
         */
        private Provider deviceIdentityStoreProvider;
        /**
         * Starts as an empty DelegateFactory so that lambdas can capture it before the real
         * SportApi binding exists; the delegate is set near the end of initBindings1.
         */
        private Provider sportApiProvider;
        /**
         * Not cached. Each get() builds a ResponseMapper over the shared Moshi.
         */
        private Provider responseMapperProvider;
        /**
         * Start of the uncached chain that ends in getPushTokenUseCaseProvider, which
         * OkHttpFactory receives as a Lazy.
         */
        private Provider pushTokenRepositoryProvider;
        private Provider pushRegisterRepositoryProvider;
        private Provider getPushTokenUseCaseProvider;
        private Provider okHttpFactoryProvider;
        private Provider retrofitFactoryProvider;
        private Provider apiFactoryProvider;
        /**
         * Not cached, but it is read only inside the cached ContentIndexRepositoryImpl binding.
         */
        private Provider contentIndexMapperProvider;
        /**
         * Cached. contentIndexRepository() and contentIndexRepositoryProvider both read it, so
         * every content index repository wrapper in this component sits on one
         * ContentIndexRepositoryImpl.
         */
        private Provider contentIndexRepositoryImplProvider;
        /**
         * Not cached. Each get() builds a complete AuthRepositoryImpl with its own mappers and
         * DeviceStorage.
         */
        private Provider authRepositoryImplProvider;
        /**
         * Not cached. Each get() wraps a new AuthRepositoryImpl through
         * provideAuthenticationRepository.
         */
        private Provider authenticationRepositoryProvider;
        private Provider authStateSourceProvider;
        private Provider refreshTokenProvider;
        private Provider contentIndexRepositoryProvider;
        /**
         * Not cached. It is read only by the cached AuthorizedRequest binding.
         */
        private Provider logoutProvider;
        private final AppComponent self = this;
        /**
         * AppModule is used only while the bindings are built and is not kept.
         */
        private final app.di.repository.RepositoryModule repositoryModule;
        /**
         * Supplies LastRefreshStore objects for lastRefreshStore().
         */
        private final RepositoryModule storageModule;
        /**
         * Kept for resources(), which passes it the Activity on every call.
         */
        private final ResourcesModule resourcesModule;
        /**
         * The Activity given to create. resources(), billingManager() and fullscreenController()
         * read it, so objects built along those paths keep a reference to this Activity.
         */
        private final Activity activity;

        /**
         * Only three modules and the Activity are stored as fields. The other modules stay
         * reachable only through the lambdas in the init methods, which capture them.
         */
        private AppComponent(AppModule appModule, ResourcesModule resourcesModule, NetworkModule networkModule, RepositoryModule storageModule, app.di.repository.RepositoryModule repositoryModule, PaymentApiFactory paymentApiModule, AnalyticsModule analyticsModule, Application application, Activity activity) {
            // These fields are assigned before the init methods run. The init methods only create
            // lambdas and call no helpers, so no helper can reach a null field during
            // construction.
            this.repositoryModule = repositoryModule;
            this.storageModule = storageModule;
            this.resourcesModule = resourcesModule;
            this.activity = activity;
            // The lambdas assigned here do not run until their first get(), so nothing reads
            // sportApiProvider before its delegate is set.
            initBindings1(appModule, resourcesModule, networkModule, storageModule, repositoryModule, paymentApiModule, analyticsModule, application, activity);
            // Must run after initBindings1, because it reads firebaseAnalyticsProvider,
            // eventMapperSetProvider, contentIndexRepositoryProvider, authorizedRequestProvider,
            // apiFactoryProvider and okHttpFactoryProvider, which are all set there. In the reverse
            // order these factories would receive nulls.
            initBindings2(appModule, resourcesModule, networkModule, storageModule, repositoryModule, paymentApiModule, analyticsModule, application, activity);
        }

        /**
         * Four view models use this: live channels, TV guide, purchase and EPG. Each call builds a
         * new stream repository chain but shares the cached AuthorizedRequest.
         */
        private GetStreamsUseCase getStreamsUseCase() {
            return new GetStreamsUseCase(streamRepository(), (AuthorizedRequest) this.authorizedRequestProvider.get());
        }

        /**
         * A new DeviceStorage on every call, so each AuthRepositoryImpl, identity store and
         * PushTokenRepository wraps its own instance over the same Context.
         */
        private DeviceStorage deviceStorage() {
            return new DeviceStorage((Context) this.contextProvider.get());
        }

        /**
         * Each call wraps a freshly built authentication repository; see authRepositoryImpl().
         */
        private GetUserConditionsLink getUserConditionsLink() {
            return new GetUserConditionsLink(authenticationRepository());
        }

        /**
         * Each call builds a new UserPreferences and store. For example, ratingViewModel asks for
         * six use cases backed by this method, which gives six LastRefreshStore and six
         * UserPreferences instances.
         */
        private LastRefreshStore lastRefreshStore() {
            return this.storageModule.provideLastRefreshStore(userPreferences());
        }

        /**
         * Builds a version text builder over the cached Context. Only accountViewModel uses it.
         */
        private VersionTextBuilder versionTextBuilder() {
            return new VersionTextBuilder((Context) this.contextProvider.get());
        }

        /**
         * Reads the user name through a new LastRefreshStore. accountInfoMapper is the only
         * caller.
         */
        private GetUserNameUseCase getUserNameUseCase() {
            return new GetUserNameUseCase(lastRefreshStore());
        }

        /**
         * A new instance per call. Each lastRefreshStore and storageHandler gets a separate
         * UserPreferences over the same Context.
         */
        private UserPreferences userPreferences() {
            return new UserPreferences((Context) this.contextProvider.get());
        }

        /**
         * Only playerDataSource calls this. The OkHttpFactory gets its identity store through
         * deviceIdentityStoreProvider instead, so the two are separate objects.
         */
        private DeviceIdentityStore identityStore() {
            return this.repositoryModule.provideStorageService(deviceStorage());
        }

        /**
         * Combines a new authentication repository with the shared AuthorizedRequest.
         * accountViewModel uses it.
         */
        private GetUserProviderData getUserProviderData() {
            return new GetUserProviderData(authenticationRepository(), (AuthorizedRequest) this.authorizedRequestProvider.get());
        }

        /**
         * loginViewModel uses this to store authentication data through a repository instance of
         * its own.
         */
        private StoreAuthData storeAuthData() {
            return new StoreAuthData(authenticationRepository());
        }

        /**
         * This path builds a fresh AuthRepositoryImpl on every call. The
         * authenticationRepositoryProvider binding builds its own through its provider, so state
         * held inside one instance is not visible in the other.
         */
        private AuthRepositoryImpl authRepositoryImpl() {
            // Same argument list as the authRepositoryImplProvider lambda, except that
            // ResponseMapper and DeviceStorage come from helpers instead of providers. Both paths
            // create new instances of these per call.
            return new AuthRepositoryImpl((SportApi) this.sportApiProvider.get(), responseMapper(), new ProviderResultMapper(), new ProviderFormResultMapper(), new RegistrationBodyFactory(), new RefreshBodyMapper(), new AuthHeadersMapper(), new AuthenticationBodyFactory(), new AuthenticationResultMapper(), new ChangePasswordRequestFactory(), new ForgotPasswordRequestFactory(), deviceStorage(), new UserProviderResultMapper());
        }

        /**
         * Stream data chain: the shared SportApi plus a new header mapper, ResponseMapper and
         * StreamResponseMapper on each call. streamRepository() wraps it.
         */
        private StreamRepositoryImpl streamDataSource() {
            return new StreamRepositoryImpl((SportApi) this.sportApiProvider.get(), new AuthHeadersMapper(), responseMapper(), streamListMapper());
        }

        /**
         * Many helpers call this, and each gets its own repository over its own
         * AuthRepositoryImpl. Consumers therefore share no in-memory authentication state through
         * this path.
         */
        private AuthenticationRepository authenticationRepository() {
            return this.repositoryModule.provideAuthenticationRepository(authRepositoryImpl());
        }

        private WatchedVodGetter watchedVodGetter() {
            return new WatchedVodGetter(lastRefreshStore());
        }

        /**
         * Builds a full PaymentRepository on each call, including a new BillingManager that holds
         * the component's Activity.
         */
        private PaymentStatusChecker paymentStatusChecker() {
            return new PaymentStatusChecker(paymentRepository());
        }

        /**
         * Date, kickoff-time and button-type mappers are created new. Only purchaseViewModel uses
         * this helper.
         */
        private StreamItemMapper streamItemMapper() {
            return new StreamItemMapper(new DateMapper(), new KickoffTimeMapper(), new ButtonTypeMapper());
        }

        /**
         * The billing client factory gets the application Context, while BillingManager holds the
         * Activity separately.
         */
        private BillingClientFactory billingClientFactory() {
            return new BillingClientFactory((Context) this.contextProvider.get());
        }

        /**
         * Returns a ContentIndexLoader over a newly built ContentIndexFetcher. Several view models
         * call it, and each gets a fetcher distinct from the one inside ServerClockSync.
         */
        private ContentIndexLoader serverTimeUseCase() {
            return new ContentIndexLoader(contentIndexFetcher());
        }

        /**
         * Passes the per-call StreamRepositoryImpl through the repository module, which returns
         * the StreamRepository type that use cases take.
         */
        private StreamRepository streamRepository() {
            return this.repositoryModule.provideStreamRepository(streamDataSource());
        }

        /**
         * Pairs the component's Activity with a new billing client factory, so each
         * PaymentRepository holds its own BillingManager.
         */
        private BillingManager billingManager() {
            return new BillingManager(this.activity, billingClientFactory());
        }

        /**
         * The steps depend on each other in a cycle. The SportApi needs the ApiFactory, which needs
         * the RetrofitFactory, which needs the OkHttpFactory. The OkHttpFactory needs the push
         * token use case, which needs the push repository, which needs the SportApi again. The
         * deferred SportApi binding breaks that loop, so these assignments cannot be reordered
         * freely.
         */
        private void initBindings1(AppModule appModule, ResourcesModule resourcesModule, NetworkModule networkModule, RepositoryModule storageModule, app.di.repository.RepositoryModule repositoryModule, PaymentApiFactory paymentApiModule, AnalyticsModule analyticsModule, Application application, Activity activity) {
            // Built first because responseMapperProvider and the HTTP-side bindings below take it
            // as input.
            this.moshiProvider = DoubleCheck.provider((Provider) () -> networkModule.provideMoshi());
            // InstanceFactory returns the given Application on every get(). contextProvider is
            // derived from it.
            this.applicationProvider = InstanceFactory.create(application);
            // Cached, so provideContext runs at most once. Every Context cast in the helpers reads
            // this one value.
            this.contextProvider = DoubleCheck.provider((Provider) () -> appModule.provideContext((Application) this.applicationProvider.get()));
            // Not cached. The identity store, PushTokenRepository and AuthRepositoryImpl bindings
            // each get their own DeviceStorage from it.
            this.deviceStorageProvider = () -> new DeviceStorage((Context) this.contextProvider.get());
            // Only the cached OkHttpFactory binding reads it, so this lambda runs at most once
            // along that path.
            this.deviceIdentityStoreProvider = () -> repositoryModule.provideStorageService((DeviceStorage) this.deviceStorageProvider.get());
            // The HTTP client is bound later, once the interceptor chain that depends on it exists.
            this.sportApiProvider = new DelegateFactory();
            // Not cached. The PushTokenRepository, ContentIndexRepositoryImpl and
            // AuthRepositoryImpl bindings each get a separate ResponseMapper over the shared
            // Moshi.
            this.responseMapperProvider = () -> new ResponseMapper((Moshi) this.moshiProvider.get(), new ErrorMapper());
            // Receives sportApiProvider while it is still unbound. That only works as long as
            // nothing calls get() on it before the binding further down.
            this.pushTokenRepositoryProvider = () -> new PushTokenRepository((SportApi) this.sportApiProvider.get(), (ResponseMapper) this.responseMapperProvider.get(), (DeviceStorage) this.deviceStorageProvider.get());
            // Each get() wraps a new PushTokenRepository. It is reached only through
            // getPushTokenUseCaseProvider.
            this.pushRegisterRepositoryProvider = () -> repositoryModule.providePushRegisterRepository((PushTokenRepository) this.pushTokenRepositoryProvider.get());
            // The push token use case, handed on as a Lazy.
            this.getPushTokenUseCaseProvider = () -> new GetPushTokenUseCase((PushRegisterRepository) this.pushRegisterRepositoryProvider.get());
            // DoubleCheck.lazy defers building the push token chain, and with it a SportApi read,
            // until the Lazy is first asked for its value. The OkHttpFactory constructor must not
            // resolve it while SportApi is still being built. The Lazy caches the use case after
            // its first resolution.
            this.okHttpFactoryProvider = DoubleCheck.provider((Provider) () -> new OkHttpFactory((Context) this.contextProvider.get(), (DeviceIdentityStore) this.deviceIdentityStoreProvider.get(), DoubleCheck.lazy(this.getPushTokenUseCaseProvider)));
            // Cached. RetrofitFactory reuses the one Moshi and the one OkHttpFactory.
            this.retrofitFactoryProvider = DoubleCheck.provider((Provider) () -> new RetrofitFactory((Moshi) this.moshiProvider.get(), (OkHttpFactory) this.okHttpFactoryProvider.get()));
            // Cached. Both SportApi and the payment API are created from this one ApiFactory.
            this.apiFactoryProvider = DoubleCheck.provider((Provider) () -> new ApiFactory((RetrofitFactory) this.retrofitFactoryProvider.get()));
            // Must come after apiFactoryProvider is assigned, because the SportApi binding reads
            // it. Every get() on sportApiProvider, in helpers and bindings, relies on this
            // having run.
            DelegateFactory.setDelegate(this.sportApiProvider, DoubleCheck.provider((Provider) () -> networkModule.provideSportApi((ApiFactory) this.apiFactoryProvider.get())));
            // Not cached, but only the cached ContentIndexRepositoryImpl binding reads it, so in
            // practice it is built once.
            this.contentIndexMapperProvider = () -> new ContentIndexMapper();
            // The content index repository binding. contentIndexRepository() casts its value to
            // ContentIndexRepositoryImpl, and contentIndexRepositoryProvider wraps it.
            this.contentIndexRepositoryImplProvider = DoubleCheck.provider((Provider) () -> new ContentIndexRepositoryImpl((SportApi) this.sportApiProvider.get(), new AuthHeadersMapper(), (ResponseMapper) this.responseMapperProvider.get(), (ContentIndexMapper) this.contentIndexMapperProvider.get()));
            // Argument order must match the AuthRepositoryImpl constructor. The shared
            // deviceStorageProvider and responseMapperProvider tie this binding to the same Context
            // and connection setup as the push token repository.
            this.authRepositoryImplProvider = () -> new AuthRepositoryImpl((SportApi) this.sportApiProvider.get(), (ResponseMapper) this.responseMapperProvider.get(), new ProviderResultMapper(), new ProviderFormResultMapper(), new RegistrationBodyFactory(), new RefreshBodyMapper(), new AuthHeadersMapper(), new AuthenticationBodyFactory(), new AuthenticationResultMapper(), new ChangePasswordRequestFactory(), new ForgotPasswordRequestFactory(), (DeviceStorage) this.deviceStorageProvider.get(), new UserProviderResultMapper());
            // Not cached. Each get() runs provideAuthenticationRepository over a new
            // AuthRepositoryImpl.
            this.authenticationRepositoryProvider = () -> repositoryModule.provideAuthenticationRepository((AuthRepositoryImpl) this.authRepositoryImplProvider.get());
            // AuthStateSource and RefreshToken each get a separate authentication repository from
            // the uncached binding above. They are built once, when the cached AuthorizedRequest
            // is first resolved.
            this.authStateSourceProvider = () -> new AuthStateSource((AuthenticationRepository) this.authenticationRepositoryProvider.get());
            // Like AuthStateSource, only the AuthorizedRequest binding reads it.
            this.refreshTokenProvider = () -> new RefreshToken((AuthenticationRepository) this.authenticationRepositoryProvider.get());
            // The Logout binding below and the ContentIndexFetcher binding in initBindings2 both
            // read it.
            this.contentIndexRepositoryProvider = () -> repositoryModule.provideContentIndexRepository((ContentIndexRepositoryImpl) this.contentIndexRepositoryImplProvider.get());
            // Logout gets a new authentication repository, while its content index repository
            // wraps the cached ContentIndexRepositoryImpl.
            this.logoutProvider = () -> new Logout((AuthenticationRepository) this.authenticationRepositoryProvider.get(), (ContentIndexRepository) this.contentIndexRepositoryProvider.get());
            // Almost every use case reads this provider. It must be set before initBindings2,
            // where the ContentIndexFetcher binding takes it.
            this.authorizedRequestProvider = DoubleCheck.provider((Provider) () -> new AuthorizedRequest((AuthStateSource) this.authStateSourceProvider.get(), (RefreshToken) this.refreshTokenProvider.get(), (Logout) this.logoutProvider.get()));
            // Passes contextProvider itself, not its value, so the Context is read only when the
            // analytics provider is resolved.
            this.firebaseAnalyticsProvider = FirebaseAnalyticsFactory.create(analyticsModule, this.contextProvider);
            // Combines the five mapper factories into one provider of a set. It is passed
            // unresolved to AnalyticsManagerFactory in initBindings2.
            this.eventMapperSetProvider = TrackingEventMapperFactory.of(PlayVodTrackingMapperFactory.getInstance(), PlayLiveTrackingMapperFactory.getInstance(), PlayStreamTrackingMapperFactory.getInstance(), LoginTrackingMapperFactory.getInstance(), PageErrorTrackingMapperFactory.getInstance());
        }

        /**
         * A new StreamResponseMapper per call.
         */
        private StreamResponseMapper streamListMapper() {
            return new StreamResponseMapper();
        }

        private CategoryDataSource pushSubscriptionDataSource() {
            return new CategoryDataSource((SportApi) this.sportApiProvider.get(), responseMapper());
        }

        private void initBindings2(AppModule appModule, ResourcesModule resourcesModule, NetworkModule networkModule, RepositoryModule storageModule, app.di.repository.RepositoryModule repositoryModule, PaymentApiFactory paymentApiModule, AnalyticsModule analyticsModule, Application application, Activity activity) {
            // Combines Firebase analytics, the page and property mappers and the event mapper set
            // from initBindings1. Only the event tracker binding below reads it.
            this.analyticsManagerProvider = AnalyticsManagerFactory.create(this.firebaseAnalyticsProvider, PageTrackingMapperFactory.getInstance(), this.eventMapperSetProvider, TrackingPropertyMapperFactory.getInstance());
            // DoubleCheck wraps the service factory, so all reporters and tvGuideViewModel share
            // the same EventTracker.
            this.eventTrackerProvider = DoubleCheck.provider(AnalyticsServiceFactory.create(analyticsModule, this.analyticsManagerProvider));
            // Cached, so ServerClockSync keeps one offset store for the life of the component.
            this.serverOffsetStoreProvider = DoubleCheck.provider((Provider) () -> new contentindex.ServerOffsetStore());
            // This binding is separate from the contentIndexFetcher() helper. ServerClockSync uses
            // this one, while serverTimeUseCase builds its own ContentIndexFetcher per call.
            this.contentIndexFetcherProvider = () -> new ContentIndexFetcher((ContentIndexRepository) this.contentIndexRepositoryProvider.get(), (AuthorizedRequest) this.authorizedRequestProvider.get());
            // Reads serverOffsetStoreProvider from the line above, so that must be assigned before
            // the first get().
            this.serverClockSyncProvider = DoubleCheck.provider((Provider) () -> new ServerClockSync((contentindex.ServerOffsetStore) this.serverOffsetStoreProvider.get(), (ContentIndexFetcher) this.contentIndexFetcherProvider.get()));
            // Shares apiFactoryProvider with the HTTP client binding rather than building a new
            // interceptor chain.
            this.paymentApiProvider = DoubleCheck.provider((Provider) () -> paymentApiModule.createPaymentApi((ApiFactory) this.apiFactoryProvider.get()));
            // Cached, so provideAppConfig runs at most once.
            this.appConfigProvider = DoubleCheck.provider((Provider) () -> appModule.provideAppConfig());
            // Takes okHttpFactoryProvider, so it depends on the auth chain from initBindings1.
            this.okHttpClientProvider = DoubleCheck.provider((Provider) () -> networkModule.provideOkHttpClient((OkHttpFactory) this.okHttpFactoryProvider.get()));
        }

        /**
         * Subscribing needs both the device registrar and a new category repository, each with its
         * own SportApi-backed data source.
         */
        private SubscribeCategory subscribePushUseCase() {
            return new SubscribeCategory(devicePushRegistrar(), pushSubscriptionRepository());
        }

        /**
         * Builds its own PushRegisterRepository, and through it its own PushTokenRepository.
         */
        private IsDeviceRegisteredUseCase isDeviceRegisteredUseCase() {
            return new IsDeviceRegisteredUseCase(pushRegisterRepository());
        }

        /**
         * A TimeSlotFormatter over a new TimeFormatter. channelSwitchMapper, channelItemMapper and
         * epgItemMapper each get their own.
         */
        private TimeSlotFormatter timeSlotFormatter() {
            return new TimeSlotFormatter(new TimeFormatter());
        }

        /**
         * Wraps a new CategoryDataSource through the repository module on every call.
         */
        private CategoryRepository pushSubscriptionRepository() {
            return this.repositoryModule.provideCategoryRepository(pushSubscriptionDataSource());
        }

        /**
         * Reads login state through a new authentication repository on each call. Several view
         * models and getAccountState use it.
         */
        private IsLoggedInUseCase isLoggedInUseCase() {
            return new IsLoggedInUseCase(authenticationRepository());
        }

        /**
         * The reporter helpers differ only in type; each wraps the cached EventTracker.
         */
        private TrackingSearchReporter trackingSearchReporter() {
            return new TrackingSearchReporter((EventTracker) this.eventTrackerProvider.get());
        }

        /**
         * Pairs a new authentication repository with the shared AuthorizedRequest.
         */
        private ChangePassword changePassword() {
            return new ChangePassword(authenticationRepository(), (AuthorizedRequest) this.authorizedRequestProvider.get());
        }

        /**
         * Combines a new repository with contentIndexItemLoader(), which builds its own content
         * index source.
         */
        private IsLoggedInWithInternalProvider isLoggedInWithInternalProvider() {
            return new IsLoggedInWithInternalProvider(authenticationRepository(), contentIndexItemLoader());
        }

        private TrackingPropertyReporter trackingPropertyReporter() {
            return new TrackingPropertyReporter((EventTracker) this.eventTrackerProvider.get());
        }

        /**
         * Needs the Context plus a new TimeSlotFormatter, cache buster mapper and action type
         * mapper.
         */
        private ChannelItemMapper channelItemMapper() {
            return new ChannelItemMapper((Context) this.contextProvider.get(), timeSlotFormatter(), new CacheBusterMapper(), new ActionTypeMapper());
        }

        /**
         * Backed by its own LastRefreshStore; ratingViewModel uses it.
         */
        private RatingShownChecker ratingShownChecker() {
            return new RatingShownChecker(lastRefreshStore());
        }

        private TrackingPageReporter trackingPageReporter() {
            return new TrackingPageReporter((EventTracker) this.eventTrackerProvider.get());
        }

        @Override
        public ChannelSwitchMapper channelSwitchMapper() {
            // liveChannelViewModel also calls this public method, and each call returns a separate
            // instance.
            return new ChannelSwitchMapper(timeSlotFormatter());
        }

        /**
         * Context-backed. videoDisplayMapper is its only caller.
         */
        private DashMediaSourceFactory dashMediaSourceFactory() {
            return new DashMediaSourceFactory((Context) this.contextProvider.get());
        }

        private TrackingPurchaseReporter trackingPurchaseReporter() {
            return new TrackingPurchaseReporter((EventTracker) this.eventTrackerProvider.get());
        }

        /**
         * A RefreshGate over its own LastRefreshStore. Only contentIndexViewModel uses it.
         */
        private RefreshGate refreshGate() {
            return new RefreshGate(lastRefreshStore());
        }

        private TrackingBeginCheckoutReporter trackingBeginCheckoutReporter() {
            return new TrackingBeginCheckoutReporter((EventTracker) this.eventTrackerProvider.get());
        }

        /**
         * Logout flow: a new authentication repository, a content index repository that wraps the
         * shared impl, and the shared AuthorizedRequest.
         */
        private SessionLogout sessionLogout() {
            return new SessionLogout(authenticationRepository(), contentIndexRepository(), (AuthorizedRequest) this.authorizedRequestProvider.get());
        }

        /**
         * pushCategoriesViewModel and notificationSettingsViewModel use this. Each call builds a
         * new registrar and category repository.
         */
        private UnSubscribeCategoryUseCase unsubscribePushUseCase() {
            return new UnSubscribeCategoryUseCase(devicePushRegistrar(), pushSubscriptionRepository());
        }

        /**
         * The view model gets the shared AuthorizedRequest plus its own authentication repository.
         */
        private LoginUseCase loginUseCase() {
            return new LoginUseCase((AuthorizedRequest) this.authorizedRequestProvider.get(), authenticationRepository());
        }

        /**
         * The content info mapper made here is separate from the one videoDisplayMapper passes
         * directly.
         */
        private CastMediaInfoFactory castMediaInfoFactory() {
            return new CastMediaInfoFactory(new CastMetadataMapper(), contentInfoMapper());
        }

        /**
         * Uses a push preference repository plus the full device registrar chain.
         */
        private UpdatePushChannelPreferenceUseCase updatePushChannelPreferenceUseCase() {
            return new UpdatePushChannelPreferenceUseCase(pushTopicRepository(), devicePushRegistrar());
        }

        /**
         * The cast throws ClassCastException on each call if the contentIndexRepositoryImplProvider
         * binding ever yields a type other than ContentIndexRepositoryImpl. Nothing checks this when
         * the component is built.
         */
        private ContentIndexRepository contentIndexRepository() {
            return this.repositoryModule.provideContentIndexRepository((ContentIndexRepositoryImpl) this.contentIndexRepositoryImplProvider.get());
        }

        /**
         * A new MediaItemResponseMapper on every call. mediaItemRepository passes it directly.
         */
        private MediaItemResponseMapper mediaItemResponseMapper() {
            return new MediaItemResponseMapper();
        }

        /**
         * Same shape as the channel preference use case, with separate repository and registrar
         * instances.
         */
        private UpdatePushTimePreferenceUseCase updatePushTimePreferenceUseCase() {
            return new UpdatePushTimePreferenceUseCase(pushTopicRepository(), devicePushRegistrar());
        }

        /**
         * videoDisplayMapper calls this twice, once directly and once through
         * castMediaInfoFactory, so each VideoDisplayMapper holds two ContentInfoMapper instances.
         */
        private ContentInfoMapper contentInfoMapper() {
            return new ContentInfoMapper((Context) this.contextProvider.get());
        }

        /**
         * Like channelItemMapper but without a Context; channelsViewModel uses it.
         */
        private EpgItemMapper epgItemMapper() {
            return new EpgItemMapper(timeSlotFormatter(), new CacheBusterMapper(), new ActionTypeMapper());
        }

        /**
         * The user name reader and provider name reader each sit on their own LastRefreshStore.
         */
        private AccountInfoMapper accountInfoMapper() {
            return new AccountInfoMapper(getUserNameUseCase(), getProviderNameUseCase());
        }

        /**
         * Its three use cases each call pushRegisterRepository(), so one registrar holds three
         * PushRegisterRepository objects, each over its own PushTokenRepository. This is separate
         * from the push token chain inside OkHttpFactory.
         */
        private DevicePushRegistrar devicePushRegistrar() {
            return new DevicePushRegistrar(isDeviceRegisteredUseCase(), getPushTokenUseCase(), registerDeviceUseCase());
        }

        /**
         * Payment calls go through the cached payment API, with a new header mapper and
         * ResponseMapper per call.
         */
        private PurchaseRegistrar purchaseRegistrar() {
            return new PurchaseRegistrar((PaymentApi) this.paymentApiProvider.get(), new AuthHeadersMapper(), responseMapper());
        }

        /**
         * Holds two MediaItemResponseMapper instances: one passed directly and one inside
         * videoItemResponseMapper().
         */
        private MediaItemRepository mediaItemRepository() {
            return new MediaItemRepository((SportApi) this.sportApiProvider.get(), responseMapper(), mediaItemResponseMapper(), videoItemResponseMapper());
        }

        /**
         * Each PaymentRepository gets its own BillingManager, registrar and StorageHandler.
         * purchaseViewModel's three payment use cases therefore hold three separate repositories.
         */
        private PaymentRepository paymentRepository() {
            return new PaymentRepository(billingManager(), purchaseRegistrar(), storageHandler());
        }

        /**
         * Builds a new DashMediaSourceFactory, error mapper and cast media info factory along with
         * the content info mapper.
         */
        private VideoDisplayMapper videoDisplayMapper() {
            return new VideoDisplayMapper(dashMediaSourceFactory(), new VideoErrorMapper(), contentInfoMapper(), castMediaInfoFactory());
        }

        /**
         * EPG channel mapping combines a new item model mapper with a cache buster mapper.
         */
        private EpgChannelMapper epgChannelMapper() {
            return new EpgChannelMapper(epgItemModelMapper(), new CacheBusterMapper());
        }

        /**
         * A StorageHandler over a new UserPreferences; paymentRepository uses it.
         */
        private StorageHandler storageHandler() {
            return new StorageHandler(userPreferences());
        }

        /**
         * Creates its own MediaItemResponseMapper instead of reusing the one from
         * mediaItemResponseMapper().
         */
        private VideoItemResponseMapper videoItemResponseMapper() {
            return new VideoItemResponseMapper(new MediaItemResponseMapper());
        }

        /**
         * A new response mapper per EPG data source.
         */
        private EpgChannelItemResponseMapper channelResponseMapper() {
            return new EpgChannelItemResponseMapper();
        }

        private PlayerDataSource playerDataSource() {
            // Needs identityStore, which builds its own DeviceStorage through
            // provideStorageService.
            return new PlayerDataSource((SportApi) this.sportApiProvider.get(), new AuthHeadersMapper(), responseMapper(), new PlayerUrlResolver(), new MissedUrlResolver(), identityStore());
        }

        /**
         * An EPG data source on the shared SportApi, with a new ResponseMapper and channel
         * response mapper.
         */
        private EpgRepositoryImpl channelDataSource() {
            return new EpgRepositoryImpl((SportApi) this.sportApiProvider.get(), responseMapper(), channelResponseMapper());
        }

        /**
         * Each call wraps a new PlayerDataSource, so both player use cases hold separate
         * repositories.
         */
        private PlayerRepository playerRepository() {
            return this.repositoryModule.providePlayerRepository(playerDataSource());
        }

        /**
         * Wraps a new MediaItemRepository through the repository module. categoryViewModel and
         * clipsViewModel use it.
         */
        private MediaItemSource mediaItemSource() {
            return this.repositoryModule.provideVideoRepository(mediaItemRepository());
        }

        /**
         * Context-backed day item mapper. Only tvGuideViewModel uses it.
         */
        private DayItemMapper dayItemMapper() {
            return new DayItemMapper((Context) this.contextProvider.get());
        }

        /**
         * Starts payments through its own PaymentRepository, gated by the shared
         * AuthorizedRequest.
         */
        private PaymentProcessor paymentProcessor() {
            return new PaymentProcessor(paymentRepository(), (AuthorizedRequest) this.authorizedRequestProvider.get());
        }

        /**
         * Each mapper inside is created new. epgChannelMapper is the only caller.
         */
        private EpgItemModelMapper epgItemModelMapper() {
            return new EpgItemModelMapper(new TimeFormatter(), new DurationFormatter(), new ActionTypeMapper());
        }

        /**
         * Switch and parent switch mappers are made per call; pushCategoriesViewModel uses it.
         */
        private PushCategoryEpoxyMapper pushCategoryEpoxyMapper() {
            return new PushCategoryEpoxyMapper(new PushCategorySwitchMapper(), new PushCategoryParentSwitchMapper());
        }

        private EpgRepository channelRepository() {
            return this.repositoryModule.provideEpgRepository(channelDataSource());
        }

        /**
         * Three update mappers, all new per call.
         */
        private PushCategoryUpdater pushCategoryUpdater() {
            return new PushCategoryUpdater(new UpdateParentSwitchItemMapper(), new UpdateSwitchItemMapper(), new UpdateListItemMapper());
        }

        /**
         * The FAQ data source on the shared SportApi, with a new ResponseMapper and list mapper.
         */
        private FaqRepositoryImpl faqRepositoryImpl() {
            return new FaqRepositoryImpl((SportApi) this.sportApiProvider.get(), responseMapper(), faqListMapper());
        }

        /**
         * Its return type differs from pushCategoryEpoxyBuilder's, which comes from the
         * app.notifications.mapping package.
         */
        private PushCollectionMapper pushCollectionMapper() {
            return new PushCollectionMapper(new PushCategoryItemMapper());
        }

        private FaqListMapper faqListMapper() {
            return new FaqListMapper(new FaqItemMapper());
        }

        /**
         * Returns the app.notifications.mapping variant; only notificationSettingsViewModel uses
         * it.
         */
        private app.notifications.mapping.PushCollectionMapper pushCategoryEpoxyBuilder() {
            return new app.notifications.mapping.PushCollectionMapper(new PushCategoryListMapper());
        }

        /**
         * Wraps a new FaqRepositoryImpl through the repository module.
         */
        private FaqRepository faqRepository() {
            return this.repositoryModule.provideFaqRepository(faqRepositoryImpl());
        }

        /**
         * A push preference data source on the shared SportApi with its own ResponseMapper.
         */
        private PushPreferenceDataSource pushTopicDataSource() {
            return new PushPreferenceDataSource((SportApi) this.sportApiProvider.get(), responseMapper());
        }

        /**
         * Uses a new authentication repository with no AuthorizedRequest.
         */
        private ForgotPassword forgotPassword() {
            return new ForgotPassword(authenticationRepository());
        }

        /**
         * Each call builds a new data source underneath.
         */
        private PushPreferenceRepository pushTopicRepository() {
            return this.repositoryModule.providePushPreferenceRepository(pushTopicDataSource());
        }

        /**
         * Account state combines a login check and a content index loader, each with its own
         * repository chain.
         */
        private GetAccountState getAccountState() {
            return new GetAccountState(isLoggedInUseCase(), serverTimeUseCase());
        }

        /**
         * Same construction as the pushTokenRepositoryProvider lambda, but through helpers, so it
         * is independent of the push token chain held by OkHttpFactory.
         */
        private PushTokenRepository pushTokenRepository() {
            return new PushTokenRepository((SportApi) this.sportApiProvider.get(), responseMapper(), deviceStorage());
        }

        /**
         * Builds a fresh ContentIndexFetcher on every call, independent of
         * contentIndexFetcherProvider, the one behind serverClockSync.
         */
        private ContentIndexFetcher contentIndexFetcher() {
            return new ContentIndexFetcher(contentIndexRepository(), (AuthorizedRequest) this.authorizedRequestProvider.get());
        }

        /**
         * Each call wraps a new PushTokenRepository.
         */
        private PushRegisterRepository pushRegisterRepository() {
            return this.repositoryModule.providePushRegisterRepository(pushTokenRepository());
        }

        /**
         * tvGuideViewModel receives both EPG use cases, and each holds a separate channel
         * repository.
         */
        private GetEpgUseCase getEpgUseCase() {
            return new GetEpgUseCase(channelRepository());
        }

        /**
         * The push settings data source gets a new settings mapper per call.
         */
        private PushSettingsDataSource pushSettingsDataSource() {
            return new PushSettingsDataSource((SportApi) this.sportApiProvider.get(), responseMapper(), pushSettingsMapper());
        }

        /**
         * Uses its own channel repository, separate from the one inside getEpgUseCase().
         */
        private GetEpgDayItemsUseCase getEpgDaysUseCase() {
            return new GetEpgDayItemsUseCase(channelRepository());
        }

        /**
         * Wraps a new data source through the repository module.
         */
        private PushSettingsRepository pushSettingsRepository() {
            return this.repositoryModule.providePushSettingsRepository(pushSettingsDataSource());
        }

        /**
         * Uses a new FAQ repository chain for each view model.
         */
        private FaqUseCase getFaqUseCase() {
            return new FaqUseCase(faqRepository());
        }

        /**
         * PushCategoryItemMapper is created twice per call: once here and once inside
         * pushCollectionMapper().
         */
        private PushSettingsMapper pushSettingsMapper() {
            return new PushSettingsMapper(new PushCategoryItemMapper(), pushCollectionMapper(), new PushTimePreferenceItemMapper(), new PushChannelPreferenceMapper());
        }

        /**
         * Builds the same object graph as contentIndexItemLoader(); the two helpers differ only in
         * name and callers.
         */
        private LatestContentIndexLoader latestContentIndexLoader() {
            return new LatestContentIndexLoader(contentIndexSource(), new ContentIndexDefaultMapper());
        }

        /**
         * SetUsername is given its own LastRefreshStore, and both repositories are new per call.
         */
        private Register register() {
            return new Register(authenticationRepository(), contentIndexRepository(), new SetUsername(lastRefreshStore()));
        }

        /**
         * Same inputs as latestContentIndexLoader() but returns a ContentIndexLoaderB;
         * purchaseViewModel uses it.
         */
        private ContentIndexLoaderB contentIndexListLoader() {
            return new ContentIndexLoaderB(contentIndexSource(), new ContentIndexDefaultMapper());
        }

        /**
         * Registers the device through its own PushRegisterRepository.
         */
        private RegisterDeviceUseCase registerDeviceUseCase() {
            return new RegisterDeviceUseCase(pushRegisterRepository());
        }

        /**
         * accountViewModel and isLoggedInWithInternalProvider use this.
         */
        private LatestContentIndexLoader contentIndexItemLoader() {
            return new LatestContentIndexLoader(contentIndexSource(), new ContentIndexDefaultMapper());
        }

        /**
         * Asks ResourcesModule for Resources from the Activity on every call. For example,
         * categoryViewModel calls it three times.
         */
        private Resources resources() {
            return this.resourcesModule.provideResources(this.activity);
        }

        /**
         * Its own LastRefreshStore, like the other rating use cases.
         */
        private LastOpenEpgGetter lastOpenEpgGetter() {
            return new LastOpenEpgGetter(lastRefreshStore());
        }

        /**
         * A new ResponseMapper per call. Nearly every data source gets its own, all reading the
         * same Moshi from moshiProvider.
         */
        private ResponseMapper responseMapper() {
            return new ResponseMapper((Moshi) this.moshiProvider.get(), new ErrorMapper());
        }

        /**
         * Many view models use this. Each call wraps a new content index repository over the
         * shared impl and the shared AuthorizedRequest.
         */
        private ContentIndexSource contentIndexSource() {
            return new ContentIndexSource(contentIndexRepository(), (AuthorizedRequest) this.authorizedRequestProvider.get());
        }

        /**
         * Returns a ContentIndexSyncer that combines its own PaymentRepository, a content index
         * repository and the shared AuthorizedRequest; subscriptionViewModel uses it.
         */
        private ContentIndexSyncer purchaseUseCase() {
            return new ContentIndexSyncer(paymentRepository(), contentIndexRepository(), (AuthorizedRequest) this.authorizedRequestProvider.get());
        }

        /**
         * Both player use cases build separate PlayerRepository chains, each with its own identity
         * store.
         */
        private GetPlayerUrlUseCase getPlayerUrlUseCase() {
            return new GetPlayerUrlUseCase(playerRepository(), (AuthorizedRequest) this.authorizedRequestProvider.get());
        }

        /**
         * Returns a PaymentRefresher over its own PaymentRepository.
         */
        private PaymentRefresher restorePurchaseUseCase() {
            return new PaymentRefresher(paymentRepository(), (AuthorizedRequest) this.authorizedRequestProvider.get());
        }

        /**
         * Shares only SportApi and AuthorizedRequest with getPlayerUrlUseCase().
         */
        private GetMissedUrlUseCase getMissedUrlUseCase() {
            return new GetMissedUrlUseCase(playerRepository(), (AuthorizedRequest) this.authorizedRequestProvider.get());
        }

        private LastOpenEpgSetter lastOpenEpgSetter() {
            return new LastOpenEpgSetter(lastRefreshStore());
        }

        /**
         * Takes a new authentication repository on each call.
         */
        private GetPrivacyLink getPrivacyLink() {
            return new GetPrivacyLink(authenticationRepository());
        }

        /**
         * Writes the provider name through a new LastRefreshStore; loginViewModel uses it.
         */
        private SetProviderName setProviderNameUseCase() {
            return new SetProviderName(lastRefreshStore());
        }

        private RatingShownSetter ratingShownSetter() {
            return new RatingShownSetter(lastRefreshStore());
        }

        /**
         * Reads the provider name through a new LastRefreshStore.
         */
        private GetProviderNameUseCase getProviderNameUseCase() {
            return new GetProviderNameUseCase(lastRefreshStore());
        }

        /**
         * A provider list backed by a new authentication repository. loginViewModel and
         * providersViewModel each get their own.
         */
        private GetProviders getProviders() {
            return new GetProviders(authenticationRepository());
        }

        /**
         * Wraps a new push settings repository on each call.
         */
        private GetPushSettingsUseCase getPushSettingsUseCase() {
            return new GetPushSettingsUseCase(pushSettingsRepository());
        }

        /**
         * Used by more view models than any other reporter; each wraps the cached EventTracker.
         */
        private TrackingEventReporter trackingEventReporter() {
            return new TrackingEventReporter((EventTracker) this.eventTrackerProvider.get());
        }

        /**
         * Called inside devicePushRegistrar. It is unrelated to getPushTokenUseCaseProvider, which
         * OkHttpFactory reads.
         */
        private GetPushTokenUseCase getPushTokenUseCase() {
            return new GetPushTokenUseCase(pushRegisterRepository());
        }

        private WatchedVodSetter watchedVodSetter() {
            return new WatchedVodSetter(lastRefreshStore());
        }

        @Override
        public OrderViewModel orderViewModel() {
            // Takes no dependencies.
            return new OrderViewModel();
        }

        @Override
        public SubscriptionViewModel subscriptionViewModel() {
            // Combines the Context, a content index syncer and a page reporter.
            return new SubscriptionViewModel((Context) this.contextProvider.get(), purchaseUseCase(), trackingPageReporter());
        }

        @Override
        public FullscreenController fullscreenController() {
            // Holds the component's Activity directly.
            return new FullscreenController(this.activity);
        }

        @Override
        public ContentIndexViewModel contentIndexViewModel() {
            // The catalog view model, backed by a new content index source and refresh gate.
            return new ContentIndexViewModel((Context) this.contextProvider.get(), contentIndexSource(), refreshGate());
        }

        /**
         * Builds two CategoryModelMapper instances, one inside VideoItemMapper and one passed
         * directly, and calls resources() three times.
         */
        @Override
        public CategoryViewModel categoryViewModel() {
            // Argument order must match the CategoryViewModel constructor.
            return new CategoryViewModel(resources(), mediaItemSource(), new VideoItemMapper(new ClipModelMapper(), new CategoryModelMapper((Context) this.contextProvider.get())), new CategoryModelMapper((Context) this.contextProvider.get()), new VideoListBuilder(resources(), new BannerModelMapper(resources())), latestContentIndexLoader(), new GeoPlaybackAllowedMapper(), userPreferences(), trackingEventReporter());
        }

        @Override
        public ClipsViewModel clipsViewModel() {
            // Shares only SportApi, Moshi and the cached Context with categoryViewModel; the
            // mappers and loaders are its own.
            return new ClipsViewModel(resources(), mediaItemSource(), new ClipModelMapper(), latestContentIndexLoader(), new GeoPlaybackAllowedMapper());
        }

        /**
         * Player URL and missed URL use cases each build their own PlayerRepository.
         */
        @Override
        public VideoPlayerViewModel videoPlayerViewModel() {
            // ServerClockSync comes from the provider binding, not a helper, so it follows
            // serverClockSyncProvider rather than a per-call build.
            return new VideoPlayerViewModel(resources(), getPlayerUrlUseCase(), getMissedUrlUseCase(), contentIndexSource(), videoDisplayMapper(), trackingEventReporter(), (ServerClockSync) this.serverClockSyncProvider.get());
        }

        @Override
        public RatingViewModel ratingViewModel() {
            // Only ServerClockSync is shared with other view models; the six rating use cases are
            // new.
            return new RatingViewModel(lastOpenEpgGetter(), lastOpenEpgSetter(), watchedVodGetter(), watchedVodSetter(), ratingShownChecker(), ratingShownSetter(), (ServerClockSync) this.serverClockSyncProvider.get());
        }

        @Override
        public FaqViewModel faqViewModel() {
            // The FAQ view model gets a new use case and page reporter.
            return new FaqViewModel((Context) this.contextProvider.get(), getFaqUseCase(), trackingPageReporter());
        }

        @Override
        public app.main.ContentIndexViewModel mainViewModel() {
            // Returns the app.main ContentIndexViewModel, not the catalog one from
            // contentIndexViewModel(). It takes only a content index source.
            return new app.main.ContentIndexViewModel(contentIndexSource());
        }

        @Override
        public PushCategoriesViewModel pushCategoriesViewModel() {
            // Subscribe and unsubscribe use cases each build a full device registrar chain.
            return new PushCategoriesViewModel(pushCategoryUpdater(), pushCategoryEpoxyMapper(), subscribePushUseCase(), unsubscribePushUseCase(), trackingEventReporter());
        }

        @Override
        public AccountViewModel accountViewModel() {
            // AppConfig is the cached instance. Logout, login checks and user data each bring
            // their own authentication repository.
            return new AccountViewModel((Context) this.contextProvider.get(), isLoggedInUseCase(), contentIndexSource(), contentIndexItemLoader(), accountInfoMapper(), (AppConfig) this.appConfigProvider.get(), versionTextBuilder(), trackingPageReporter(), trackingPropertyReporter(), trackingEventReporter(), sessionLogout(), serverTimeUseCase(), getUserProviderData());
        }

        @Override
        public PlayerItemMapper playerItemMapper() {
            // A new track event mapper per call.
            return new PlayerItemMapper(new PlayerTrackEventMapper());
        }

        @Override
        public ProvidersViewModel providersViewModel() {
            // A provider list, a model mapper and a content index loader, each new.
            return new ProvidersViewModel(getProviders(), new ProviderModelMapper(), serverTimeUseCase());
        }

        @Override
        public LoginViewModel loginViewModel() {
            // The longest constructor here, with 18 arguments. getProviders,
            // register, forgotPassword and several others each build their own
            // authentication repository.
            return new LoginViewModel((Context) this.contextProvider.get(), getProviders(), new ProviderDisplayMapper(), new EmailValidator(), register(), forgotPassword(), changePassword(), new ProviderModelMapper(), storeAuthData(), setProviderNameUseCase(), trackingPageReporter(), trackingEventReporter(), trackingPropertyReporter(), contentIndexSource(), getUserConditionsLink(), getPrivacyLink(), isLoggedInWithInternalProvider(), loginUseCase());
        }

        @Override
        public app.login.LoginViewModel standardLoginViewModel() {
            // The provider form, provider login and standard login steps each get a separate
            // authentication repository, and SetUsername gets its own LastRefreshStore.
            return new app.login.LoginViewModel((Context) this.contextProvider.get(), new GetProviderForm(authenticationRepository()), new LoginProviderDisplayMapper(), new LoginProvider(authenticationRepository()), new StandardLogin(authenticationRepository()), new SetUsername(lastRefreshStore()), trackingPageReporter(), trackingEventReporter(), trackingPropertyReporter(), contentIndexSource(), new EmailValidator());
        }

        @Override
        public AuthConfigProvider authConfigProvider() {
            // Reads the cached Context.
            return new AuthConfigProvider((Context) this.contextProvider.get());
        }

        @Override
        public VideoGatewayViewModel gatewayViewModel() {
            // Depends only on account state, which carries its own repositories.
            return new VideoGatewayViewModel(getAccountState());
        }

        @Override
        public ChannelViewModel liveChannelViewModel() {
            // Gets its own channelSwitchMapper instance, distinct from any returned by the public
            // channelSwitchMapper().
            return new ChannelViewModel(resources(), getEpgUseCase(), channelItemMapper(), channelSwitchMapper(), latestContentIndexLoader(), new GeoPlaybackAllowedMapper(), (ServerClockSync) this.serverClockSyncProvider.get(), serverTimeUseCase(), isLoggedInUseCase(), getStreamsUseCase());
        }

        @Override
        public ServerClockSync serverClockSync() {
            // Returns the same provider's value that the view models receive through
            // serverClockSyncProvider.
            return (ServerClockSync) this.serverClockSyncProvider.get();
        }

        @Override
        public OkHttpClient okHttpClient() {
            // Resolves the cached client. If nothing has resolved the OkHttpFactory chain yet,
            // this call builds it.
            return (OkHttpClient) this.okHttpClientProvider.get();
        }

        @Override
        public app.epg2.EpgViewModel tvGuideViewModel() {
            // Receives the EventTracker directly, as well as reporters built on that same tracker.
            return new app.epg2.EpgViewModel(resources(), getEpgUseCase(), getEpgDaysUseCase(), epgChannelMapper(), dayItemMapper(), (EventTracker) this.eventTrackerProvider.get(), trackingEventReporter(), trackingPageReporter(), latestContentIndexLoader(), new GeoPlaybackAllowedMapper(), (ServerClockSync) this.serverClockSyncProvider.get(), getStreamsUseCase(), serverTimeUseCase(), isLoggedInUseCase());
        }

        @Override
        public PurchaseViewModel purchaseViewModel() {
            // Fifteen arguments. The payment processor, restore and status check each create their
            // own PaymentRepository.
            return new PurchaseViewModel((Context) this.contextProvider.get(), getStreamsUseCase(), isLoggedInUseCase(), new StreamGroupMapper(), streamItemMapper(), paymentProcessor(), restorePurchaseUseCase(), paymentStatusChecker(), trackingPageReporter(), trackingPurchaseReporter(), trackingBeginCheckoutReporter(), contentIndexListLoader(), new GeoPurchaseAllowedMapper(), (ServerClockSync) this.serverClockSyncProvider.get(), serverTimeUseCase());
        }

        @Override
        public NavigationViewModel navigationViewModel() {
            // Takes no dependencies.
            return new NavigationViewModel();
        }

        @Override
        public EpgViewModel channelsViewModel() {
            // Mirrors the live channel view model's inputs without Resources and with an EPG item
            // mapper.
            return new EpgViewModel(getEpgUseCase(), channelItemMapper(), epgItemMapper(), trackingPageReporter(), latestContentIndexLoader(), new GeoPlaybackAllowedMapper(), (ServerClockSync) this.serverClockSyncProvider.get(), getStreamsUseCase(), serverTimeUseCase(), isLoggedInUseCase());
        }

        @Override
        public IxneRexViewModel ixneRexViewModel() {
            // Takes no dependencies.
            return new IxneRexViewModel();
        }

        @Override
        public NotificationSettingsViewModel notificationSettingsViewModel() {
            // Channel and time preference updates plus unsubscribe each build their own device
            // registrar chain.
            return new NotificationSettingsViewModel((Context) this.contextProvider.get(), new PushCategoryListMapper(), getPushSettingsUseCase(), pushCategoryEpoxyBuilder(), new TimePreferenceMapper(), new ChannelPreferenceMapper(), updatePushChannelPreferenceUseCase(), updatePushTimePreferenceUseCase(), unsubscribePushUseCase(), trackingPageReporter(), trackingEventReporter());
        }
    }
}
