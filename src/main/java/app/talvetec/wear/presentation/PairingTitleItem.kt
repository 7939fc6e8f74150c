/*
 * Renders the localized pair.title text as a list item, tagged wear-pair-title so tests can locate
 * the heading.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material.Text
import app.talvetec.wear.i18n.WatchStrings

@Composable
internal fun ScalingLazyListItemScope.PairingTitleItem(locale: String) {
    Text(
        text = WatchStrings.t(locale, "pair.title"),
        modifier = Modifier.testTag("wear-pair-title"),
    )
}
