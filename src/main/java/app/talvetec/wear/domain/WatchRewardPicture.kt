package app.talvetec.wear.domain

/** Reward item shown on the watch: a title and a picture reference. */
data class WatchRewardPicture(
    val id: String,
    val title: String,
    val pictureRef: String,
)
