package app.clip.model

import nl.pelvelor.sport1.ui.clips.model.ClipModel

/** The clips of a category, and the categories. */
data class VideoModel(
    val clips: List<ClipModel>,
    val categories: List<CategoryModel>,
)
