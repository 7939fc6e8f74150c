/*
 * Shows the localized placeholder text for a watch that is not yet paired.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material.Text

import app.talvetec.wear.i18n.WatchStrings

@Composable
fun ScalingLazyListItemScope.UnpairedItem(locale: String) {
    // The text is looked up under the today.unpaired key for the locale, and the wear-empty tag
    // lets tests find this row.
    Text(text = WatchStrings.t(locale, "today.unpaired"), modifier = Modifier.testTag("wear-empty"))
}
