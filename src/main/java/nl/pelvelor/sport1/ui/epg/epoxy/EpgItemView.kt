/*
 * Row view for one programme. setModel fills the texts, colours, background, progress bar, alpha
 * and padding from an EpgItemModel, and keeps the model for onDraw and for clicks. A currently
 * playing item gets the highlight colour and background, a visible progress bar, full opacity and
 * a vertical line drawn at its left edge. A future item is fully opaque, and any other item is
 * drawn at half opacity.
 */
package nl.pelvelor.sport1.ui.epg.epoxy

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.ProgressItemBinding
import app.epg.cache.EpgItemModel
import app.resources.ColorResources
import app.resources.DimenResources
import app.resources.DrawableResources

class EpgItemView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ProgressItemBinding
    private val linePaint = Paint().apply {
        color = ContextCompat.getColor(context, ColorResources.color_a)
        strokeWidth = resources.getDimension(DimenResources.dimen_c)
    }

    private var model: EpgItemModel? = null

    init {
        // The layout is inflated with this view as its parent, so its views become this view's
        // children.
        binding = ProgressItemBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setModel(model: EpgItemModel) {
        this.model = model
        binding.detailText.text = model.startTimeDisplayText
        val startTextColor = ContextCompat.getColor(context, if (model.isCurrentlyPlaying) ColorResources.color_g else ColorResources.color_f)
        binding.detailText.setTextColor(startTextColor)
        binding.subtitleText.text = model.name
        // INVISIBLE keeps the footer's space, so non-live rows lay out the same as live ones.
        binding.footerText.visibility = if (model.live) View.VISIBLE else View.INVISIBLE
        binding.titleText.text = model.duration
        setBackground(ContextCompat.getDrawable(context, if (model.isCurrentlyPlaying) DrawableResources.drawable_d else DrawableResources.drawable_c))
        binding.progressBar.visibility = if (model.isCurrentlyPlaying) View.VISIBLE else View.INVISIBLE
        binding.progressBar.progress = model.currentlyPlayingProgress
        // For example, an item that has ended and is not playing gets 0.5.
        alpha = if (model.isCurrentlyPlaying || model.isFutureItem) 1f else 0.5f
        resources.getDimensionPixelOffset(if (model.isCurrentlyPlaying) DimenResources.dimen_b else DimenResources.dimen_b).apply {
            setPadding(paddingLeft, this, paddingRight, this)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (model?.isCurrentlyPlaying == true) {
            // Draw the colored line
            val startX = linePaint.strokeWidth / 2f
            canvas.drawLine(startX, 0f, startX, height.toFloat(), linePaint)
        }
    }

    fun setClickListener(listener: EpgItemController.ItemClickListener?) {
        // The lambda reads model when the click happens, so it uses the model from the latest
        // setModel, even one set after this call; with no model yet, a click does nothing.
        binding.root.setOnClickListener { onViewClicked(model, listener, it) }
    }

    companion object {
        private fun onViewClicked(model: EpgItemModel?, listener: EpgItemController.ItemClickListener?, view: View) {
            model?.let { listener?.onItemClick(epgItemModel = it) }
        }
    }
}
