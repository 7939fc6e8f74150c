/*
 * Renders one list chip saying that parent help was requested, with the next task's title
 * underneath. It only reads its arguments and adds no click behaviour.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material.Chip
import androidx.wear.compose.material.ChipDefaults
import androidx.wear.compose.material.Text

import app.talvetec.wear.domain.WatchRules
import app.talvetec.wear.domain.WatchTask

/** Shows that parent help was requested for the next task; always disabled, tapping does nothing. */
@Composable
fun ScalingLazyListItemScope.AssistChip(locale: String, next: WatchTask) {
    // The label comes from WatchRules for the given locale. With enabled set to false and an empty
    // onClick, taps do nothing, and the test tag lets UI tests find the chip.
    Chip(
        label = { Text(text = WatchRules.parentAssistRequestedLabel(locale)) },
        onClick = {},
        modifier = Modifier.testTag("wear-assist"),
        secondaryLabel = { Text(text = next.title) },
        colors = ChipDefaults.secondaryChipColors(),
        enabled = false,
    )
}
