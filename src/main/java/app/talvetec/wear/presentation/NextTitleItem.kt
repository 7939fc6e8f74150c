/*
 * Shows the next task's title, or a localized fallback message when there is no next task.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material.Text

import app.talvetec.wear.domain.WatchTask
import app.talvetec.wear.i18n.WatchStrings

@Composable
internal fun ScalingLazyListItemScope.NextTitleItem(
    task: WatchTask?,
    tasks: List<WatchTask>,
    locale: String
) {
    // Without a task, "today.done" is chosen only for a non-empty list where every status is
    // "completed"; an empty list or any other status gives "today.nothing".
    Text(
        task?.title ?: if (tasks.isNotEmpty() && tasks.all { it.status == "completed" }) {
            WatchStrings.t(locale, "today.done")
        } else {
            WatchStrings.t(locale, "today.nothing")
        },
        Modifier.testTag("wear-next-title")
    )
}
