/*
 * Bundles parsed task views with the active mode, its source and optional custom id.
 */
package app.talvetec.wear.domain

data class TodayScreen(
    val views: List<TodayTaskView>,
    val activeMode: String,
    val modeSource: String,
    val customModeId: String?,
)
