package app.talvetec.wear.domain

/**
 * Status and presentation mode are plain strings, and nothing here checks their values.
 */
data class WatchTask(
    val occurrenceId: String,
    val title: String,
    val requirePhotoProof: Boolean,
    val status: String,
    // Presentation mode of the task; defaults to "always".
    val presentationMode: String = "always",
)
