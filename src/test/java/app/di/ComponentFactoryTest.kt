/*
 * Builds the component from a Robolectric activity and the application, then calls each public
 * method of SdkComponent's class by reflection. Every result must be an instance of its method's
 * declared return type.
 */
package app.di

import androidx.fragment.app.FragmentActivity
import app.component.SdkComponent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The graph builds every object the screens ask for, of the type they cast it to. */
@RunWith(RobolectricTestRunner::class)
class ComponentFactoryTest {

    @Test
    fun everyProvisionBuildsItsClass() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).create().get()
        val component = ComponentFactory.factory().create(RuntimeEnvironment.getApplication(), activity)
        for (provision in SdkComponent::class.java.methods) {
            val made = provision.invoke(component)
            // The method name is the assertion message, so a failure names the method; a null
            // result also fails, because isInstance(null) is false.
            assertTrue(provision.name, provision.returnType.isInstance(made))
        }
    }
}
