/*
 * Renders a disabled secondary chip tagged "wear-assist" for tests, labelled by
 * WatchRules.parentAssistRequestedLabel for the given locale.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material.Chip
import androidx.wear.compose.material.ChipDefaults
import androidx.wear.compose.material.Text

import app.talvetec.wear.domain.WatchRules

@Composable
fun ScalingLazyListItemScope.WatchHomeAssistItem(
    locale: String,
) {
    // Disabled, so taps do nothing; the empty onClick is remembered so recompositions reuse one
    // instance.
    Chip(
        modifier = Modifier.testTag("wear-assist"),
        label = { Text(WatchRules.parentAssistRequestedLabel(locale)) },
        colors = ChipDefaults.secondaryChipColors(),
        enabled = false,
        onClick = remember { {} },
    )
}
