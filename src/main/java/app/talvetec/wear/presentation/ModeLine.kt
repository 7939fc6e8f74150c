/*
 * Shows a mode string, received ready-made from the caller, as one text item in a scaling lazy
 * list, tagged "wear-mode" so UI tests can find it.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material.Text

class ModeLine(private val modeLine: String) {
    @Composable
    operator fun invoke(scope: ScalingLazyListItemScope) {
        Text(text = modeLine, modifier = Modifier.testTag("wear-mode"))
    }
}
