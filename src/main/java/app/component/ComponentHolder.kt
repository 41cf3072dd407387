/*
 * Holds one process-wide SdkComponent, which is null until setComponent stores one.
 */
package app.component

object ComponentHolder {
    private var component: SdkComponent? = null

    fun setComponent(component: SdkComponent) {
        this.component = component
    }
}
