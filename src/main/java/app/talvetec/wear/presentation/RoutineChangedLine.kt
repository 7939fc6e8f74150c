/*
 * Shows the localized "today.routineChanged" notice as a list item, using the locale given at
 * construction.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material.Text
import app.talvetec.wear.i18n.WatchStrings

class RoutineChangedLine(private val locale: String) {
    @Composable
    operator fun invoke(scope: ScalingLazyListItemScope) {
        Text(
            text = WatchStrings.t(locale, "today.routineChanged"),
            modifier = Modifier.testTag("wear-routine-changed").semantics { liveRegion = LiveRegionMode.Polite },
        )
    }
}
