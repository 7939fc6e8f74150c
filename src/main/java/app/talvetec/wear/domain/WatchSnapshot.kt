/*
 * Holds watch notes, custom mode names, an optional locale and reward pictures.
 */
package app.talvetec.wear.domain

data class WatchSnapshot(
    val notes: List<WatchNote>,
    val customModeNames: Map<String, String>,
    val locale: String?,
    val rewardPictures: List<WatchRewardPicture> = emptyList(),
)
