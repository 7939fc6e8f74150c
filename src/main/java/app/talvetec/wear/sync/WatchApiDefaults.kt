package app.talvetec.wear.sync

object WatchApiDefaults {
    /** The system property that points the app at its family backend. */
    const val BASE_URL_PROPERTY = "talvetec.api.baseUrl"

    fun baseUrl(): String =
        checkNotNull(System.getProperty(BASE_URL_PROPERTY)) { "$BASE_URL_PROPERTY is not set" }.trimEnd('/')
}
