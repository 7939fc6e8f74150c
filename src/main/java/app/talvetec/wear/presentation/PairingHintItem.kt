/*
 * Renders the localized pair.hint text as a plain, untagged list item with no other behavior.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.Composable
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material.Text
import app.talvetec.wear.i18n.WatchStrings

@Composable
internal fun ScalingLazyListItemScope.PairingHintItem(locale: String) {
    Text(text = WatchStrings.t(locale, "pair.hint"))
}
