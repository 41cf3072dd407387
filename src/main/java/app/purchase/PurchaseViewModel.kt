/*
 * Drives a pay-per-view purchase screen. checkAccess decides whether to show the payment wall,
 * then loads streams and maps them, with login and subscription state, into grouped display models
 * published through streamsResult. Those streams and flags are cached so a loop started at
 * construction can remap them every 20 seconds against a freshly synced server time without
 * refetching. purchaseStream checks a geo rule, runs the payment, reports tracking and reruns
 * checkAccess, while restorePurchases only reruns checkAccess.
 */
package app.purchase

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.access.CachedStreamsItemModel
import app.access.StreamsResult
import app.event.model.Stream
import app.payment.usecase.ContentIndexLoader
import app.payment.usecase.PaymentProcessor
import app.payment.usecase.PaymentRefresher
import app.payment.usecase.PaymentStatusChecker
import app.resources.StringResources
import app.session.TrackingPage
import app.livedata.SingleLiveEvent
import contentindex.ContentIndexLoaderB
import contentindex.ServerClockSync
import errors.UnauthorizedException
import outcome.Result
import outcome.onFailure
import outcome.onSuccess
import outcome.getOrNull
import app.usecase.IsLoggedInUseCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import stream.usecase.GetStreamsUseCase
import timber.log.Timber as Logger
import stream.mapping.GeoPurchaseAllowedMapper
import stream.mapping.StreamGroupMapper
import stream.mapping.StreamItemMapper
import tracking.TrackingPageReporter
import tracking.TrackingBeginCheckoutReporter
import tracking.TrackingPurchaseReporter
import ui.helpers.mirrorLiveData

class PurchaseViewModel(
    private val context: Context,
    private val getStreams: GetStreamsUseCase,
    private val isLoggedIn: IsLoggedInUseCase,
    private val displayMapper: StreamGroupMapper,
    private val streamModelMapper: StreamItemMapper,
    private val purchaseVideo: PaymentProcessor,
    private val restoreVideo: PaymentRefresher,
    private val hasDesyncedPayment: PaymentStatusChecker,
    private val trackPage: TrackingPageReporter,
    private val trackPurchaseEvent: TrackingPurchaseReporter,
    private val trackBeginCheckoutEvent: TrackingBeginCheckoutReporter,
    private val getGeoPurchaseAllowed: ContentIndexLoaderB,
    private val geoPurchaseAllowedMapper: GeoPurchaseAllowedMapper,
    private val getServerTime: ServerClockSync,
    private val hasSubscription: ContentIndexLoader
) : ViewModel() {

    private val _streamsResult = MutableLiveData<StreamsResult>()
    val streamsResult: LiveData<StreamsResult> = _streamsResult

    /**
     * Set by handleSuccess and cleared by handleError; while it is null, refreshStreams publishes
     * nothing.
     */
    private var cachedStreamItemModel: CachedStreamsItemModel? = null

    private val _isPaymentWall = MutableLiveData<Boolean>()
    val isPaymentWall: LiveData<Boolean> = _isPaymentWall

    private val _message = SingleLiveEvent<String>()
    val message: LiveData<String> = _message

    private val _error = SingleLiveEvent<String>()
    val error: LiveData<String> = _error.mirrorLiveData()

    /**
     * The update loop checks this before each tick, and onCleared sets it to false.
     */
    private var isActive = false

    init {
        startUIUpdateLoop()
    }

    /**
     * The throwable is not inspected. Clearing the cache stops the update loop from republishing
     * streams from an earlier successful load after Empty is shown.
     */
    private fun handleError(error: Throwable) {
        cachedStreamItemModel = null
        _streamsResult.value = StreamsResult.Empty
    }

    /**
     * Passed as a plain function reference to onSuccess, so it launches its own coroutine to make
     * the suspend calls. A failed subscription lookup counts as no subscription, and if that
     * failure is an UnauthorizedException the user is also treated as logged out, even when
     * isLoggedIn returned true.
     */
    private fun handleSuccess(streams: List<Stream>) {
        viewModelScope.launch {
            var logged = isLoggedIn.execute()
            val subscription = hasSubscription.fetchContentIndex()
            val hasSubscription = when (subscription) {
                is Result.Failure -> {
                    // an unauthorized session counts as logged out
                    if (subscription.error is UnauthorizedException) {
                        logged = false
                    }
                    false
                }
                is Result.Success -> subscription.value
            }
            // Cached before the server time is synced, so later refresh ticks reuse these login
            // and subscription flags rather than querying them again.
            cachedStreamItemModel = CachedStreamsItemModel(streams, logged, hasSubscription)

            val serverNow = getServerTime.sync()
            // isPaymentActive is queried again for each stream, so the mapping follows the current
            // payment state rather than a value captured once.
            val streamModels = streams.map { stream ->
                streamModelMapper.mapStream(
                    stream = stream,
                    isLimitedHouse = hasDesyncedPayment.isPaymentActive(),
                    isLoggedIn = logged,
                    hasSubscription = hasSubscription,
                    timestamp = serverNow
                )
            }

            _streamsResult.value = displayMapper.groupStreams(streamModels)
        }
    }

    /**
     * Any Failure from refreshPayment, whatever its cause, counts as not purchased.
     */
    private suspend fun hasPurchased(): Boolean {
        return when (restoreVideo.refreshPayment()) {
            is Result.Success -> true
            is Result.Failure -> false
        }
    }

    private fun refreshStreams() {
        viewModelScope.launch {
            val serverNow = getServerTime.sync()

            // Only the server time and the payment-active flag can change between ticks, because
            // streams, login and subscription come from the cache.
            cachedStreamItemModel?.let { cached ->
                val streamModels = cached.streams.map { stream ->
                    streamModelMapper.mapStream(
                        stream = stream,
                        isLimitedHouse = hasDesyncedPayment.isPaymentActive(),
                        isLoggedIn = cached.isLoggedIn,
                        hasSubscription = cached.hasSubscription,
                        timestamp = serverNow
                    )
                }

                _streamsResult.value = displayMapper.groupStreams(streamModels)
            }
        }
    }

    fun checkAccess() {

        viewModelScope.launch {
            // payment is active: show the payment wall unless the stream was already purchased

            if (hasDesyncedPayment.isPaymentActive()) {
                // The wall is decided before streams are fetched. The purchase-required message is
                // sent only when the wall is shown.
                if (hasPurchased()) {
                    _isPaymentWall.value = false
                } else {
                    _isPaymentWall.value = true
                    _message.value = context.getString(StringResources.purchaseRequiredMessage)
                }
            } else {
                _isPaymentWall.value = false
            }


            // Streams are fetched whether or not the wall is shown.
            getStreams
                .execute()
                .onFailure(::handleError)
                .onSuccess(::handleSuccess)
        }
    }

    fun purchaseStream(streamId: Int) {

        viewModelScope.launch {

            // A failed load reaches the mapper as null, and the mapper's result decides whether
            // purchase is allowed.
            val geoPurchaseAllowed = getGeoPurchaseAllowed.loadLatestContentIndex()

            geoPurchaseAllowedMapper
                .map(geoPurchaseAllowed.getOrNull())
                .apply {
                    // When purchase is blocked, an error is emitted only if the mapper supplied a
                    // message. The early return skips checkout tracking and payment.
                    if (!allowed) {
                        message?.let {
                            _error.value = it
                        }
                        return@launch
                    }
                }

            trackBeginCheckoutEvent.trackBeginCheckout()
            purchaseVideo
                .processPayment(
                    streamId
                )
                .onSuccess {
                    Logger.d("purchase success: true")
                    trackPurchaseEvent.trackPurchase()
                }
                .onFailure {
                    Logger.d("purchase success: false")
                }

            // Runs after both success and failure, so the wall and the stream list are recomputed
            // from the new payment state.
            checkAccess()
        }
    }

    /**
     * Restore purchases
     */
    fun restorePurchases() {
        // checkAccess starts its own coroutine, so this launch only schedules that call.
        viewModelScope.launch {
            checkAccess()
        }
    }

    /**
     * refreshStreams launches its own coroutine and returns at once, so the 20 000 ms delay runs
     * alongside each refresh rather than after it. The first tick happens during construction,
     * before any cache exists, so nothing is published then.
     */
    private fun startUIUpdateLoop() {
        isActive = true
        viewModelScope.launch {
            while (isActive) {
                refreshStreams()
                delay(20_000)
            }
        }
    }

    fun trackPayPerViewPage() {
        trackPage.trackPage(TrackingPage.PAY_PER_VIEW)
    }

    override fun onCleared() {
        super.onCleared()
        // The loop stops at its next check of isActive.
        isActive = false
    }
}
