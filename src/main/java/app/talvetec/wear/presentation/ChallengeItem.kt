/*
 * Shows one challenge's label and progress as a tagged text row.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material.Text

import app.talvetec.wear.domain.WatchChallenge

@Composable
internal fun ScalingLazyListItemScope.ChallengeItem(items: List<WatchChallenge>, index: Int) {
    val challenge = items[index]
    // Trim drops the stray leading space when emoji is empty, so title Walk, current 3 and target
    // 5 give "Walk · 3/5".
    Text("${(challenge.emoji + " " + challenge.title).trim()} · ${challenge.current}/${challenge.target}", Modifier.testTag("wear-challenge"))
}
