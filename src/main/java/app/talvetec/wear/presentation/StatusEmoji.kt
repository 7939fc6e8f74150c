/*
 * Picks one of two emoji from the next task and the task list, and shows it as a large, purely
 * decorative list item.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.sp
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material.Text
import app.talvetec.wear.domain.WatchTask

class StatusEmoji(
    private val next: WatchTask?,
    private val tasks: List<WatchTask>,
) {
    @Composable
    operator fun invoke(scope: ScalingLazyListItemScope) {
        // Trophy once there is no next task and every task is completed; rocket otherwise.
        val emoji = if (next == null && tasks.isNotEmpty()) {
            if (tasks.all { it.status == "completed" }) "\uD83C\uDFC6" else "\uD83D\uDE80"
        } else {
            "\uD83D\uDE80"
        }
        Text(
            text = emoji,
            modifier = Modifier.clearAndSetSemantics {},
            fontSize = 32.sp,
        )
    }
}
