/*
 * Accepts an email only when non-null, non-empty and matching Android's EMAIL_ADDRESS pattern.
 */
package validation

import android.util.Patterns

class EmailValidator {
    fun validate(email: CharSequence?): Boolean =
        !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
