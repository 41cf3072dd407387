package app.di;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import api.ApiServiceFactory;
import api.AuthProviderFactory;
import api.ConfigFactory;
import api.HttpClient;
import api.HttpClientFactory;
import api.InterceptorFactory;
import api.NetworkModule;
import api.TokenServiceFactory;
import api.response.ConnectionFactory;
import api.response.ConnectionPolicy;
import api.response.ErrorMapper;
import api.response.ResponseMapper;
import api.service.ApiService;
import app.account.AccountViewModel;
import app.account.helper.AccountRefreshChecker;
import app.account.helper.UrlOpener;
import app.analytics.AnalyticsManagerFactory;
import app.analytics.AnalyticsModule;
import app.analytics.AnalyticsServiceFactory;
import app.analytics.FirebaseAnalyticsFactory;
import app.analytics.mapping.ClickEventMapperFactory;
import app.analytics.mapping.ErrorEventMapperFactory;
import app.analytics.mapping.EventMapperSetFactory;
import app.analytics.mapping.PageViewMapperFactory;
import app.analytics.mapping.ScreenNameMapperFactory;
import app.analytics.mapping.UserEventMapperFactory;
import app.analytics.mapping.UserPropertyMapperFactory;
import app.analytics.mapping.VideoEventMapperFactory;
import app.auth.AuthenticationRepository;
import app.auth.usecase.ContentIndexUseCase;
import app.auth.usecase.PlayerFactory;
import app.auth.usecase.PreferenceUseCase;
import app.auth.usecase.ProfileLoader;
import app.auth.usecase.SessionManager;
import app.auth.usecase.SessionUseCase;
import app.auth.usecase.SettingsUseCase;
import app.auth.usecase.SyncUseCase;
import app.auth.usecase.UserPrefsUseCase;
import app.auth.usecase.UserProfileUseCase;
import app.auth.usecase.UserRepository;
import app.auth.usecase.UserStatsUseCase;
import app.authentication.mapping.AuthDataMapper;
import app.authentication.mapping.AuthHeadersFactory;
import app.authentication.mapping.AuthHeadersMapper;
import app.authentication.mapping.AuthenticateBodyFactory;
import app.authentication.mapping.AuthenticationBodyFactory;
import app.authentication.mapping.AuthenticationResultMapper;
import app.authentication.mapping.ProviderFormMapper;
import app.authentication.mapping.ProviderFormResultMapper;
import app.authentication.mapping.ProviderResultMapper;
import app.authentication.mapping.RefreshBodyFactory;
import app.authentication.mapping.RefreshBodyMapper;
import app.authentication.mapping.RegistrationBodyFactory;
import app.authentication.mapping.RegistrationBodyMapper;
import app.authentication.mapping.ServerOffsetStore;
import app.authentication.mapping.UserProviderDataMapper;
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
import app.channel.domain.ChannelRepository;
import app.channel.remote.ChannelDataSource;
import app.channel.remote.mapping.ChannelDtoListMapper;
import app.channel.remote.mapping.ChannelDtoMapper;
import app.channel.remote.mapping.ChannelResponseMapper;
import app.channel.ui.ActionTypeMapper;
import app.epg.CacheBusterMapper;
import app.epg.ChannelItemMapper;
import app.epg.EpgItemMapper;
import app.epg.TimeSlotFormatter;
import app.channel.usecase.GetChannelUseCase;
import app.channel.usecase.GetChannelsUseCase;
import app.channels.ChannelsHostViewModel;
import app.channels.ChannelsViewModel;
import app.channelswitch.ChannelSwitchMapper;
import app.channelswitch.ChannelSwitchViewModel;
import app.clip.mapper.ClipModelMapper;
import app.clock.ClockFactory;
import app.clock.ClockModule;
import app.config.ApiConfig;
import app.contentindex.ContentIndexRepositoryFactory;
import app.contentindex.ContentIndexRepositoryImpl;
import app.contentindex.domain.ContentIndexRepository;
import app.di.repository.AuthenticationRepositoryFactory;
import app.di.repository.ChannelRepositoryFactory;
import app.di.repository.ContentIndexRepoFactory;
import app.di.repository.EpgRepositoryFactory;
import app.di.repository.FaqRepositoryFactory;
import app.di.repository.IdentityFactory;
import app.di.repository.PlayerRepositoryFactory;
import app.di.repository.PushRepositoryFactory;
import app.di.repository.PushSettingsRepositoryFactory;
import app.di.repository.PushSubscriptionRepositoryFactory;
import app.di.repository.PushTopicRepositoryFactory;
import app.di.repository.StreamRepositoryFactory;
import app.epg.EpgViewModel;
import app.epg.GuideViewModel;
import epg.repository.EpgRepository;
import app.epg.format.DayListBuilder;
import app.epg.format.DayRangeProvider;
import app.epg.format.EpgDateFormatter;
import app.epg.format.EpgDayFormatter;
import app.epg.format.EpgItemFormatter;
import app.epg.format.EpgTitleFormatter;
import app.epg3.DayItemMapper;
import app.epg3.DurationFormatter;
import app.epg3.EpgChannelMapper;
import app.epg3.EpgItemModelMapper;
import app.epg3.TimeFormatter;
import app.epg.remote.EpgDataSource;
import app.epg.remote.mapping.ProgramChannelMapper;
import app.epg.remote.mapping.ProgramListMapper;
import app.epg.remote.mapping.ProgramMapper;
import app.epg.remote.mapping.ProgramScheduleMapper;
import app.epg.usecase.GetEpgUseCase;
import faq.FaqViewModel;
import app.faq.domain.FaqRepository;
import app.faq.FaqItemMapper;
import app.faq.FaqListMapper;
import app.faq2.FaqRepositoryImpl;
import app.faq.usecase.GetFaqUseCase;
import app.feed.FeedViewModel;
import app.feed.mapping.FeedItemMapper;
import app.feed.mapping.FeedTitleFormatter;
import app.clip.mapper.GeoPlaybackAllowedMapper;
import app.gateway.usecase.GatewayStateUseCase;
import app.identity.IdentityStore;
import app.launch.LaunchViewModel;
import app.live.LiveChannelViewModel;
import app.login.LoginViewModel;
import app.auth.LoginUseCase;
import app.auth.LogoutUseCase;
import app.main.MainViewModel;
import app.main.NavigationViewModel;
import app.main.RatingViewModel;
import app.notifications.ui.NotificationSettingsViewModel;
import app.payment.PaymentApi;
import app.payment.PurchaseRegistrar;
import app.paywall.PaywallViewModel;
import app.player.domain.PlayerRepository;
import app.player.remote.PlayerDataSource;
import app.playback.MissedUrlResolver;
import app.playback.PlayerUrlResolver;
import app.player.usecase.GetMissedUrlUseCase;
import app.player.usecase.GetPlayerUrlUseCase;
import app.purchase.PurchaseViewModel;
import app.purchase.mapping.ProductListMapper;
import app.purchase.mapping.ProductPeriodMapper;
import app.purchase.mapping.ProductPriceMapper;
import app.purchase.mapping.ProductTitleMapper;
import app.purchase.mapping.PurchaseErrorMapper;
import app.purchase.mapping.PurchaseStateMapper;
import app.payment.usecase.PaymentProcessor;
import app.payment.usecase.PaymentStatusChecker;
import app.purchase.usecase.PurchaseUseCase;
import app.purchase.usecase.RestorePurchaseUseCase;
import app.purchase.usecase.ServerTimeUseCase;
import app.push.DevicePushRegistrar;
import app.push.GetPushTokenUseCase;
import app.push.IsDeviceRegisteredUseCase;
import app.push.PushTokenFactory;
import app.push.RegisterDeviceUseCase;
import app.push.mapper.PushChannelPreferenceMapper;
import app.push.registration.PushRegisterRepository;
import app.cysanix.CysaNixEpoxyMapper;
import app.cysanix.CysaNixListMapper;
import app.cysanix.CysaNixParentSwitchMapper;
import app.cysanix.CysaNixSwitchMapper;
import app.cysanix.CysaNixUpdater;
import app.cysanix.UpdateListItemMapper;
import app.cysanix.UpdateParentSwitchItemMapper;
import app.cysanix.UpdateSwitchItemMapper;
import app.cysanix.epoxy.CysaNixEpoxyBuilder;
import app.cysanix.format.PushDayFormatter;
import app.cysanix.format.PushTimeFormatter;
import notifications.PushCategoriesViewModel;
import app.pushsettings.category.CysaNixItemMapper;
import app.pushsettings.domain.PushSettingsRepository;
import app.push.mapper2.PushCollectionMapper;
import app.push.mapper2.PushSettingsMapper;
import app.pushsettings.remote.PushSettingsDataSource;
import app.pushsettings.time.PushTimePreferenceItemMapper;
import app.pushsettings.usecase.GetPushSettingsUseCase;
import app.pushsubscription.domain.PushSubscriptionRepository;
import app.pushsubscription.remote.PushSubscriptionDataSource;
import app.pushsubscription.usecase.SubscribePushUseCase;
import app.pushsubscription.usecase.UnsubscribePushUseCase;
import app.pushtopic.domain.PushTopicRepository;
import app.pushtopic.remote.PushTopicDataSource;
import app.pushtopic.subscribe.SubscribeTopicUseCase;
import app.pushtopic.unsubscribe.UnsubscribeTopicUseCase;
import app.refresh.LastRefreshStore;
import app.resources.ResourcesFactory;
import app.resources.ResourcesModule;
import app.setup.AppConfigFactory;
import app.setup.AppContextFactory;
import app.setup.AppModule;
import app.setup.config.AppConfig;
import storage.StorageHandler;
import app.tracking.core.EventTracker;
import app.tvguide.TvGuideViewModel;
import app.usecase.ContentAccessUseCase;
import app.usecase.ContentRefreshUseCase;
import app.usecase.GeoUseCase;
import app.usecase.IsLoggedInUseCase;
import app.usecase.LastRefreshCheckUseCase;
import app.usecase.LastRefreshUseCase;
import app.usecase.PlaybackSettingsUseCase;
import app.usecase.PurchaseStateUseCase;
import app.usecase.RefreshCheckUseCase;
import app.usecase.RefreshDueUseCase;
import app.usecase.RefreshTimeUseCase;
import app.usecase.StreamTimeUseCase;
import app.usecase.SubscriptionUseCase;
import app.usecase.UserIdUseCase;
import app.usecase.WatchWindowUseCase;
import app.video.player.VideoPlayerViewModel;
import app.ixnerex.FullscreenController;
import app.ixnerex.IxneRexViewModel;
import auth.AuthHelperFactory;
import auth.AuthSchedulerFactory;
import auth.AuthStateFactory;
import auth.AuthorizedRequest;
import auth.password.ChangePasswordBodyFactory;
import auth.password.ChangePasswordRequestFactory;
import auth.password.ForgotPasswordBodyFactory;
import auth.password.ForgotPasswordRequestFactory;
import auth.repository.AuthRepositoryImpl;
import auth.repository.AuthRepositoryImplFactory;
import contentindex.ContentIndexItemLoader;
import contentindex.ContentIndexListLoader;
import contentindex.ContentIndexSource;
import contentindex.EventBusFactory;
import contentindex.LatestContentIndexLoader;
import contentindex.RefreshGate;
import contentindex.ServerClockFactory;
import contentindex.ServerClockSync;
import contentindex.UserFactory;
import contentindex.UserState;
import contentindex.mapping.ContentIndexDefaultMapper;
import m4.f_2;
import nl.pelvelor.sport1.ui.gateway.GatewayViewModel;
import payment.PaymentApiFactory;
import payment.PaymentApiModule;
import payment.PaymentRepository;
import push.token.PushTokenRepository;
import push.token.PushTokenRepositoryFactory;
import storage2.DeviceStorage;
import storage2.LastRefreshStoreFactory;
import storage2.PreferencesFactory;
import storage2.RepositoryModule;
import storage2.UserPreferences;
import stream.mapping.ImageUrlMapper;
import stream.mapping.StreamItemMapper;
import stream.mapping.StreamListMapper;
import stream.remote.StreamDataSource;
import stream.repository.StreamRepository;
import stream.usecase.GetStreamsUseCase;
import tracking.TrackingEventReporter;
import tracking.TrackingPageReporter;
import tracking.TrackingPropertyReporter;
import tracking.TrackingResetReporter;
import tracking.TrackingStartReporter;
import tracking.TrackingStopReporter;

/**
 * Entry point for building the dependency graph. Each call returns a new factory, and each create
 * call builds a separate AppComponent with its own provider fields, so nothing is shared between
 * two components.
 */
public abstract class ComponentFactory {
    public static Component.Factory factory() {
        return new ComponentFactoryImpl();
    }

    /**
     * Every create call constructs a fresh set of modules. The component keeps the Activity it was
     * given, so the component is tied to that one Activity.
     */
    private static final class ComponentFactoryImpl implements Component.Factory {
        @Override
        public Component create(Application application, Activity activity) {
            m4.e_2.b(application);
            m4.e_2.b(activity);
            // Arguments must follow the AppComponent constructor order: storage2 RepositoryModule
            // comes fourth, app.di.repository RepositoryModule comes fifth, and PaymentApiFactory
            // fills the payment module slot. The Application and Activity come last.
            return new AppComponent(new AppModule(), new ResourcesModule(), new NetworkModule(), new RepositoryModule(), new app.di.repository.RepositoryModule(), new PaymentApiFactory(), new AnalyticsModule(), application, activity);
        }
    }

    /**
     * Holds provider fields that are wired once in the constructor, plus private helper methods.
     * Every helper runs `new` or a static provide call on each invocation, so two callers never
     * share a helper-built object. Only values read through a provider field's get() can be
     * shared, and that depends on the provider.
     */
    private static final class AppComponent implements Component {
        /**
         * These fields are not final and are assigned only inside initBindings1 and initBindings2.
         * Reading one before its init method has run yields null and a NullPointerException on
         * get(). Several names do not match what they hold: okHttpProvider holds the push token
         * repository, retrofitProvider the PushTokenFactory, analyticsProvider the authentication
         * repository, networkProvider the auth state, analyticsHelperProvider the auth helper,
         * videoProvider the content index repository, and playerProvider the PlayerFactory.
         */
        private f_2 authorizedRequestProvider;
        private f_2 firebaseAnalyticsProvider;
        private f_2 eventMapperSetProvider;
        private f_2 analyticsManagerProvider;
        private f_2 eventTrackerProvider;
        private f_2 eventBusProvider;
        private f_2 serverClockSyncProvider;
        private f_2 userStateProvider;
        private f_2 paymentApiProvider;
        private f_2 appConfigProvider;
        private f_2 apiServiceProvider;
        private f_2 configProvider;
        private f_2 applicationProvider;
        private f_2 contextProvider;
        private f_2 preferencesProvider;
        private f_2 sessionProvider;
        private f_2 httpClientProvider;
        private f_2 connectionProvider;
        private f_2 okHttpProvider;
        private f_2 pushRegisterRepositoryProvider;
        private f_2 retrofitProvider;
        private f_2 authProvider;
        private f_2 tokenProvider;
        private f_2 interceptorProvider;
        private f_2 clockProvider;
        private f_2 requestProvider;
        private f_2 dataSourceProvider;
        private f_2 analyticsProvider;
        private f_2 networkProvider;
        private f_2 analyticsHelperProvider;
        private f_2 videoProvider;
        private f_2 playerProvider;
        private final AppComponent self = this;
        /**
         * Holds the app.di.repository module, passed in as appModule2, not AppModule. AppModule is
         * used only while the bindings are built and is not kept.
         */
        private final app.di.repository.RepositoryModule appModule;
        private final RepositoryModule storageModule;
        private final ResourcesModule resourcesModule;
        private final Activity activity;

        /**
         * Module fields are assigned before the init methods run, so helper methods that read them
         * see non-null values. The init methods themselves use only their parameters.
         */
        private AppComponent(AppModule appModule, ResourcesModule resourcesModule, NetworkModule networkModule, RepositoryModule storageModule, app.di.repository.RepositoryModule appModule2, PaymentApiFactory paymentApiModule, AnalyticsModule analyticsModule, Application application, Activity activity) {
            this.appModule = appModule2;
            this.storageModule = storageModule;
            this.resourcesModule = resourcesModule;
            this.activity = activity;
            initBindings1(appModule, resourcesModule, networkModule, storageModule, appModule2, paymentApiModule, analyticsModule, application, activity);
            // Must run after initBindings1, because it reads firebaseAnalyticsProvider,
            // eventMapperSetProvider, videoProvider, authorizedRequestProvider,
            // interceptorProvider and authProvider, which are all set there. In the reverse order
            // these factories would receive nulls.
            initBindings2(appModule, resourcesModule, networkModule, storageModule, appModule2, paymentApiModule, analyticsModule, application, activity);
        }

        private GetStreamsUseCase getStreamsUseCase() {
            return new GetStreamsUseCase(streamRepository(), (AuthorizedRequest) this.authorizedRequestProvider.get());
        }

        /**
         * A new DeviceStorage on every call, so each LastRefreshStore and StorageHandler wraps its
         * own instance over the same Context.
         */
        private DeviceStorage deviceStorage() {
            return new DeviceStorage((Context) this.contextProvider.get());
        }

        private UserStatsUseCase userStatsUseCase() {
            return new UserStatsUseCase(authenticationRepository());
        }

        /**
         * Each call builds a new DeviceStorage and store. For example, ratingViewModel asks for
         * six use cases backed by this method, which gives six LastRefreshStore and six
         * DeviceStorage instances.
         */
        private LastRefreshStore lastRefreshStore() {
            return LastRefreshStoreFactory.provide(this.storageModule, deviceStorage());
        }

        private UrlOpener urlOpener() {
            return new UrlOpener((Context) this.contextProvider.get());
        }

        private LastRefreshCheckUseCase lastRefreshCheckUseCase() {
            return new LastRefreshCheckUseCase(lastRefreshStore());
        }

        /**
         * A new instance per call. authRepositoryImpl, identityStore and pushTokenRepository each
         * get a separate UserPreferences over the same Context.
         */
        private UserPreferences userPreferences() {
            return new UserPreferences((Context) this.contextProvider.get());
        }

        private IdentityStore identityStore() {
            return IdentityFactory.provide(this.appModule, userPreferences());
        }

        private LogoutUseCase logoutUseCase() {
            return new LogoutUseCase(authenticationRepository(), (AuthorizedRequest) this.authorizedRequestProvider.get());
        }

        private UserIdUseCase userIdUseCase() {
            return new UserIdUseCase(authenticationRepository());
        }

        /**
         * This path builds a fresh AuthRepositoryImpl on every call. The analyticsProvider binding
         * builds its own through AuthRepositoryImplFactory, so state held inside one instance is
         * not visible in the other.
         */
        private AuthRepositoryImpl authRepositoryImpl() {
            // Argument order must match the AuthRepositoryImpl constructor. Several mapper types
            // here differ only by name from their neighbours, so a swap can still compile if the
            // types line up.
            return new AuthRepositoryImpl((HttpClient) this.httpClientProvider.get(), responseMapper(), new ProviderResultMapper(), new ProviderFormResultMapper(), new RegistrationBodyFactory(), new RefreshBodyMapper(), new AuthHeadersMapper(), new AuthenticationBodyFactory(), new AuthenticationResultMapper(), new ChangePasswordRequestFactory(), new ForgotPasswordRequestFactory(), userPreferences(), new UserProviderResultMapper());
        }

        private GetEpgUseCase getEpgUseCase() {
            return new GetEpgUseCase(epgRepository());
        }

        private StreamDataSource streamDataSource() {
            return new StreamDataSource((HttpClient) this.httpClientProvider.get(), new AuthHeadersMapper(), responseMapper(), streamListMapper());
        }

        /**
         * A new repository, and a new AuthRepositoryImpl under it, per call. loginViewModel alone
         * triggers this through many of its use cases.
         */
        private AuthenticationRepository authenticationRepository() {
            return AuthenticationRepositoryFactory.provide(this.appModule, authRepositoryImpl());
        }

        private RefreshDueUseCase refreshDueUseCase() {
            return new RefreshDueUseCase(lastRefreshStore());
        }

        private StreamItemMapper streamItemMapper() {
            return new StreamItemMapper(new ImageUrlMapper());
        }

        private EpgDateFormatter epgDateFormatter() {
            return new EpgDateFormatter(resources());
        }

        private PaymentStatusChecker paymentStatusChecker() {
            return new PaymentStatusChecker(paymentRepository());
        }

        private ProductListMapper productListMapper() {
            return new ProductListMapper(new ProductPriceMapper(), new ProductPeriodMapper(), new ProductTitleMapper());
        }

        private BillingClientFactory billingClientFactory() {
            return new BillingClientFactory((Context) this.contextProvider.get());
        }

        private ServerTimeUseCase serverTimeUseCase() {
            return new ServerTimeUseCase(serverClockSync());
        }

        private StreamRepository streamRepository() {
            return StreamRepositoryFactory.provide(this.appModule, streamDataSource());
        }

        /**
         * The Activity captured at create is passed in, so anything holding this manager keeps
         * that Activity reachable.
         */
        private BillingManager billingManager() {
            return new BillingManager(this.activity, billingClientFactory());
        }

        /**
         * The steps depend on each other in a cycle. The HTTP client needs the interceptor, which
         * needs the token service, which needs the auth provider. The auth provider needs the push
         * token factory, which needs the push repository, which needs the HTTP client again. The
         * deferred HTTP client binding breaks that loop, so these assignments cannot be reordered
         * freely.
         */
        private void initBindings1(AppModule appModule, ResourcesModule resourcesModule, NetworkModule networkModule, RepositoryModule storageModule, app.di.repository.RepositoryModule appModule2, PaymentApiFactory paymentApiModule, AnalyticsModule analyticsModule, Application application, Activity activity) {
            // Built first because connectionProvider and the HTTP-side bindings below take it as
            // input.
            this.configProvider = m4.b_2.c(ConfigFactory.create(networkModule));
            this.applicationProvider = m4.d_2.a(application);
            this.contextProvider = m4.b_2.c(AppContextFactory.create(appModule, this.applicationProvider));
            this.preferencesProvider = PreferencesFactory.create(this.contextProvider);
            this.sessionProvider = IdentityFactory.create(appModule2, this.preferencesProvider);
            // The HTTP client is bound later, once the interceptor chain that depends on it exists.
            this.httpClientProvider = new m4.a_2();
            // The provider is stored in its field and cast in one expression. If
            // ConnectionFactory.create ever returns another type, the cast throws
            // ClassCastException during construction.
            ConnectionFactory connectionFactory = (ConnectionFactory) (this.connectionProvider = ConnectionFactory.create(this.configProvider, ConnectionPolicy.create()));
            // Receives httpClientProvider while it is still unbound. That only works as long as
            // nothing calls get() on it before the binding further down.
            this.okHttpProvider = PushTokenRepositoryFactory.create(this.httpClientProvider, connectionFactory, this.preferencesProvider);
            this.pushRegisterRepositoryProvider = PushRepositoryFactory.create(appModule2, this.okHttpProvider);
            // The field named retrofitProvider holds this PushTokenFactory. The cast is needed to
            // pass it typed into AuthProviderFactory.
            PushTokenFactory pushTokenFactory = (PushTokenFactory) (this.retrofitProvider = PushTokenFactory.create(this.pushRegisterRepositoryProvider));
            // Depends on the push token chain above, which itself depends on the still-unbound
            // HTTP client. This is why the HTTP client cannot be created earlier.
            this.authProvider = m4.b_2.c(AuthProviderFactory.create(this.contextProvider, this.sessionProvider, pushTokenFactory));
            this.tokenProvider = m4.b_2.c(TokenServiceFactory.create(this.configProvider, this.authProvider));
            this.interceptorProvider = m4.b_2.c(InterceptorFactory.create(this.tokenProvider));
            // Must come after interceptorProvider is assigned, because HttpClientFactory takes it
            // as input. Every get() on httpClientProvider, in helpers and bindings, relies on this
            // having run.
            m4.a_2.a(this.httpClientProvider, m4.b_2.c(HttpClientFactory.create(networkModule, this.interceptorProvider)));
            this.clockProvider = ClockFactory.create(ClockModule.create());
            // The content index repository binding. contentIndexRepository() casts its value to
            // ContentIndexRepositoryImpl, and videoProvider wraps it.
            this.requestProvider = m4.b_2.c(ContentIndexRepositoryFactory.create(this.httpClientProvider, AuthHeadersFactory.create(), this.connectionProvider, this.clockProvider));
            // Argument order must match AuthRepositoryImplFactory.create. The shared
            // preferencesProvider and connectionProvider tie this binding to the same Context and
            // connection setup as the push token repository.
            this.dataSourceProvider = AuthRepositoryImplFactory.create(this.httpClientProvider, this.connectionProvider, ServerOffsetStore.create(), ProviderFormMapper.create(), RegistrationBodyMapper.create(), RefreshBodyFactory.create(), AuthHeadersFactory.create(), AuthenticateBodyFactory.create(), AuthDataMapper.create(), ChangePasswordBodyFactory.create(), ForgotPasswordBodyFactory.create(), this.preferencesProvider, UserProviderDataMapper.create());
            this.analyticsProvider = AuthenticationRepositoryFactory.create(appModule2, this.dataSourceProvider);
            this.networkProvider = AuthStateFactory.create(this.analyticsProvider);
            this.analyticsHelperProvider = AuthHelperFactory.create(this.analyticsProvider);
            // Stored as videoProvider and cast in the same expression. PlayerFactory and
            // ServerClockFactory in initBindings2 both consume it.
            ContentIndexRepoFactory contentIndexRepoFactory = (ContentIndexRepoFactory) (this.videoProvider = ContentIndexRepoFactory.create(appModule2, this.requestProvider));
            PlayerFactory playerFactory = (PlayerFactory) (this.playerProvider = PlayerFactory.create(this.analyticsProvider, contentIndexRepoFactory));
            // Almost every use case reads this provider. It must be set before initBindings2,
            // where ServerClockFactory takes it.
            this.authorizedRequestProvider = m4.b_2.c(AuthSchedulerFactory.create(this.networkProvider, this.analyticsHelperProvider, playerFactory));
            this.firebaseAnalyticsProvider = FirebaseAnalyticsFactory.create(analyticsModule, this.contextProvider);
            // The set is built from five mappers. AnalyticsManagerFactory receives it together
            // with separate screen-name and user-property mappers.
            this.eventMapperSetProvider = EventMapperSetFactory.create(PageViewMapperFactory.create(), VideoEventMapperFactory.create(), UserEventMapperFactory.create(), ClickEventMapperFactory.create(), ErrorEventMapperFactory.create());
        }

        /**
         * A new StreamListMapper and StreamItemMapper per call.
         */
        private StreamListMapper streamListMapper() {
            return new StreamListMapper(streamItemMapper());
        }

        private PushSubscriptionDataSource pushSubscriptionDataSource() {
            return new PushSubscriptionDataSource((HttpClient) this.httpClientProvider.get(), responseMapper());
        }

        private void initBindings2(AppModule appModule, ResourcesModule resourcesModule, NetworkModule networkModule, RepositoryModule storageModule, app.di.repository.RepositoryModule appModule2, PaymentApiFactory paymentApiModule, AnalyticsModule analyticsModule, Application application, Activity activity) {
            this.analyticsManagerProvider = AnalyticsManagerFactory.create(this.firebaseAnalyticsProvider, ScreenNameMapperFactory.create(), this.eventMapperSetProvider, UserPropertyMapperFactory.create());
            // All Tracking*Reporter helpers and tvGuideViewModel read this provider. It must exist
            // before any of them is requested.
            this.eventTrackerProvider = m4.b_2.c(AnalyticsServiceFactory.create(analyticsModule, this.analyticsManagerProvider));
            this.eventBusProvider = m4.b_2.c(EventBusFactory.create());
            // This binding is separate from the serverClockSync() helper. userState uses this one,
            // while serverTimeUseCase builds its own ServerClockSync per call.
            ServerClockFactory serverClockFactory = (ServerClockFactory) (this.serverClockSyncProvider = ServerClockFactory.create(this.videoProvider, this.authorizedRequestProvider));
            // Depends on eventBusProvider from the line above. Reordering would pass null into
            // UserFactory.
            this.userStateProvider = m4.b_2.c(UserFactory.create(this.eventBusProvider, serverClockFactory));
            // Shares interceptorProvider with the HTTP client binding rather than building a new
            // interceptor chain.
            this.paymentApiProvider = m4.b_2.c(PaymentApiModule.create(paymentApiModule, this.interceptorProvider));
            this.appConfigProvider = m4.b_2.c(AppConfigFactory.create(appModule));
            // Takes authProvider, so it depends on the auth chain from initBindings1.
            this.apiServiceProvider = m4.b_2.c(ApiServiceFactory.create(networkModule, this.authProvider));
        }

        private SubscribePushUseCase subscribePushUseCase() {
            return new SubscribePushUseCase(devicePushRegistrar(), pushSubscriptionRepository());
        }

        private EpgDayFormatter epgDayFormatter() {
            return new EpgDayFormatter((Context) this.contextProvider.get());
        }

        private IsDeviceRegisteredUseCase isDeviceRegisteredUseCase() {
            return new IsDeviceRegisteredUseCase(pushRegisterRepository());
        }

        private TimeSlotFormatter timeSlotFormatter() {
            return new TimeSlotFormatter(new TimeFormatter());
        }

        private PushSubscriptionRepository pushSubscriptionRepository() {
            return PushSubscriptionRepositoryFactory.provide(this.appModule, pushSubscriptionDataSource());
        }

        private IsLoggedInUseCase isLoggedInUseCase() {
            return new IsLoggedInUseCase(authenticationRepository());
        }

        private TrackingStartReporter trackingStartReporter() {
            return new TrackingStartReporter((EventTracker) this.eventTrackerProvider.get());
        }

        private SessionUseCase sessionUseCase() {
            return new SessionUseCase(authenticationRepository(), (AuthorizedRequest) this.authorizedRequestProvider.get());
        }

        private ContentAccessUseCase contentAccessUseCase() {
            return new ContentAccessUseCase(authenticationRepository(), contentIndexItemLoader());
        }

        private TrackingPropertyReporter trackingPropertyReporter() {
            return new TrackingPropertyReporter((EventTracker) this.eventTrackerProvider.get());
        }

        private ChannelItemMapper channelItemMapper() {
            return new ChannelItemMapper((Context) this.contextProvider.get(), timeSlotFormatter(), new CacheBusterMapper(), new ActionTypeMapper());
        }

        private RefreshTimeUseCase refreshTimeUseCase() {
            return new RefreshTimeUseCase(lastRefreshStore());
        }

        private TrackingPageReporter trackingPageReporter() {
            return new TrackingPageReporter((EventTracker) this.eventTrackerProvider.get());
        }

        private ChannelSwitchMapper channelSwitchMapper() {
            return new ChannelSwitchMapper(timeSlotFormatter());
        }

        private DashMediaSourceFactory dashMediaSourceFactory() {
            return new DashMediaSourceFactory((Context) this.contextProvider.get());
        }

        private TrackingStopReporter trackingStopReporter() {
            return new TrackingStopReporter((EventTracker) this.eventTrackerProvider.get());
        }

        private RefreshGate refreshGate() {
            return new RefreshGate(lastRefreshStore());
        }

        private ContentIndexUseCase contentIndexUseCase() {
            return new ContentIndexUseCase(authenticationRepository(), contentIndexRepository());
        }

        private TrackingResetReporter trackingResetReporter() {
            return new TrackingResetReporter((EventTracker) this.eventTrackerProvider.get());
        }

        private EpgTitleFormatter epgTitleFormatter() {
            return new EpgTitleFormatter(resources(), epgDateFormatter());
        }

        private SyncUseCase syncUseCase() {
            return new SyncUseCase(authenticationRepository(), contentIndexRepository(), (AuthorizedRequest) this.authorizedRequestProvider.get());
        }

        private UnsubscribePushUseCase unsubscribePushUseCase() {
            return new UnsubscribePushUseCase(devicePushRegistrar(), pushSubscriptionRepository());
        }

        private LoginUseCase loginUseCase() {
            return new LoginUseCase((AuthorizedRequest) this.authorizedRequestProvider.get(), authenticationRepository());
        }

        private CastMediaInfoFactory castMediaInfoFactory() {
            return new CastMediaInfoFactory(new CastMetadataMapper(), contentInfoMapper());
        }

        private SubscribeTopicUseCase subscribeTopicUseCase() {
            return new SubscribeTopicUseCase(pushTopicRepository(), devicePushRegistrar());
        }

        /**
         * The cast throws ClassCastException on each call if the requestProvider binding ever
         * yields a type other than ContentIndexRepositoryImpl. Nothing checks this when the
         * component is built.
         */
        private ContentIndexRepository contentIndexRepository() {
            return ContentIndexRepoFactory.provide(this.appModule, (ContentIndexRepositoryImpl) this.requestProvider.get());
        }

        private ProgramListMapper programListMapper() {
            return new ProgramListMapper(new ProgramMapper());
        }

        private UnsubscribeTopicUseCase unsubscribeTopicUseCase() {
            return new UnsubscribeTopicUseCase(pushTopicRepository(), devicePushRegistrar());
        }

        private ContentInfoMapper contentInfoMapper() {
            return new ContentInfoMapper((Context) this.contextProvider.get());
        }

        private EpgItemMapper epgItemMapper() {
            return new EpgItemMapper(timeSlotFormatter(), new CacheBusterMapper(), new ActionTypeMapper());
        }

        private AccountRefreshChecker accountRefreshChecker() {
            return new AccountRefreshChecker(lastRefreshCheckUseCase(), lastRefreshUseCase());
        }

        /**
         * Calls pushRegisterRepository three times, so one registrar holds three separate
         * PushTokenRepository instances. pushCategoriesViewModel builds two registrars, which
         * gives six.
         */
        private DevicePushRegistrar devicePushRegistrar() {
            return new DevicePushRegistrar(isDeviceRegisteredUseCase(), getPushTokenUseCase(), registerDeviceUseCase());
        }

        /**
         * Uses the PaymentApi from paymentApiProvider, not the shared HTTP client.
         */
        private PurchaseRegistrar purchaseRegistrar() {
            return new PurchaseRegistrar((PaymentApi) this.paymentApiProvider.get(), new AuthHeadersMapper(), responseMapper());
        }

        private EpgDataSource epgDataSource() {
            return new EpgDataSource((HttpClient) this.httpClientProvider.get(), responseMapper(), programListMapper(), programScheduleMapper());
        }

        private ChannelDtoListMapper channelDtoListMapper() {
            return new ChannelDtoListMapper(channelDtoMapper());
        }

        /**
         * Every call builds a new BillingManager and BillingClientFactory. For example,
         * purchaseViewModel reaches this through paymentProcessor, restorePurchaseUseCase and
         * paymentStatusChecker, which gives three PaymentRepository and three BillingManager
         * instances.
         */
        private PaymentRepository paymentRepository() {
            return new PaymentRepository(billingManager(), purchaseRegistrar(), storageHandler());
        }

        private VideoDisplayMapper videoDisplayMapper() {
            return new VideoDisplayMapper(dashMediaSourceFactory(), new VideoErrorMapper(), contentInfoMapper(), castMediaInfoFactory());
        }

        private EpgChannelMapper epgChannelMapper() {
            return new EpgChannelMapper(epgItemModelMapper(), new CacheBusterMapper());
        }

        private StorageHandler storageHandler() {
            return new StorageHandler(deviceStorage());
        }

        private ProgramScheduleMapper programScheduleMapper() {
            return new ProgramScheduleMapper(new ProgramMapper(), new ProgramChannelMapper());
        }

        private ChannelResponseMapper channelResponseMapper() {
            return new ChannelResponseMapper(channelDtoListMapper());
        }

        private PlayerDataSource playerDataSource() {
            // Needs identityStore, which builds its own UserPreferences through
            // IdentityFactory.provide.
            return new PlayerDataSource((HttpClient) this.httpClientProvider.get(), new AuthHeadersMapper(), responseMapper(), new PlayerUrlResolver(), new MissedUrlResolver(), identityStore());
        }

        private DayListBuilder dayListBuilder() {
            return new DayListBuilder(new DayRangeProvider(), epgDayFormatter());
        }

        private ChannelDataSource channelDataSource() {
            return new ChannelDataSource((HttpClient) this.httpClientProvider.get(), responseMapper(), channelResponseMapper());
        }

        private PlayerRepository playerRepository() {
            return PlayerRepositoryFactory.provide(this.appModule, playerDataSource());
        }

        private EpgRepository epgRepository() {
            return EpgRepositoryFactory.provide(this.appModule, epgDataSource());
        }

        private DayItemMapper dayItemMapper() {
            return new DayItemMapper((Context) this.contextProvider.get());
        }

        private FeedTitleFormatter feedTitleFormatter() {
            return new FeedTitleFormatter(resources());
        }

        private ChannelDtoMapper channelDtoMapper() {
            return new ChannelDtoMapper(new ImageUrlMapper());
        }

        private PaymentProcessor paymentProcessor() {
            return new PaymentProcessor(paymentRepository(), (AuthorizedRequest) this.authorizedRequestProvider.get());
        }

        private EpgItemModelMapper epgItemModelMapper() {
            return new EpgItemModelMapper(new TimeFormatter(), new DurationFormatter(), new ActionTypeMapper());
        }

        private CysaNixListMapper cysaNixListMapper() {
            return new CysaNixListMapper(new CysaNixParentSwitchMapper(), new CysaNixSwitchMapper());
        }

        private ChannelRepository channelRepository() {
            return ChannelRepositoryFactory.provide(this.appModule, channelDataSource());
        }

        private CysaNixUpdater cysaNixUpdater() {
            return new CysaNixUpdater(new UpdateParentSwitchItemMapper(), new UpdateSwitchItemMapper(), new UpdateListItemMapper());
        }

        private FaqRepositoryImpl faqRepositoryImpl() {
            return new FaqRepositoryImpl((HttpClient) this.httpClientProvider.get(), responseMapper(), faqListMapper());
        }

        private PushCollectionMapper pushCollectionMapper() {
            return new PushCollectionMapper(new CysaNixItemMapper());
        }

        private FaqListMapper faqListMapper() {
            return new FaqListMapper(new FaqItemMapper());
        }

        private CysaNixEpoxyBuilder cysaNixEpoxyBuilder() {
            return new CysaNixEpoxyBuilder(new CysaNixEpoxyMapper());
        }

        private FaqRepository faqRepository() {
            return FaqRepositoryFactory.provide(this.appModule, faqRepositoryImpl());
        }

        private PushTopicDataSource pushTopicDataSource() {
            return new PushTopicDataSource((HttpClient) this.httpClientProvider.get(), responseMapper());
        }

        private ProfileLoader profileLoader() {
            return new ProfileLoader(authenticationRepository());
        }

        private PushTopicRepository pushTopicRepository() {
            return PushTopicRepositoryFactory.provide(this.appModule, pushTopicDataSource());
        }

        private GatewayStateUseCase gatewayStateUseCase() {
            return new GatewayStateUseCase(isLoggedInUseCase(), serverTimeUseCase());
        }

        private PushTokenRepository pushTokenRepository() {
            return new PushTokenRepository((HttpClient) this.httpClientProvider.get(), responseMapper(), userPreferences());
        }

        /**
         * Builds a fresh ServerClockSync on every call, independent of serverClockSyncProvider.
         * Any offset it keeps is not shared with the instance behind userState.
         */
        private ServerClockSync serverClockSync() {
            return new ServerClockSync(contentIndexRepository(), (AuthorizedRequest) this.authorizedRequestProvider.get());
        }

        private PushRegisterRepository pushRegisterRepository() {
            return PushRepositoryFactory.provide(this.appModule, pushTokenRepository());
        }

        private GetChannelsUseCase getChannelsUseCase() {
            return new GetChannelsUseCase(channelRepository());
        }

        private PushSettingsDataSource pushSettingsDataSource() {
            return new PushSettingsDataSource((HttpClient) this.httpClientProvider.get(), responseMapper(), pushSettingsMapper());
        }

        private GetChannelUseCase getChannelUseCase() {
            return new GetChannelUseCase(channelRepository());
        }

        private PushSettingsRepository pushSettingsRepository() {
            return PushSettingsRepositoryFactory.provide(this.appModule, pushSettingsDataSource());
        }

        private GetFaqUseCase getFaqUseCase() {
            return new GetFaqUseCase(faqRepository());
        }

        private PushSettingsMapper pushSettingsMapper() {
            return new PushSettingsMapper(new CysaNixItemMapper(), pushCollectionMapper(), new PushTimePreferenceItemMapper(), new PushChannelPreferenceMapper());
        }

        private LatestContentIndexLoader latestContentIndexLoader() {
            return new LatestContentIndexLoader(contentIndexSource(), new ContentIndexDefaultMapper());
        }

        private PreferenceUseCase preferenceUseCase() {
            return new PreferenceUseCase(authenticationRepository(), contentIndexRepository());
        }

        private ContentIndexListLoader contentIndexListLoader() {
            return new ContentIndexListLoader(contentIndexSource(), new ContentIndexDefaultMapper());
        }

        private RegisterDeviceUseCase registerDeviceUseCase() {
            return new RegisterDeviceUseCase(pushRegisterRepository());
        }

        private ContentIndexItemLoader contentIndexItemLoader() {
            return new ContentIndexItemLoader(contentIndexSource(), new ContentIndexDefaultMapper());
        }

        /**
         * Takes the captured Activity, not the Context from contextProvider. Every formatter built
         * on resources() is therefore bound to that Activity.
         */
        private Resources resources() {
            return ResourcesFactory.provide(this.resourcesModule, this.activity);
        }

        private ContentRefreshUseCase contentRefreshUseCase() {
            return new ContentRefreshUseCase(lastRefreshStore());
        }

        /**
         * A new ResponseMapper per call. Nearly every data source gets its own, all reading the
         * same ApiConfig from configProvider.
         */
        private ResponseMapper responseMapper() {
            return new ResponseMapper((ApiConfig) this.configProvider.get(), new ErrorMapper());
        }

        /**
         * Built anew for each view model, and several view models request it more than once
         * through different loaders.
         */
        private ContentIndexSource contentIndexSource() {
            return new ContentIndexSource(contentIndexRepository(), (AuthorizedRequest) this.authorizedRequestProvider.get());
        }

        private PurchaseUseCase purchaseUseCase() {
            return new PurchaseUseCase(paymentRepository(), contentIndexRepository(), (AuthorizedRequest) this.authorizedRequestProvider.get());
        }

        private GetPlayerUrlUseCase getPlayerUrlUseCase() {
            return new GetPlayerUrlUseCase(playerRepository(), (AuthorizedRequest) this.authorizedRequestProvider.get());
        }

        private RestorePurchaseUseCase restorePurchaseUseCase() {
            return new RestorePurchaseUseCase(paymentRepository(), (AuthorizedRequest) this.authorizedRequestProvider.get());
        }

        private GetMissedUrlUseCase getMissedUrlUseCase() {
            return new GetMissedUrlUseCase(playerRepository(), (AuthorizedRequest) this.authorizedRequestProvider.get());
        }

        private StreamTimeUseCase streamTimeUseCase() {
            return new StreamTimeUseCase(lastRefreshStore());
        }

        private UserPrefsUseCase userPrefsUseCase() {
            return new UserPrefsUseCase(authenticationRepository());
        }

        private WatchWindowUseCase watchWindowUseCase() {
            return new WatchWindowUseCase(lastRefreshStore());
        }

        private UserRepository userRepository() {
            return new UserRepository(authenticationRepository());
        }

        private SubscriptionUseCase subscriptionUseCase() {
            return new SubscriptionUseCase(lastRefreshStore());
        }

        private LastRefreshUseCase lastRefreshUseCase() {
            return new LastRefreshUseCase(lastRefreshStore());
        }

        private PurchaseStateUseCase purchaseStateUseCase() {
            return new PurchaseStateUseCase(lastRefreshStore());
        }

        private UserProfileUseCase userProfileUseCase() {
            return new UserProfileUseCase(authenticationRepository());
        }

        private PlaybackSettingsUseCase playbackSettingsUseCase() {
            return new PlaybackSettingsUseCase(lastRefreshStore());
        }

        private GetPushSettingsUseCase getPushSettingsUseCase() {
            return new GetPushSettingsUseCase(pushSettingsRepository());
        }

        private TrackingEventReporter trackingEventReporter() {
            return new TrackingEventReporter((EventTracker) this.eventTrackerProvider.get());
        }

        private GetPushTokenUseCase getPushTokenUseCase() {
            return new GetPushTokenUseCase(pushRegisterRepository());
        }

        private GeoUseCase geoUseCase() {
            return new GeoUseCase(lastRefreshStore());
        }

        private RefreshCheckUseCase refreshCheckUseCase() {
            return new RefreshCheckUseCase(lastRefreshStore());
        }

        private SettingsUseCase settingsUseCase() {
            return new SettingsUseCase(authenticationRepository(), contentIndexRepository());
        }

        /**
         * Each public method returns a new view model per call. Only values read from provider
         * fields can be shared between two view models.
         */
        @Override
        public ChannelsHostViewModel channelsHostViewModel() {
            return new ChannelsHostViewModel();
        }

        @Override
        public GuideViewModel guideViewModel() {
            return new GuideViewModel((Context) this.contextProvider.get(), getEpgUseCase(), dayListBuilder(), trackingResetReporter(), latestContentIndexLoader(), new EpgItemFormatter());
        }

        @Override
        public SessionManager sessionManager() {
            return new SessionManager(authenticationRepository());
        }

        @Override
        public PaywallViewModel paywallViewModel() {
            return new PaywallViewModel((Context) this.contextProvider.get(), purchaseUseCase(), trackingPageReporter());
        }

        @Override
        public FullscreenController fullscreenController() {
            // Receives the Activity passed to create, so it acts on that Activity only.
            return new FullscreenController(this.activity);
        }

        @Override
        public ContentIndexViewModel contentIndexViewModel() {
            return new ContentIndexViewModel((Context) this.contextProvider.get(), contentIndexSource(), refreshGate());
        }

        @Override
        public FeedViewModel feedViewModel() {
            // Argument order must match the FeedViewModel constructor. Three reporters wrap the
            // same EventTracker provider.
            return new FeedViewModel((Context) this.contextProvider.get(), userRepository(), feedTitleFormatter(), contentIndexUseCase(), settingsUseCase(), playbackSettingsUseCase(), trackingPageReporter(), trackingPropertyReporter(), trackingEventReporter(), contentIndexSource(), new ClipModelMapper());
        }

        @Override
        public VideoPlayerViewModel videoPlayerViewModel() {
            // UserState comes from the provider binding, not a helper, so it follows
            // userStateProvider rather than a per-call build.
            return new VideoPlayerViewModel(resources(), getMissedUrlUseCase(), getPlayerUrlUseCase(), contentIndexSource(), videoDisplayMapper(), trackingPropertyReporter(), (UserState) this.userStateProvider.get());
        }

        @Override
        public RatingViewModel ratingViewModel() {
            // Six of these use cases each build their own LastRefreshStore.
            return new RatingViewModel(contentRefreshUseCase(), streamTimeUseCase(), refreshDueUseCase(), geoUseCase(), refreshTimeUseCase(), subscriptionUseCase(), (UserState) this.userStateProvider.get());
        }

        @Override
        public FaqViewModel faqViewModel() {
            return new FaqViewModel((Context) this.contextProvider.get(), getFaqUseCase(), trackingPageReporter());
        }

        @Override
        public MainViewModel mainViewModel() {
            return new MainViewModel(contentIndexSource());
        }

        @Override
        public PushCategoriesViewModel pushCategoriesViewModel() {
            return new PushCategoriesViewModel(cysaNixUpdater(), cysaNixListMapper(), subscribePushUseCase(), unsubscribePushUseCase(), trackingPropertyReporter());
        }

        @Override
        public AccountViewModel accountViewModel() {
            // appConfigProvider is read here and nowhere else in this component.
            return new AccountViewModel((Context) this.contextProvider.get(), isLoggedInUseCase(), contentIndexSource(), contentIndexItemLoader(), accountRefreshChecker(), (AppConfig) this.appConfigProvider.get(), urlOpener(), trackingPageReporter(), trackingEventReporter(), trackingPropertyReporter(), syncUseCase(), serverTimeUseCase(), logoutUseCase());
        }

        @Override
        public PlayerItemMapper playerItemMapper() {
            return new PlayerItemMapper(new PlayerTrackEventMapper());
        }

        @Override
        public LaunchViewModel launchViewModel() {
            return new LaunchViewModel(userProfileUseCase(), new GeoPlaybackAllowedMapper(), serverTimeUseCase());
        }

        @Override
        public LoginViewModel loginViewModel() {
            // The longest constructor here, with 18 arguments. userProfileUseCase,
            // preferenceUseCase, profileLoader and several others each build their own
            // authentication repository.
            return new LoginViewModel((Context) this.contextProvider.get(), userProfileUseCase(), new FeedItemMapper(), new ClipModelMapper(), preferenceUseCase(), profileLoader(), sessionUseCase(), new GeoPlaybackAllowedMapper(), userIdUseCase(), watchWindowUseCase(), trackingPageReporter(), trackingPropertyReporter(), trackingEventReporter(), contentIndexSource(), userStatsUseCase(), userPrefsUseCase(), contentAccessUseCase(), loginUseCase());
        }

        @Override
        public GatewayViewModel gatewayViewModel() {
            return new GatewayViewModel(gatewayStateUseCase());
        }

        @Override
        public EpgViewModel epgViewModel() {
            return new EpgViewModel((Context) this.contextProvider.get(), getEpgUseCase(), contentIndexSource(), dayListBuilder(), trackingPageReporter(), trackingPropertyReporter(), epgTitleFormatter(), latestContentIndexLoader(), new EpgItemFormatter(), refreshCheckUseCase(), purchaseStateUseCase());
        }

        @Override
        public LiveChannelViewModel liveChannelViewModel() {
            return new LiveChannelViewModel(resources(), getChannelsUseCase(), channelItemMapper(), channelSwitchMapper(), latestContentIndexLoader(), new EpgItemFormatter(), (UserState) this.userStateProvider.get(), serverTimeUseCase(), isLoggedInUseCase(), getStreamsUseCase());
        }

        @Override
        public ChannelSwitchViewModel channelSwitchViewModel() {
            return new ChannelSwitchViewModel();
        }

        @Override
        public UserState userState() {
            // Returns the same provider's value that the view models receive through
            // userStateProvider.
            return (UserState) this.userStateProvider.get();
        }

        @Override
        public ApiService apiService() {
            return (ApiService) this.apiServiceProvider.get();
        }

        @Override
        public TvGuideViewModel tvGuideViewModel() {
            // Passes the EventTracker directly and also through two reporters that wrap the same
            // provider.
            return new TvGuideViewModel(resources(), getChannelsUseCase(), getChannelUseCase(), epgChannelMapper(), dayItemMapper(), (EventTracker) this.eventTrackerProvider.get(), trackingPropertyReporter(), trackingPageReporter(), latestContentIndexLoader(), new EpgItemFormatter(), (UserState) this.userStateProvider.get(), getStreamsUseCase(), serverTimeUseCase(), isLoggedInUseCase());
        }

        @Override
        public PurchaseViewModel purchaseViewModel() {
            // Argument order must match PurchaseViewModel. It pulls three PaymentRepository
            // instances through separate helpers.
            return new PurchaseViewModel((Context) this.contextProvider.get(), getStreamsUseCase(), isLoggedInUseCase(), new PurchaseErrorMapper(), productListMapper(), paymentProcessor(), restorePurchaseUseCase(), paymentStatusChecker(), trackingPageReporter(), trackingStopReporter(), trackingStartReporter(), contentIndexListLoader(), new PurchaseStateMapper(), (UserState) this.userStateProvider.get(), serverTimeUseCase());
        }

        @Override
        public NavigationViewModel navigationViewModel() {
            return new NavigationViewModel();
        }

        @Override
        public ChannelsViewModel channelsViewModel() {
            return new ChannelsViewModel(getChannelsUseCase(), channelItemMapper(), epgItemMapper(), trackingPageReporter(), latestContentIndexLoader(), new EpgItemFormatter(), (UserState) this.userStateProvider.get(), getStreamsUseCase(), serverTimeUseCase(), isLoggedInUseCase());
        }

        @Override
        public IxneRexViewModel ixneRexViewModel() {
            return new IxneRexViewModel();
        }

        @Override
        public NotificationSettingsViewModel notificationSettingsViewModel() {
            // unsubscribePushUseCase builds its own DevicePushRegistrar, separate from those
            // inside the topic use cases.
            return new NotificationSettingsViewModel((Context) this.contextProvider.get(), new CysaNixEpoxyMapper(), getPushSettingsUseCase(), cysaNixEpoxyBuilder(), new PushDayFormatter(), new PushTimeFormatter(), subscribeTopicUseCase(), unsubscribeTopicUseCase(), unsubscribePushUseCase(), trackingPageReporter(), trackingPropertyReporter());
        }
    }
}
