/*
 * Picks the pairing button's label from pendingState: pair.busy while it is true, pair.button
 * otherwise.
 */
package app.talvetec.wear.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.wear.compose.material.Text
import app.talvetec.wear.i18n.WatchStrings

@Composable
internal fun RowScope.PairingButtonLabel(locale: String, pendingState: MutableState<Boolean>) {
    // Reading pendingState.value here makes the label recompose when the flag flips.
    Text(WatchStrings.t(
        locale,
        if (pendingState.value) "pair.busy" else "pair.button",
    ))
}
