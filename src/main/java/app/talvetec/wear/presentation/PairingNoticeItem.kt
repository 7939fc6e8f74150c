/*
 * Displays the localized session.revoked message as a list item, tagged wear-pair-notice so tests
 * can assert it is shown.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material.Text
import app.talvetec.wear.i18n.WatchStrings

@Composable
internal fun ScalingLazyListItemScope.PairingNoticeItem(locale: String) {
    Text(
        text = WatchStrings.t(locale, "session.revoked"),
        modifier = Modifier.testTag("wear-pair-notice"),
    )
}
