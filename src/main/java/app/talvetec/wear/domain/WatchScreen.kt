package app.talvetec.wear.domain

import app.talvetec.wear.i18n.WatchStrings
import org.json.JSONArray
import org.json.JSONObject

/**
 * Pure screen semantics for the round watch UI: mode and Stars copy,
 * compact message-list shaping with read marking, complication progress
 * text, and lenient parsing of the watch endpoints' JSON into the view
 * models.
 *
 * [unreadIds]/[noteLabel] take a watch-local set of marked ids as an overlay;
 * these functions never perform any server mutation themselves.
 */
object WatchScreen {
  /** Routine title per occurrence taken from the shown screen; when nothing is
   *  shown, a copy of the cached routine map instead. */
  fun routineBaseline(shown: TodayScreen?, cachedRoutineByOccurrence: Map<String, String?>): Map<String, String?> =
    shown?.views?.associate { it.occurrenceId to it.routineTitle } ?: cachedRoutineByOccurrence.toMap()

  /**
   * True when an occurrence present in [previousRoutineByOccurrence] arrives
   * with a different routine title. Titles are trimmed and blank titles count
   * as null before comparing. An empty baseline never reports a change.
   */
  fun routineChanged(previousRoutineByOccurrence: Map<String, String?>, incoming: TodayScreen): Boolean {
    if (previousRoutineByOccurrence.isEmpty()) return false
    // Only occurrences already in the baseline are compared. New occurrences, or ones that drop
    // out, never count as a change.
    return incoming.views.any { view ->
      view.occurrenceId in previousRoutineByOccurrence &&
        previousRoutineByOccurrence[view.occurrenceId].normalizedRoutine() !=
        view.routineTitle.normalizedRoutine()
    }
  }

  /** Trimmed routine name, or null when it is blank. */
  private fun String?.normalizedRoutine(): String? = this?.trim()?.takeIf { it.isNotBlank() }

  fun modeLine(
    screen: TodayScreen?,
    customModeNames: Map<String, String> = emptyMap(),
    locale: String? = null,
  ): String = WatchStrings.modeLine(
    locale,
    screen?.activeMode,
    screen?.modeSource,
    screen?.customModeId,
    customModeNames,
    screen != null,
  )

  fun starsLine(summary: WatchSummary?, locale: String? = null): String =
    WatchStrings.starsLine(locale, summary?.available, summary?.streak, summary?.longest)

  /**
   * Delivered messages only (`deliveredAt != null`), unread before read,
   * newest delivery first within each group, capped at [limit].
   */
  fun visibleNotes(notes: List<WatchNote>, limit: Int = 5): List<WatchNote> =
    notes.filter { it.deliveredAt != null }
      .sortedWith(compareBy<WatchNote> { it.readAt != null }.thenByDescending { it.deliveredAt ?: "" })
      .take(limit)

  /** Ids of delivered messages that are neither read on the server (`readAt`)
   *  nor already in [alreadyMarked]. Not limited by the [visibleNotes] cap. */
  fun unreadIds(notes: List<WatchNote>, alreadyMarked: Set<String>): List<String> =
    notes.filter { it.deliveredAt != null && it.readAt == null && it.id !in alreadyMarked }.map { it.id }

  /**
   * A message also counts as read once it is in the watch-local marked set, before the server
   * reports readAt.
   */
  fun noteLabel(note: WatchNote, markedIds: Set<String>, locale: String? = null): String =
    WatchStrings.noteLabel(locale, note.readAt != null || note.id in markedIds)

  /**
   * Only the exact status "completed" counts as done. An empty list gives 0 to 0.
   */
  fun progressCounts(tasks: List<WatchTask>): Pair<Int, Int> =
    tasks.count { it.status == "completed" } to tasks.size

  fun complicationText(done: Int, total: Int, locale: String? = null): String =
    WatchStrings.complicationText(done, total, locale)

  /**
   * The defaults "free" and "manual" apply only when the key is absent. A blank or JSON-null
   * customModeId becomes null.
   */
  fun parseTodayScreen(json: JSONObject): TodayScreen = TodayScreen(
    views = TodaySnapshot.parseViews(json.optJSONArray("views") ?: JSONArray()),
    activeMode = json.optString("activeMode", "free"),
    modeSource = json.optString("modeSource", "manual"),
    customModeId = json.optString("customModeId", "")?.takeIf { it.isNotBlank() && !json.isNull("customModeId") },
  )

  fun parseSummary(json: JSONObject): WatchSummary {
    val totals = json.optJSONObject("totals") ?: JSONObject()
    val streaks = json.optJSONObject("streaks") ?: JSONObject()
    // The current streak prefers streaks.current, then a top-level streak, then 0. Longest falls
    // back to this current value when streaks.longest is absent.
    val streak = streaks.optInt("current", json.optInt("streak", 0))
    val badgesJson = json.optJSONArray("badges") ?: JSONArray()
    val badges = mutableListOf<WatchBadge>()
    for (i in 0 until badgesJson.length()) {
      val b = badgesJson.optJSONObject(i) ?: continue
      val id = b.optString("id").trim()
      val title = b.optString("title").trim()
      // Badges are kept only with a non-blank trimmed id and title. A blank earnedOn becomes null.
      if (id.isEmpty() || title.isEmpty()) continue
      badges.add(WatchBadge(id, title, b.optString("earnedOn", "")?.takeIf { it.isNotBlank() }, b.optBoolean("isNew", false)))
    }
    val challengesJson = json.optJSONArray("challenges") ?: JSONArray()
    val challenges = mutableListOf<WatchChallenge>()
    for (i in 0 until challengesJson.length()) {
      val c = challengesJson.optJSONObject(i) ?: continue
      val challengeId = c.optString("challengeId").trim()
      val title = c.optString("title").trim()
      val target = c.optInt("target", 0)
      // Challenges need an id, a title and target >= 1, so every kept challenge has a positive
      // target. Current is clamped at 0 but may exceed target.
      if (challengeId.isEmpty() || title.isEmpty() || target < 1) continue
      challenges.add(
        WatchChallenge(
          challengeId,
          title,
          c.optString("emoji").trim(),
          c.optInt("current", 0).coerceAtLeast(0),
          target,
          c.optBoolean("met", false),
        ),
      )
    }
    return WatchSummary(
      available = totals.optInt("available", 0),
      earned = totals.optInt("earned", 0),
      streak = streak,
      longest = streaks.optInt("longest", streak),
      badges = badges,
      challenges = challenges,
    )
  }

  /**
   * Reads messages, non-archived custom mode names, the family locale and
   * non-archived reward pictures from the `snapshot` object. Fields not read
   * below are ignored.
   */
  fun parseSnapshot(json: JSONObject): WatchSnapshot {
    val snapshotJson = json.optJSONObject("snapshot") ?: JSONObject()

    val messagesJson = snapshotJson.optJSONArray("messages") ?: JSONArray()
    val messages = (0 until messagesJson.length()).mapNotNull { i ->
      val m = messagesJson.optJSONObject(i) ?: return@mapNotNull null
      // Messages are kept even with an empty id. Blank or JSON-null deliveredAt or readAt becomes
      // null, which makes the message undelivered or unread.
      WatchNote(
        id = m.optString("id"),
        text = m.optString("text"),
        deliveredAt = m.optString("deliveredAt", "")?.takeIf { it.isNotBlank() && !m.isNull("deliveredAt") },
        readAt = m.optString("readAt", "")?.takeIf { it.isNotBlank() && !m.isNull("readAt") },
      )
    }

    val familyJson = snapshotJson.optJSONObject("family") ?: JSONObject()
    val customModesJson = familyJson.optJSONArray("customModes") ?: JSONArray()
    val customModeNames = buildMap {
      for (i in 0 until customModesJson.length()) {
        val m = customModesJson.optJSONObject(i) ?: continue
        if (!m.isNull("archivedAt") && m.optString("archivedAt", "").isNotBlank()) continue
        // A missing emoji leaves a leading space, which trim removes: "" and "Homework" give
        // "Homework". If ids repeat, the later entry overwrites the earlier one.
        put(m.optString("id"), "${m.optString("emoji", "")} ${m.optString("name")}".trim())
      }
    }

    val rewardsJson = snapshotJson.optJSONArray("rewards") ?: JSONArray()
    val rewardPictures = (0 until rewardsJson.length()).mapNotNull { i ->
      val r = rewardsJson.optJSONObject(i) ?: return@mapNotNull null
      // org.json's optString turns an explicit JSON null into the text "null", so a null
      // archivedAt is mapped to "" here and the reward is not treated as archived.
      val archivedAt = if (r.isNull("archivedAt")) "" else r.optString("archivedAt", "")
      if (archivedAt.isNotBlank()) return@mapNotNull null
      val pictureRef = r.optString("pictureRef", "")
      // Picture refs that are blank or the literal "null" (what optString returns for JSON null)
      // are dropped, so every kept picture has a non-blank ref.
      if (pictureRef.isNullOrBlank() || pictureRef == "null") return@mapNotNull null
      val id = r.optString("id", "")
      if (id.isNullOrBlank()) return@mapNotNull null
      WatchRewardPicture(id = id, title = r.optString("title"), pictureRef = pictureRef)
    }

    return WatchSnapshot(
      notes = messages,
      customModeNames = customModeNames,
      // Blank or JSON-null family locale becomes null.
      locale = familyJson.optString("locale", "")?.takeIf { it.isNotBlank() && !familyJson.isNull("locale") },
      rewardPictures = rewardPictures,
    )
  }
}
