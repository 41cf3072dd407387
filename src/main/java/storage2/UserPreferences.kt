/*
 * Stores per-user app settings: a rating-prompt flag for each RatingType, the selected category, a
 * watched-VOD count, user and provider names, two Long values and the last video id. It opens the
 * same preferences file as DeviceStorage, so its key names must not clash with the keys there.
 * Getters read prefs directly with fixed defaults; setters build a small edit function object and
 * pass it to editPreferences, which applies it to one editor and commits with apply. Each key
 * string appears both in a getter and in its edit object, and the two must match.
 */
package storage2

import android.content.Context
import android.content.SharedPreferences
import app.rating.model.RatingType
import storage.LastRefreshStore

class UserPreferences(context: Context) : LastRefreshStore {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("ZiggoSportTotaalStorage", Context.MODE_PRIVATE)

    private fun editPreferences(edit: (SharedPreferences.Editor) -> Unit) {
        // apply makes the change visible to later reads of prefs at once and writes the file in
        // the background, so no result or failure is reported back to callers.
        prefs.edit().apply { edit(this) }.apply()
    }

    /**
     * Each RatingType has its own boolean key, false until markRatingShown sets it; the when is an
     * expression, so a new enum value must be given a key here before the code compiles.
     */
    override fun isRatingShown(type: RatingType) = when (type) {
        RatingType.EPG -> prefs.getBoolean("ratingShownForEpg", false)
        RatingType.VOD -> prefs.getBoolean("ratingShownForVod", false)
        RatingType.LIVE -> prefs.getBoolean("ratingShownForLive", false)
    }

    /**
     * -1 is returned while no category has been set.
     */
    override fun getSelectedCategory(): Int =
        prefs.getInt("selectedCategory", -1)

    override fun setSelectedCategory(value: Int) =
        editPreferences(SetSelectedCategoryEdit(value))

    override fun markRatingShown(type: RatingType) {
        when (type) {
            RatingType.EPG -> editPreferences(MarkRatingShownEpgEdit)
            RatingType.VOD -> editPreferences(MarkRatingShownVodEdit)
            RatingType.LIVE -> editPreferences(MarkRatingShownLiveEdit)
        }
    }

    override fun getWatchedVod() =
        prefs.getInt("watchedVod", 0)

    override fun setWatchedVod(value: Int) =
        editPreferences(SetWatchedVodEdit(value))

    /**
     * An unset name yields an empty string; the elvis turns a null from getString into the same
     * empty string.
     */
    override fun getUserName(): String =
        prefs.getString("userName", "") ?: ""

    override fun getProviderName(): String =
        prefs.getString("providerName", "") ?: ""

    override fun setUserName(email: String) =
        editPreferences(SetUserNameEdit(email))

    override fun setProviderName(name: String) =
        editPreferences(SetProviderNameEdit(name))

    override fun getUpdatePromptRequired(): Long =
        prefs.getLong("updatePromptRequired", 0)

    override fun setUpdatePromptRequired(value: Long) =
        editPreferences(SetUpdatePromptRequiredEdit(value))

    override fun getLastOpenEpg(): Long =
        prefs.getLong("lastOpenEpg", 0)

    override fun setLastOpenEpg(value: Long) =
        editPreferences(SetLastOpenEpgEdit(value))

    /**
     * contains separates a missing key from a stored 0: with no saved id the result is null, while
     * a saved 0 comes back as 0.
     */
    fun getLastVideoId(): Int? =
        if (prefs.contains("lastVideoId"))
            prefs.getInt("lastVideoId", 0)
        else
            null

    fun setLastVideoId(value: Int) =
        editPreferences(SetLastVideoIdEdit(value))

    /**
     * Removes the key, so getLastVideoId returns null afterwards rather than 0.
     */
    fun clearLastVideoId() = editPreferences(ClearLastVideoIdEdit)

    /**
     * The flag edits hold no value, so they are single objects; edits that carry a value are
     * classes created per call.
     */
    private object MarkRatingShownEpgEdit : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.putBoolean("ratingShownForEpg", true)
        }
    }

    private object MarkRatingShownVodEdit : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.putBoolean("ratingShownForVod", true)
        }
    }

    private object MarkRatingShownLiveEdit : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.putBoolean("ratingShownForLive", true)
        }
    }

    private class SetSelectedCategoryEdit(private val value: Int) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.putInt("selectedCategory", value)
        }
    }

    private class SetWatchedVodEdit(private val value: Int) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.putInt("watchedVod", value)
        }
    }

    private class SetUserNameEdit(private val value: String) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.putString("userName", value)
        }
    }

    private class SetProviderNameEdit(private val value: String) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.putString("providerName", value)
        }
    }

    private class SetUpdatePromptRequiredEdit(private val value: Long) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.putLong("updatePromptRequired", value)
        }
    }

    private class SetLastOpenEpgEdit(private val value: Long) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.putLong("lastOpenEpg", value)
        }
    }

    private class SetLastVideoIdEdit(private val value: Int) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.putInt("lastVideoId", value)
        }
    }

    /**
     * remove deletes the key rather than writing a sentinel, which is what makes contains false in
     * getLastVideoId.
     */
    private object ClearLastVideoIdEdit : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.remove("lastVideoId")
        }
    }

    companion object
}
