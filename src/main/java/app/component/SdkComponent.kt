package app.component

import android.app.Activity
import android.app.Application
import app.account.AccountViewModel
import app.cast.PlayerItemMapper
import app.ixnerex.FullscreenController
import app.ixnerex.IxneRexViewModel
import app.main.NavigationViewModel
import app.main.RatingViewModel
import app.notifications.ui.NotificationSettingsViewModel
import app.provider2.ProvidersViewModel
import app.purchase.PurchaseViewModel
import app.video.player.VideoPlayerViewModel
import channel.ui.ChannelViewModel
import contentindex.ServerClockSync
import faq.FaqViewModel
import nl.pelvelor.sport1.ui.gateway.VideoGatewayViewModel
import notifications.PushCategoriesViewModel
import okhttp3.OkHttpClient

/**
 * The app's dependency graph as the screens see it: one provision per object a screen asks for.
 * `app.di.ComponentFactory` builds it.
 */
interface SdkComponent {
    fun navigationViewModel(): NavigationViewModel

    /** The splash's content-index check. */
    fun contentIndexViewModel(): app.catalog.ContentIndexViewModel

    /** The main screen's content-index notices. */
    fun mainViewModel(): app.main.ContentIndexViewModel

    fun ratingViewModel(): RatingViewModel

    fun videoPlayerViewModel(): VideoPlayerViewModel

    fun accountViewModel(): AccountViewModel

    fun loginViewModel(): login.LoginViewModel

    /** The standard (e-mail and password) login screen's own view model. */
    fun standardLoginViewModel(): app.login.LoginViewModel

    fun authConfigProvider(): app.config.AuthConfigProvider

    /** The subscription info screen. */
    fun subscriptionViewModel(): purchase.SubscriptionViewModel

    fun faqViewModel(): FaqViewModel

    fun gatewayViewModel(): VideoGatewayViewModel

    fun ixneRexViewModel(): IxneRexViewModel

    fun fullscreenController(): FullscreenController

    fun playerItemMapper(): PlayerItemMapper

    fun notificationSettingsViewModel(): NotificationSettingsViewModel

    fun pushCategoriesViewModel(): PushCategoriesViewModel

    fun purchaseViewModel(): PurchaseViewModel

    /** The TV guide. */
    fun tvGuideViewModel(): app.epg2.EpgViewModel

    /** The watch tab's channels. */
    fun channelsViewModel(): app.epg.guide.EpgViewModel

    /** The player's live channel switcher. */
    fun liveChannelViewModel(): ChannelViewModel

    /** The login providers. */
    fun providersViewModel(): ProvidersViewModel

    fun serverClockSync(): ServerClockSync

    /** The HTTP client, shared with the image loader. */
    fun okHttpClient(): OkHttpClient

    /** The order tab's check events. */
    fun orderViewModel(): order.OrderViewModel

    /** The clips tab. */
    fun categoryViewModel(): viewmodel.CategoryViewModel

    /** The clip search. */
    fun clipsViewModel(): search.ClipsViewModel

    /** The player's channel switcher rows. */
    fun channelSwitchMapper(): app.channelswitch.ChannelSwitchMapper

    interface Factory {
        fun create(application: Application, activity: Activity): SdkComponent
    }
}
