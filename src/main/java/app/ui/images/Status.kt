/*
 * Holds an enabled flag with a count; DEFAULT is disabled with a count of zero.
 */
package app.ui.images

class Status(val enabled: Boolean, val count: Int) {

    companion object {
        @JvmField
        val DEFAULT = Status(false, 0)
    }

}
