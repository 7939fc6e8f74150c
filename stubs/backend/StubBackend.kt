// A stand-in for the family backend that the watch app talks to; it is not the real server.
// Written from what the app's WatchApi sends and what its response parsers read.
package stubbackend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

private val CODE_PATTERN = Regex("^[A-HJ-NP-Z2-9]{6,12}$")
private const val MAX_FAILED_PAIRS = 5

private class ApiError(val status: Int, val code: String, override val message: String) : Exception(message)

private class Reply(val status: Int, val body: ByteArray, val type: String)

private class Device(val token: String, val deviceId: String, var revoked: Boolean)

internal class PairingCode(val code: String, val expiresAt: Instant) {
    var used = false
}

private fun JSONObject.str(key: String): String? = if (isNull(key)) null else optString(key)

private fun JSONObject.objects(key: String): List<JSONObject> {
    val array = optJSONArray(key) ?: return emptyList()
    return (0 until array.length()).mapNotNull { array.optJSONObject(it) }
}

private fun JSONObject.pick(vararg keys: String): JSONObject =
    JSONObject().also { out -> keys.forEach { key -> opt(key)?.let { out.put(key, it) } } }

private fun json(body: JSONObject, status: Int = 200) =
    Reply(status, body.toString().toByteArray(), "application/json; charset=utf-8")

private fun notFound(message: String = "not found") = ApiError(404, "NOT_FOUND", message)

private fun validation(message: String) = ApiError(400, "VALIDATION", message)

class StubBackend(data: JSONObject, private val baseDir: File) {
    private val lock = Any()
    private val root = JSONObject(data.toString())
    private val family = root.optJSONObject("family") ?: JSONObject()
    private val child = root.optJSONObject("child") ?: JSONObject()
    private val mode = root.optJSONObject("mode") ?: JSONObject()
    private val stars = root.optJSONObject("stars") ?: JSONObject()

    private val familyId = family.str("id") ?: "fam-1"
    private val locale = family.str("locale") ?: "en"
    private val childId = child.str("id") ?: "child-1"
    private val childName = child.str("displayName") ?: "Friend"
    private val activeMode = mode.str("activeMode") ?: "free"
    private val modeSource = mode.str("modeSource") ?: "manual"
    private val customModeId = mode.str("customModeId")

    private val customModes = family.objects("customModes")
    private val occurrences = root.objects("occurrences")
    private val notes = root.objects("notes")
    private val badges = root.objects("badges")
    private val challenges = root.objects("challenges")
    private val rewards = root.objects("rewards")
    internal val pairingCodes = root.objects("pairingCodes")
        .map { PairingCode(it.getString("code"), Instant.parse(it.getString("expiresAt"))) }
    private val devices = root.objects("devices")
        .map { Device(it.getString("token"), it.getString("deviceId"), it.optBoolean("revoked")) }
        .toMutableList()

    private var available = stars.optInt("available")
    private var earned = stars.optInt("earned")
    private val appliedOperations = mutableSetOf<String>()
    private var failedPairs = 0

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    val baseUrl: String
        get() = "http://127.0.0.1:${checkNotNull(server) { "not started" }.address.port}"

    fun start(port: Int = 0): StubBackend {
        val pool = Executors.newCachedThreadPool { task -> Thread(task, "stub-backend").apply { isDaemon = true } }
        val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        httpServer.createContext("/") { handle(it) }
        httpServer.executor = pool
        httpServer.start()
        server = httpServer
        executor = pool
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdown()
        server = null
        executor = null
    }

    fun revoke(deviceId: String): Boolean = synchronized(lock) {
        devices.filter { it.deviceId == deviceId }.onEach { it.revoked = true }.isNotEmpty()
    }

    fun codes(): List<String> = pairingCodes.map { it.code }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            route(exchange)
        } catch (e: ApiError) {
            json(JSONObject().put("error", JSONObject().put("code", e.code).put("message", e.message)), e.status)
        } catch (e: Exception) {
            json(JSONObject().put("error", JSONObject().put("code", "INTERNAL").put("message", e.toString())), 500)
        }
        exchange.responseHeaders.set("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.status, reply.body.size.toLong())
        exchange.responseBody.use { it.write(reply.body) }
    }

    private fun route(exchange: HttpExchange): Reply {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path.trim('/').split('/')
        fun at(vararg parts: String?) =
            path.size == parts.size && parts.indices.all { parts[it] == null || parts[it] == path[it] }

        if (method == "POST" && at("stub", "devices", null, "revoke")) {
            if (!revoke(path[2])) throw notFound("unknown device")
            return json(JSONObject())
        }
        if (method == "POST" && at("v1", "watch", "pair")) {
            return json(pair(exchange.requestBody.readBytes().decodeToString()))
        }
        if (path.size < 3 || path[0] != "v1" || path[1] != "watch") throw notFound()
        authenticate(exchange)
        return when {
            method == "GET" && at("v1", "watch", "today") -> json(today())
            method == "GET" && at("v1", "watch", "summary") -> json(summary(query(exchange)["childId"]))
            method == "GET" && at("v1", "watch", "snapshot") -> json(snapshot())
            method == "POST" && at("v1", "watch", "notes", null, "read") -> json(markRead(path[3]))
            method == "POST" && at("v1", "watch", "commands") -> json(command(readJson(exchange)))
            method == "GET" && at("v1", "watch", "rewards", null, "picture") ->
                picture(path[3], query(exchange)["ref"])
            else -> throw notFound()
        }
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val parts = it.split('=', limit = 2)
            URLDecoder.decode(parts[0], Charsets.UTF_8) to URLDecoder.decode(parts.getOrElse(1) { "" }, Charsets.UTF_8)
        }

    private fun readJson(exchange: HttpExchange): JSONObject =
        runCatching { JSONObject(exchange.requestBody.readBytes().decodeToString()) }
            .getOrElse { throw validation("body must be a JSON object") }

    private fun authenticate(exchange: HttpExchange) {
        val header = exchange.requestHeaders.getFirst("Authorization").orEmpty()
        val token = if (header.startsWith("Bearer ")) header.removePrefix("Bearer ").trim() else null
        val revoked = synchronized(lock) { devices.find { it.token == token }?.revoked }
            ?: throw ApiError(401, "UNAUTHENTICATED", "missing or unknown token")
        if (revoked) throw ApiError(401, "DEVICE_REVOKED", "this watch has been unpaired")
    }

    private fun pair(body: String): JSONObject = synchronized(lock) {
        if (failedPairs >= MAX_FAILED_PAIRS) throw ApiError(429, "RATE_LIMITED", "too many pairing attempts")
        fun fail(status: Int, code: String, message: String): Nothing {
            failedPairs++
            throw ApiError(status, code, message)
        }
        val code = runCatching { JSONObject(body).str("code") }.getOrNull()?.trim().orEmpty()
        if (!CODE_PATTERN.matches(code)) fail(400, "VALIDATION", "malformed pairing code")
        val entry = pairingCodes.find { it.code == code } ?: fail(404, "NOT_FOUND", "unknown pairing code")
        if (entry.used) fail(409, "CHALLENGE_CONSUMED", "pairing code already used")
        if (entry.expiresAt.isBefore(Instant.now())) fail(410, "EXPIRED_CHALLENGE", "pairing code expired")
        entry.used = true
        val device = Device(UUID.randomUUID().toString(), "dev-" + UUID.randomUUID().toString().take(8), false)
        devices += device
        JSONObject()
            .put("token", device.token)
            .put("familyId", familyId)
            .put("childId", childId)
            .put("deviceId", device.deviceId)
            .put("displayName", childName)
    }

    private fun today(): JSONObject = synchronized(lock) {
        val views = occurrences.map { occurrence ->
            val starValue = occurrence.optInt("starValue")
            JSONObject()
                .put("occurrence", JSONObject()
                    .put("id", occurrence.optString("id"))
                    .put("status", occurrence.str("status") ?: "eligible"))
                .put("definition", JSONObject()
                    .put("title", occurrence.optString("title"))
                    .put("emoji", occurrence.optString("emoji"))
                    .put("starValue", starValue)
                    .put("requirePhotoProof", occurrence.optBoolean("requirePhotoProof"))
                    .put("presentationMode", occurrence.str("presentationMode") ?: "always"))
                .put("starValue", starValue)
                .apply { occurrence.str("routine")?.let { put("routine", JSONObject().put("title", it)) } }
        }
        JSONObject()
            .put("activeMode", activeMode)
            .put("modeSource", modeSource)
            .apply { customModeId?.let { put("customModeId", it) } }
            .put("views", JSONArray(views))
    }

    private fun summary(requestedChildId: String?): JSONObject = synchronized(lock) {
        if (requestedChildId != childId) throw ApiError(403, "FORBIDDEN", "not this watch's child")
        JSONObject()
            .put("totals", JSONObject().put("available", available).put("earned", earned))
            .put("streaks", JSONObject()
                .put("current", stars.optInt("streak"))
                .put("longest", stars.optInt("longest")))
            .put("badges", JSONArray(badges.map {
                it.pick("id", "title", "earnedOn").put("isNew", it.optBoolean("isNew"))
            }))
            .put("challenges", JSONArray(challenges.map {
                it.pick("challengeId", "title", "emoji")
                    .put("current", it.optInt("current"))
                    .put("target", it.optInt("target"))
                    .put("met", it.optBoolean("met"))
            }))
    }

    private fun snapshot(): JSONObject = synchronized(lock) {
        val familyView = JSONObject()
            .put("locale", locale)
            .put("customModes", JSONArray(customModes.map { it.pick("id", "name", "emoji", "archivedAt") }))
        val snapshot = JSONObject()
            .put("family", familyView)
            .put("messages", JSONArray(notes.map { it.pick("id", "text", "deliveredAt", "readAt") }))
            .put("rewards", JSONArray(rewards.map { it.pick("id", "title", "pictureRef", "archivedAt") }))
        JSONObject().put("snapshot", snapshot)
    }

    private fun markRead(noteId: String): JSONObject = synchronized(lock) {
        val note = notes.find { it.optString("id") == noteId } ?: throw notFound("unknown note")
        if (note.isNull("readAt")) note.put("readAt", Instant.now().toString())
        JSONObject()
    }

    private fun command(body: JSONObject): JSONObject = synchronized(lock) {
        if (body.str("operationType") != "task_complete") throw validation("unsupported operationType")
        val payload = body.optJSONObject("payload") ?: JSONObject()
        val operationId = payload.str("operationId")
        val occurrenceId = payload.str("occurrenceId")
        if (operationId.isNullOrBlank() || occurrenceId.isNullOrBlank()) {
            throw validation("operationId and occurrenceId are required")
        }
        if (operationId in appliedOperations) return JSONObject().put("result", "duplicate")
        val occurrence = occurrences.find { it.optString("id") == occurrenceId }
            ?: throw notFound("unknown occurrence")
        if (occurrence.optBoolean("requirePhotoProof")) {
            throw ApiError(409, "PHOTO_PROOF_REQUIRED", "this task needs a photo")
        }
        if ((occurrence.str("status") ?: "eligible") != "eligible") {
            throw ApiError(409, "OCCURRENCE_NOT_ELIGIBLE", "this task cannot be completed now")
        }
        occurrence.put("status", "completed")
        available += occurrence.optInt("starValue")
        earned += occurrence.optInt("starValue")
        appliedOperations += operationId
        JSONObject().put("result", "applied")
    }

    private fun picture(rewardId: String, ref: String?): Reply {
        val reward = synchronized(lock) { rewards.find { it.optString("id") == rewardId } }
            ?: throw notFound("unknown reward")
        val pictureRef = reward.str("pictureRef")
        if (pictureRef == null || ref != pictureRef || !reward.isNull("archivedAt") ||
            '/' in pictureRef || ".." in pictureRef
        ) throw notFound("no such picture")
        val file = File(baseDir, pictureRef)
        if (!file.isFile || file.canonicalFile.parentFile != baseDir.canonicalFile) throw notFound("no such picture")
        return Reply(200, file.readBytes(), "image/png")
    }

    companion object {
        fun fromFile(file: File): StubBackend = StubBackend(JSONObject(file.readText()), file.absoluteFile.parentFile)
    }
}

fun main(args: Array<String>) {
    val dataFile = File(args.getOrElse(0) { "stubs/backend/family.json" })
    val port = args.getOrNull(1)?.toInt() ?: 8787
    val backend = StubBackend.fromFile(dataFile).start(port)
    println("Stub backend listening on ${backend.baseUrl}")
    backend.pairingCodes.forEach { println("pairing code: ${it.code} (expires ${it.expiresAt})") }
    Thread.currentThread().join()
}
