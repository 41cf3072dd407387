/*
 * On every resume it asks the view model to check the account for the player item passed in its
 * arguments, then reacts to one of two results: a chosen next screen, which it navigates to, or an
 * unchanged-account signal, which makes it go back up. The view model keeps the last account state
 * across resumes, so that state decides which result arrives. The view model is built from the
 * session's component, like the FAQ screen's, and throws IllegalStateException if no session
 * exists.
 */
package nl.pelvelor.sport1.ui.gateway

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ui.helpers.observeOnce
import app.video.player.VideoFragmentArgs
import app.resources.R as res
import app.session2.SessionHolder

// This fragment decides where the user should be taken next:
// the player page, the login page or the register page, or an error dialog.
class VideoGatewayFragment : Fragment(res.layout.fragment_video_gateway) {

    private val viewModel: VideoGatewayViewModel by lazy {
        val session = SessionHolder.getSession()
            ?: throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return session.component().gatewayViewModel() as T
            }
        }
        ViewModelProvider(this, factory)[VideoGatewayViewModel::class.java]
    }

    /**
     * Read from the fragment's arguments as VideoFragmentArgs; playerItem must be present there.
     */
    private val navArgs: VideoFragmentArgs by navArgs()

    /**
     * Also runs when the user returns from the player, login or register screen. Example: first
     * resume with NotLoggedIn goes to Login; back with the account still NotLoggedIn, playerState
     * fires and the gateway navigates up; back after logging in, the state differs and the choice
     * is made again.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadPlayer(navArgs.playerItem)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The emitted value is Unit and is ignored; only its arrival matters.
        viewModel.playerState.observeOnce(viewLifecycleOwner) {
            findNavController().navigateUp()
        }

        viewModel.navigation.observeOnce(viewLifecycleOwner, ::navigateToNextScreen)
    }

    private fun navigateToNextScreen(nextScreen: NextScreen) {
        when (nextScreen) {
            NextScreen.Login ->
                findNavController().navigate(VideoGatewayDirections.loginAction())
            NextScreen.Register ->
                findNavController().navigate(VideoGatewayDirections.registerAction())
            is NextScreen.Player ->
                findNavController().navigate(VideoGatewayDirections.toVideoAction(nextScreen.item))
            // navigateUp runs right after show, without waiting for the OK button.
            NextScreen.ShowError -> {
                AlertDialog.Builder(requireContext())
                    .setMessage(res.string.msg_content_not_available)
                    .setPositiveButton(res.string.dialog_ok_label, ::dismissDialog)
                    .create()
                    .show()
                findNavController().navigateUp()
            }
        }
    }

    /**
     * Its parameters match DialogInterface.OnClickListener so it can be passed as a method
     * reference; the button index i is not used.
     */
    private fun dismissDialog(dialog: DialogInterface, i: Int) {
        dialog.dismiss()
    }
}
