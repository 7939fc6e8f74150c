/*
 * Holds one task's display fields; routineTitle may be null and presentationMode defaults to
 * "always".
 */
package app.talvetec.wear.domain

data class TodayTaskView(
    val occurrenceId: String,
    val title: String,
    val emoji: String,
    val starValue: Int,
    val status: String,
    val requirePhotoProof: Boolean,
    val routineTitle: String?,
    val presentationMode: String = "always",
)
