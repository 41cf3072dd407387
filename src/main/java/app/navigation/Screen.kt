package app.navigation

/**
 * Data objects compare as singletons and print their own name; only IxneRex carries data.
 */
sealed class Screen {
    data object Main: Screen()

    data object Search: Screen()

    data object Notifications: Screen()

    data object Provider: Screen()

    data class IxneRex(val uefaId: String): Screen()

    data object DeleteAccount: Screen()

    data object ForgetPassword : Screen()

    data object Register : Screen()

    data object FAQ : Screen()
}
