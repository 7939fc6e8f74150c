/*
 * Shows plain text inside a scaling lazy list item, looked up from WatchStrings under
 * "rewards.challenges" for the given locale.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.Composable
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material.Text

import app.talvetec.wear.i18n.WatchStrings

@Composable
fun ScalingLazyListItemScope.WatchHomeChallengesItem(
    locale: String,
) {
    Text(WatchStrings.t(locale, "rewards.challenges"))
}
