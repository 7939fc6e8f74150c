/*
 * Turns a JSON array of view objects into TodayTaskView values, reading each view's nested
 * occurrence, definition and routine objects and filling defaults where fields are missing.
 */
package app.talvetec.wear.domain

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object TodaySnapshot {
    /**
     * Throws only when raw is not a valid JSON array.
     */
    @Throws(JSONException::class)
    fun parseViewsJson(raw: String): List<TodayTaskView> = parseViews(JSONArray(raw))

    /**
     * Entries that are not JSON objects are dropped, so the result can be shorter than the array.
     */
    fun parseViews(views: JSONArray): List<TodayTaskView> =
        (0 until views.length()).mapNotNull { index ->
            val view = views.optJSONObject(index) ?: return@mapNotNull null
            // A missing occurrence or definition becomes an empty object, giving empty strings and
            // defaults instead of null.
            val occurrence = view.optJSONObject("occurrence") ?: JSONObject()
            val definition = view.optJSONObject("definition") ?: JSONObject()
            // Kept nullable so routineTitle is null when there is no routine.
            val routine = view.optJSONObject("routine")
            // A top-level starValue wins over the definition's, else 0: view 3 with definition 5
            // gives 3.
            TodayTaskView(
                occurrenceId = occurrence.optString("id"),
                title = definition.optString("title"),
                emoji = definition.optString("emoji", "⭐"),
                starValue = view.optInt("starValue", definition.optInt("starValue", 0)),
                status = occurrence.optString("status"),
                requirePhotoProof = definition.optBoolean("requirePhotoProof", false),
                routineTitle = routine?.optString("title"),
                presentationMode = definition.optString("presentationMode", "always"),
            )
        }
}
