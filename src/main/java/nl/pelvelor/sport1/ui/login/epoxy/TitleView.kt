/*
 * Shows a header line whose text comes from a string resource id, inflated into this layout at
 * construction.
 */
package nl.pelvelor.sport1.ui.login.epoxy

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.TitleBinding

/**
 * A View which shows a header textView.
 */
class TitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: TitleBinding = TitleBinding.inflate(LayoutInflater.from(context), this)

    fun setTitle(@StringRes stringId: Int) {
        // The id is resolved with this view's context, so it must name an existing string
        // resource.
        binding.title.text = context.getString(stringId)
    }
}
