package api

/**
 * The one setting that points the app's base URLs at another backend: when the system property
 * `sport1.backend` is set (e.g. `http://127.0.0.1:8080`), `https://HOST/PATH` becomes
 * `${sport1.backend}/HOST/PATH`; otherwise the URL stays as the code gives it.
 */
fun backendUrl(url: String): String {
    val backend = System.getProperty("sport1.backend") ?: return url
    return backend.trimEnd('/') + "/" + url.substringAfter("://")
}
