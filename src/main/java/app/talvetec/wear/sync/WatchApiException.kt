package app.talvetec.wear.sync

/** A non-2xx answer from the backend, with its HTTP status and the backend's error code. */
class WatchApiException(val status: Int, val code: String, message: String) : Exception(message)
