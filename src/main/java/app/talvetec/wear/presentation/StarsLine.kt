/*
 * Displays a stars string that the caller has already formatted, as a single list item.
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

class StarsLine(private val starsLine: String) {
    @Composable
    operator fun invoke(scope: ScalingLazyListItemScope) {
        Text(
            text = starsLine,
            modifier = Modifier.testTag("wear-stars").semantics { liveRegion = LiveRegionMode.Polite },
        )
    }
}
