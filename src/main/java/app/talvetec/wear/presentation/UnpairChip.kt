/*
 * Renders a secondary-styled chip labelled with the localized "session.unpair" text. A tap only
 * calls the caller's onUnpair callback, so the unpairing itself happens outside this class.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material.Chip
import androidx.wear.compose.material.ChipDefaults
import androidx.wear.compose.material.Text
import app.talvetec.wear.i18n.WatchStrings

class UnpairChip(
    private val onUnpair: () -> Unit,
    private val locale: String,
) {
    @Composable
    operator fun invoke(scope: ScalingLazyListItemScope) {
        Chip(
            onClick = onUnpair,
            label = { Text(WatchStrings.t(locale, "session.unpair")) },
            modifier = Modifier.testTag("wear-unpair"),
            colors = ChipDefaults.secondaryChipColors(),
        )
    }
}
