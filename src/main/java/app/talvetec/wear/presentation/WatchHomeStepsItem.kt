/*
 * Renders a tappable chip that toggles a Boolean state owned by the caller and shows how many
 * tasks are in otherSteps. Only the size of that list is used here; its tasks are not drawn.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
fun ScalingLazyListItemScope.WatchHomeStepsItem(
    locale: String,
    showOtherSteps: MutableState<Boolean>,
    otherSteps: List<WatchTask>,
) {
    Chip(
        modifier = Modifier.testTag("wear-show-steps"),
        label = { Text(WatchStrings.t(locale, "today.steps")) },
        secondaryLabel = { Text("👣 ${otherSteps.size}") },
        colors = ChipDefaults.secondaryChipColors(),
        onClick = remember {
            {
                // Negates the shared state on each tap, so false becomes true, and the holder of
                // showOtherSteps sees the new value.
                showOtherSteps.value = !showOtherSteps.value
            }
        },
    )
}
