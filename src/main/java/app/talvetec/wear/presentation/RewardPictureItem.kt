/*
 * Turns a list-and-index item call into a RewardPicture call by picking one picture and passing it
 * on with the session and locale.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.Composable
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope

import app.talvetec.wear.domain.WatchRewardPicture
import app.talvetec.wear.domain.WatchSession

@Composable
internal fun ScalingLazyListItemScope.RewardPictureItem(
    items: List<WatchRewardPicture>,
    index: Int,
    pictureSession: WatchSession,
    locale: String
) {
    // index must be valid for items.
    RewardPicture(items[index], pictureSession, locale)
}
