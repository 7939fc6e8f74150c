/*
 * Displays a banner string from the caller as a list item, tagged "wear-banner" for UI tests.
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

class WatchBannerLine(private val banner: String) {
    @Composable
    operator fun invoke(scope: ScalingLazyListItemScope) {
        Text(
            text = banner,
            modifier = Modifier.testTag("wear-banner").semantics { liveRegion = LiveRegionMode.Polite },
        )
    }
}
