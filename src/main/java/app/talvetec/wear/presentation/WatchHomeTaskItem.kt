/*
 * Renders one task as a primary chip with its title and a child-facing secondary label from
 * WatchRules, and reports a tap by passing the task to onComplete.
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
import app.talvetec.wear.domain.WatchTask

@Composable
fun ScalingLazyListItemScope.WatchHomeTaskItem(
    task: WatchTask,
    locale: String,
    enabled: Boolean,
    onComplete: (WatchTask) -> Unit,
) {
    // The click lambda is keyed on enabled, onComplete and task, so a change to any of them
    // rebuilds it instead of keeping an old callback or task.
    Chip(
        modifier = Modifier.testTag("wear-task"),
        label = { Text(task.title) },
        secondaryLabel = { Text(WatchRules.childFacingLabel(task, locale)) },
        enabled = enabled,
        colors = ChipDefaults.primaryChipColors(),
        onClick = remember(enabled, onComplete, task) {
            {
                if (enabled) {
                    onComplete(task)
                }
            }
        },
    )
}
