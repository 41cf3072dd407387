/*
 * Lists streams for ordering and turns each stream button tap into a login, purchase, playback or
 * explanatory dialog. Three view models and a player item mapper come lazily from the session
 * component on first use. The purchase model is scoped to this fragment, and the order and
 * navigation models to the activity. onViewCreated binds the view, attaches the stream
 * controller's adapter, subscribes to the view models and wires the restore button, and onResume
 * rechecks access each time the fragment returns. All screen changes are sent as events through
 * the navigation view model.
 */
package nl.pelvelor.sport1.ui.order

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.binding.ContentListBinding
import app.cast.PlayerItemMapper
import com.google.android.material.snackbar.Snackbar
import ui.helpers.observeOnce
import app.main.NavigationViewModel
import app.navigation.NavigationEvent
import app.navigation.Screen
import nl.pelvelor.sport1.ui.order.epoxy.StreamController
import app.access.AccessMethod
import app.access.AccessStatus
import app.access.StreamActionButton
import app.access.StreamsResult as StreamDisplay
import app.access.StreamInfo
import app.access.StreamModel
import app.purchase.PurchaseViewModel
import app.resources.R
import app.session2.SessionHolder
import order.OrderViewModel

class OrderFragment : Fragment(R.layout.fragment_order) {
    /**
     * Non-null only between onViewCreated and onDestroyView. Every use goes through a safe call,
     * so callbacks that arrive outside that window do nothing.
     */
    private var binding: ContentListBinding? = null

    /**
     * Built on first access, and error() throws IllegalStateException if no session exists yet.
     * The factory ignores modelClass and always returns the component's purchase view model. It is
     * stored in this fragment's ViewModelStore, unlike the other two, which live in the activity's
     * store.
     */
    private val purchaseViewModel: PurchaseViewModel by lazy {
        val session = SessionHolder.getSession()
            ?: error("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                session.component.purchaseViewModel() as T
        })[PurchaseViewModel::class.java]
    }

    private val navigationViewModel: NavigationViewModel by lazy {
        val session = SessionHolder.getSession()
            ?: error("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                session.component.navigationViewModel() as T
        })[NavigationViewModel::class.java]
    }

    private val orderViewModel: OrderViewModel by lazy {
        val session = SessionHolder.getSession()
            ?: error("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                session.component.orderViewModel() as T
        })[OrderViewModel::class.java]
    }

    /**
     * Not a ViewModel, so it is taken straight from the component once. Only dispatchWatch uses
     * it.
     */
    private val playerItemMapper: PlayerItemMapper by lazy {
        val session = SessionHolder.getSession()
            ?: error("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        session.component.playerItemMapper()
    }

    /**
     * Created with the fragment rather than the view, so it survives view recreation. bindAdapter
     * reattaches its adapter every time onViewCreated runs.
     */
    private val streamController = StreamController(::onStreamButtonClicked)

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ContentListBinding.bind(view)
        // binding is assigned above before bindAdapter and setupClickListeners run, because both
        // read it and silently skip their work when it is null.
        purchaseViewModel.trackPayPerViewPage()
        bindAdapter()
        observeViewModels()
        setupClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so access is checked again after returning from the login,
        // register or subscription screens this fragment opens.
        purchaseViewModel.checkAccess()
    }

    /**
     * Offers three choices: the neutral button cancels, the negative button opens Register and the
     * positive button opens Provider.
     */
    private fun showFreeDialog() {
        AlertDialog.Builder(requireContext(), R.style.DialogTheme)
            .setTitle(R.string.dialog_title)
            .setMessage(R.string.free_stream_message)
            .setNeutralButton(R.string.cancel, ::dismissFreeDialog)
            .setNegativeButton(R.string.register, ::onFreeRegisterClicked)
            .setPositiveButton(R.string.login, ::onFreeLoginClicked)
            .create()
            .show()
    }

    private fun dismissFreeDialog(
        dialog: DialogInterface,
        which: Int
    ) {
        dialog.dismiss()
    }

    private fun onFreeRegisterClicked(dialog: DialogInterface, which: Int) {
        dispatchRegister()
        dialog.dismiss()
    }

    private fun dispatchRegister() {
        navigationViewModel.navigate(NavigationEvent.NavigateFragment(Screen.Register))
    }

    private fun onFreeLoginClicked(dialog: DialogInterface, which: Int) {
        dispatchLogin()
        dialog.dismiss()
    }

    private fun dispatchLogin() {
        navigationViewModel.navigate(NavigationEvent.NavigateFragment(Screen.Provider))
    }

    private fun showPaidDialog(status: AccessStatus) {
        // Only PAID produces a dialog. Any other status passed in from a StreamInfo is ignored.
        if (status == AccessStatus.PAID) {
            AlertDialog.Builder(requireContext(), R.style.DialogTheme)
                .setTitle(R.string.dialog_title)
                .setMessage(R.string.paid_stream_message)
                .setPositiveButton(R.string.ok, ::dismissPaidDialog)
                .create()
                .show()
        }
    }

    private fun dismissPaidDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun dispatchWatch(model: StreamActionButton) {
        // The uefaId decides the route. When it is non-null, the IxneRex screen opens with that
        // id. When it is null, the mapper builds a player item and a video navigation event is
        // sent instead.
        val nav = if (model.uefaId != null) {
            NavigationEvent.NavigateFragment(Screen.IxneRex(model.uefaId))
        } else {
            val item = playerItemMapper.createStreamPlayerItem(model)
            NavigationEvent.NavigateVideo(item)
        }
        navigationViewModel.navigate(nav)
    }

    // Shows exactly one of list, spinner, empty message or error message for the current state.
    private fun updateStreamState(result: StreamDisplay) {
        // If the view is already gone, no visibility changes.
        binding?.let { target ->
            when (result) {
                StreamDisplay.Empty -> {
                    target.leftLabel.visibility = View.VISIBLE
                    target.progressBar.visibility = View.GONE
                    target.rightLabel.visibility = View.GONE
                    target.itemList.visibility = View.GONE
                }

                StreamDisplay.Loading -> {
                    target.progressBar.visibility = View.VISIBLE
                    target.leftLabel.visibility = View.GONE
                    target.rightLabel.visibility = View.GONE
                    target.itemList.visibility = View.GONE
                }

                is StreamDisplay.Success -> {
                    target.itemList.visibility = View.VISIBLE
                    target.leftLabel.visibility = View.GONE
                    target.rightLabel.visibility = View.GONE
                    target.progressBar.visibility = View.GONE
                }

                // Any StreamDisplay value not matched here falls to the else branch and leaves the
                // visibilities as they were.
                StreamDisplay.Failure -> {
                    target.rightLabel.visibility = View.VISIBLE
                    target.progressBar.visibility = View.GONE
                    target.leftLabel.visibility = View.GONE
                    target.itemList.visibility = View.GONE
                }

                else -> Unit
            }
        }
    }

    private fun onBlockPurchase(geoMessage: String) {
        // Unlike the other dialogs, the message text comes from the purchase view model's error
        // stream, not from a resource.
        val builder = AlertDialog.Builder(requireContext(), R.style.DialogTheme)
        builder.setTitle(R.string.dialog_title)
            .setMessage(geoMessage)
            .setPositiveButton(R.string.ok, ::dismissGeoDialog)
        builder.create()
        builder.show()
    }

    private fun dismissGeoDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onPaymentError(hasError: Boolean) {
        binding?.let {
            // The status text and the restore button are shown or hidden together, following the
            // payment wall flag.
            it.statusText.visibility = if (hasError) View.VISIBLE else View.GONE
            it.actionButton.visibility = if (hasError) View.VISIBLE else View.GONE
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they are registered again each time the view
     * is recreated.
     */
    private fun observeViewModels() {
        purchaseViewModel.streamsResult.observeOnce(viewLifecycleOwner, ::onStreams)
        purchaseViewModel.isPaymentWall.observeOnce(viewLifecycleOwner, ::onPaymentError)
        purchaseViewModel.message.observeOnce(viewLifecycleOwner, ::showError)
        purchaseViewModel.error.observeOnce(viewLifecycleOwner, ::onBlockPurchase)
        // Purchase clicks from the activity-scoped order view model feed straight into
        // purchaseStream, the same call the PAY action makes.
        orderViewModel.purchaseClicks().observeOnce(viewLifecycleOwner, purchaseViewModel::purchaseStream)
    }

    /**
     * A StreamActionButton is dispatched by its AccessMethod, and a StreamInfo shows the paid
     * dialog. Any other action type is ignored.
     */
    private fun onStreamButtonClicked(streamModel: StreamModel) {
        val action = streamModel.actionType
        when (action) {
            is StreamActionButton -> {
                handleModelAction(action)
            }
            is StreamInfo -> {
                showPaidDialog(action.state)
            }
            else -> { }
        }
    }

    private fun setupClickListeners() {
        binding?.let {
            // Tapping the button visible under the payment wall asks the purchase view model to
            // restore purchases.
            it.actionButton.setOnClickListener { purchaseViewModel.restorePurchases() }
        }
    }

    private fun showGoOnlyDialog(model: StreamActionButton) {
        with(AlertDialog.Builder(requireContext(), R.style.DialogTheme)) {
            setTitle(R.string.dialog_title)
            setMessage(R.string.go_only_message)
            // The positive button's label and handler depend on model.isLoggedIn.
            // setPositiveAction returns the same builder, so the chained calls below still apply.
            setPositiveAction(model)
            setNegativeButton(R.string.cancel, ::dismissGoOnlyDialog)
            create()
            show()
        }
    }

    private fun AlertDialog.Builder.setPositiveAction(model: StreamActionButton): AlertDialog.Builder {
        // Logged-in users get the settings label and go to the subscription screen. Everyone else
        // gets the login label and goes to the provider screen.
        val text = if (model.isLoggedIn) R.string.go_only_settings else R.string.go_only_login
        val onClick = if (model.isLoggedIn) ::confirmPurchase else ::onDialogLoginClicked
        return setPositiveButton(text, onClick)
    }

    private fun confirmPurchase(dialog: DialogInterface, which: Int) {
        // Opens the subscription screen with default arguments, then closes the dialog.
        navigationViewModel.navigate(NavigationEvent.NavigateSubscription())
        dialog.dismiss()
    }

    private fun dismissGoOnlyDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onDialogLoginClicked(dialog: DialogInterface, which: Int) {
        dispatchLogin()
        dialog.dismiss()
    }

    private fun handleModelAction(model: StreamActionButton) {
        // For example, a PAY action with streamId 7 calls purchaseStream(7). AccessMethod values
        // not listed here do nothing.
        when (model.action) {
            AccessMethod.LOGIN -> dispatchLogin()
            AccessMethod.PAY -> purchaseViewModel.purchaseStream(model.streamId)
            AccessMethod.WATCH -> dispatchWatch(model)
            AccessMethod.GO_ONLY -> showGoOnlyDialog(model)
            AccessMethod.FREE -> {
                showFreeDialog()
            }
            else -> {}
        }
    }

    private fun onStreams(result: StreamDisplay) {
        updateStreamState(result)
        if (result is StreamDisplay.Success) {
            // Data is set only on Success. In the other states the list is hidden, but the
            // controller keeps its previous data.
            streamController.setData(result.modelMap)
        }
    }

    private fun bindAdapter() {
        // This attaches the fragment-lifetime controller's adapter to the new list, so models set
        // before a view recreation are shown again.
        binding?.itemList?.adapter = streamController.adapter
    }

    private fun showError(message: String) {
        // The snackbar is anchored to leftLabel. With no view, the message is dropped.
        binding?.leftLabel?.let {
            Snackbar.make(it, message, Snackbar.LENGTH_LONG).show()
        }
    }
}
