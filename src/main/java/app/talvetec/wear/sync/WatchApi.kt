/*
 * Exposes each backend endpoint as a suspend function built on call, which makes the HTTP request
 * on the IO dispatcher and returns the raw body bytes. JSON endpoints decode those bytes and pass
 * the object to WatchScreen parsers. today, snapshot and postCommand implement WatchGateway, and
 * today keeps only the views of the parsed screen. Each request opens its own connection, which is
 * disconnected before call returns.
 */
package app.talvetec.wear.sync

import app.talvetec.wear.domain.TodayScreen
import app.talvetec.wear.domain.TodayTaskView
import app.talvetec.wear.domain.WatchScreen
import app.talvetec.wear.domain.WatchSession
import app.talvetec.wear.domain.WatchSnapshot
import app.talvetec.wear.domain.WatchSummary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The family backend over HTTP: JSON bodies, the device token as a bearer. An answer that isn't
 * 2xx throws [WatchApiException]; a network failure stays an ordinary exception.
 */
class WatchApi(private val baseUrl: String) : WatchGateway {
    /**
     * Pairing sends no token. getString throws JSONException if token, familyId, childId or
     * deviceId is missing, while a missing displayName falls back to Friend.
     */
    suspend fun redeem(code: String): WatchSession {
        val json = JSONObject(call("POST", "/v1/watch/pair", null, JSONObject().put("code", code).toString()).decodeToString())
        return WatchSession(
            token = json.getString("token"),
            familyId = json.getString("familyId"),
            childId = json.getString("childId"),
            deviceId = json.getString("deviceId"),
            displayName = json.optString("displayName", "Friend"),
        )
    }

    suspend fun todayScreen(token: String): TodayScreen = WatchScreen.parseTodayScreen(get(token, "/v1/watch/today"))

    override suspend fun today(token: String): List<TodayTaskView> = todayScreen(token).views

    suspend fun summary(token: String, childId: String): WatchSummary =
        WatchScreen.parseSummary(get(token, "/v1/watch/summary?childId=${encode(childId)}"))

    override suspend fun snapshot(token: String): WatchSnapshot = WatchScreen.parseSnapshot(get(token, "/v1/watch/snapshot"))

    suspend fun markRead(token: String, noteId: String) {
        call("POST", "/v1/watch/notes/${encode(noteId)}/read", token, "{}")
    }

    /**
     * payloadJson is parsed rather than inserted as text, so a payload that is not a JSON object
     * throws JSONException before any request is made.
     */
    override suspend fun postCommand(token: String, operationType: String, payloadJson: String) {
        val body = JSONObject().put("operationType", operationType).put("payload", JSONObject(payloadJson))
        call("POST", "/v1/watch/commands", token, body.toString())
    }

    /**
     * The picture comes back as raw bytes, undecoded, with both ids encoded into the path and
     * query.
     */
    suspend fun rewardPicture(token: String, rewardId: String, pictureRef: String): ByteArray =
        call("GET", "/v1/watch/rewards/${encode(rewardId)}/picture?ref=${encode(pictureRef)}", token, null)

    private suspend fun get(token: String, path: String) = JSONObject(call("GET", path, token, null).decodeToString())

    /**
     * Form-encodes the value so that slashes, ampersands and question marks cannot split the path
     * or the query.
     */
    private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")

    private suspend fun call(method: String, path: String, token: String?, body: String?): ByteArray =
        withContext(Dispatchers.IO) {
            val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = method
                // Connecting may take up to 10 s and each read up to 15 s; going past either
                // throws SocketTimeoutException, not WatchApiException.
                connection.connectTimeout = 10_000
                connection.readTimeout = 15_000
                token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
                if (body != null) {
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    connection.outputStream.use { it.write(body.toByteArray()) }
                }
                val status = connection.responseCode
                if (status !in 200..299) {
                    // A failure to read or parse the error body, such as a null errorStream or
                    // non-JSON text, leaves an empty object. code is then empty and the message
                    // falls back to the status, for example HTTP 503.
                    val error = runCatching {
                        JSONObject(connection.errorStream.readBytes().decodeToString()).optJSONObject("error")
                    }.getOrNull() ?: JSONObject()
                    throw WatchApiException(status, error.optString("code"), error.optString("message", "HTTP $status"))
                }
                connection.inputStream.use { it.readBytes() }
            } finally {
                connection.disconnect()
            }
        }
}
