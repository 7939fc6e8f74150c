/*
 * Shows the current pairing error tagged wear-error, as a polite live region so screen readers
 * announce changes without interrupting.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material.Text

@Composable
internal fun ScalingLazyListItemScope.PairingErrorItem(errorState: MutableState<String?>) {
    // The !! requires errorState.value to be non-null whenever this item is composed; a null value
    // throws.
    Text(
        text = errorState.value!!,
        modifier =
            Modifier
                .testTag("wear-error")
                .semantics { liveRegion = LiveRegionMode.Polite },
    )
}
