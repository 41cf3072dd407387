/*
 * Builds the two navigation actions the provider screen can take, each pairing a fixed action id
 * with a Bundle of arguments. Callers only receive NavDirections from the companion factories,
 * never the private data classes.
 */
package nl.pelvelor.sport1.ui.login.provider

import android.os.Bundle
import androidx.navigation.NavDirections
import app.resources.R

public class ProviderFragmentDirections private constructor() {
  private data class ActionProviderFragmentToLoginStandardFragment(
    public val providerId: Int,
    public val providerName: String,
    public val isStandard: Boolean
  ) : NavDirections {
    public override val actionId: Int = R.id.action_providerFragment_to_loginStandardFragment

    /**
     * A new Bundle is built on each read, and its string keys must match what the standard login
     * destination reads back.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("providerId", this.providerId)
        result.putString("providerName", this.providerName)
        result.putBoolean("isStandard", this.isStandard)
        return result
      }
  }

  private data class ActionProviderFragmentToLoginWebFragment(
    public val url: String,
    public val providerName: String,
    public val providerId: Int
  ) : NavDirections {
    public override val actionId: Int = R.id.action_providerFragment_to_loginWebFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("url", this.url)
        result.putString("providerName", this.providerName)
        result.putInt("providerId", this.providerId)
        return result
      }
  }

  public companion object {
    public fun actionToLoginStandard(
      providerId: Int,
      providerName: String,
      isStandard: Boolean
    ): NavDirections =
        ActionProviderFragmentToLoginStandardFragment(providerId, providerName, isStandard)

    /**
     * Unlike actionToLoginStandard, the url comes first and providerId comes last, so the caller's
     * named arguments keep the two from being swapped.
     */
    public fun actionToLoginWeb(
      url: String,
      providerName: String,
      providerId: Int
    ): NavDirections = ActionProviderFragmentToLoginWebFragment(url, providerName, providerId)
  }
}
