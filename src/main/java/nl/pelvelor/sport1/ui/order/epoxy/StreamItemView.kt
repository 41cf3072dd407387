/*
 * Draws one stream row. The time and title always fill fixed text fields, and the model's action
 * type picks either a labelled button or a status text, hiding the other. Labels come from the
 * button's access method or the info's status, resolved through context.getString. Clicks pass the
 * bound model to buttonClickListener, from the button or, for info rows, from the whole row.
 */
package nl.pelvelor.sport1.ui.order.epoxy

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.access.AccessMethod
import app.access.AccessStatus
import app.access.StreamActionButton
import app.access.StreamInfo
import app.access.StreamModel
import app.binding.ButtonPanelBinding
import app.resources.StringResources

class StreamItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ButtonPanelBinding

    /**
     * Read only when a click happens, not in setModel, so it may be assigned before or after
     * binding; while null, clicks do nothing.
     */
    var buttonClickListener: ((StreamModel) -> Unit)? = null

    init {
        binding = ButtonPanelBinding.inflate(LayoutInflater.from(context), this@StreamItemView)
    }

    private fun labelForButton(button: StreamActionButton): String {
        // This when is used as a value and has no else branch, so a new AccessMethod value needs a
        // label here before the code compiles.
        return context.getString(
            when (button.action) {
                AccessMethod.LOGIN -> StringResources.loginLabel
                AccessMethod.WATCH -> StringResources.watchLabel
                AccessMethod.GO_ONLY -> StringResources.goOnlyLabel
                AccessMethod.PAY -> StringResources.loginLabel
                AccessMethod.FREE -> StringResources.freeLabel
            }
        )
    }

    private fun labelForStatus(info: StreamInfo): String {
        return context.getString(
            when (info.state) {
                AccessStatus.PAID -> StringResources.paidLabel
                AccessStatus.FREE -> StringResources.freeLabel
                AccessStatus.BLOCKED -> StringResources.blockedLabel
            }
        )
    }

    /**
     * Both show methods set both views' visibility, so a reused row never keeps the view from its
     * previous model.
     */
    private fun showButton(label: String) {
        binding.titleText.visibility = GONE
        binding.button.visibility = VISIBLE
        binding.button.text = label
    }

    private fun showInfo(label: String) {
        binding.button.visibility = GONE
        binding.titleText.visibility = VISIBLE
        binding.titleText.text = label
    }

    fun setModel(model: StreamModel) {
        binding.subtitleText.text = model.time
        binding.footerText.text = model.title

        when (model.actionType) {
            is StreamActionButton -> showButton(labelForButton(model.actionType))
            is StreamInfo -> showInfo(labelForStatus(model.actionType))
        }

        // Set on every bind, even when the button is hidden, so the lambda always holds the
        // current model.
        binding.button.setOnClickListener { buttonClickListener?.invoke(model) }
        // Info rows have no visible button, so the whole row is clickable; a button row clears it
        if (model.actionType is StreamInfo) {
            setOnClickListener { buttonClickListener?.invoke(model) }
        } else {
            // Recycled views would otherwise keep a row listener left by an earlier info model.
            setOnClickListener(null)
        }
    }
}
