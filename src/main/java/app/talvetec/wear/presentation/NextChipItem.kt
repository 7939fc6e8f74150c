/*
 * Shows the next task as a primary chip with a localized keep label and the task title beneath it,
 * and tapping it passes that task to onComplete.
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

import app.talvetec.wear.domain.WatchTask
import app.talvetec.wear.i18n.WatchStrings

@Composable
internal fun ScalingLazyListItemScope.NextChipItem(
    next: WatchTask,
    locale: String,
    onComplete: (WatchTask) -> Unit
) {
    Chip(
        modifier = Modifier.testTag("wear-keep-button"),
        onClick = remember(next, onComplete) { { onComplete(next) } },
        label = { Text(WatchStrings.t(locale, "today.keep")) },
        secondaryLabel = { Text(next.title) },
        colors = ChipDefaults.primaryChipColors()
    )
}
