/*
 * Drives pairing from a single chip: a tap normalizes the entered code, checks it, redeems it off
 * the main thread and passes the resulting session to onPaired. The caller owns three shared
 * states: pendingState sets both the label and whether the chip is enabled, codeState holds the
 * raw input, and errorState holds the message to show. Pending is set before the request starts
 * and is cleared only on failure, so repeated taps cannot start a second redeem.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material.Chip
import androidx.wear.compose.material.ChipDefaults
import androidx.wear.compose.material.Text

import app.talvetec.wear.domain.WatchRules
import app.talvetec.wear.domain.WatchSession
import app.talvetec.wear.i18n.WatchStrings
import app.talvetec.wear.sync.WatchApiException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Confirm action. Disabled while a pairing request is pending. */
@Composable
fun ScalingLazyListItemScope.PairingButton(
    locale: String,
    scope: CoroutineScope,
    onPaired: (WatchSession) -> Unit,
    pendingState: MutableState<Boolean>,
    codeState: MutableState<String>,
    errorState: MutableState<String?>,
) {
    Chip(
        label = { PairingButtonLabel(locale, pendingState) },
        onClick = {
            if (pendingState.value) return@Chip
            val normalized = WatchRules.normalizePairingCode(codeState.value)
            if (!WatchRules.pairingCodeReady(normalized)) {
                // A code that is not ready sets a localized error and returns without touching
                // pendingState, so the chip stays enabled for another try.
                errorState.value = WatchStrings.t(locale, "pair.code.error")
                return@Chip
            }
            pendingState.value = true
            errorState.value = null
            scope.launch {
                try {
                    // Redeem runs on Dispatchers.IO so it does not block the UI thread, and the
                    // state writes after it resume in the caller's scope.
                    val session = withContext(Dispatchers.IO) { PairingRedeem(normalized).redeem() }
                    // On success pendingState stays true, which keeps the chip disabled while
                    // onPaired takes over.
                    onPaired(session)
                } catch (error: WatchApiException) {
                    // API errors map status and code to a specific message, and every other
                    // exception shows the unreachable text. Both paths clear pending so the user
                    // can retry.
                    errorState.value = WatchStrings.pairingError(locale, error.status, error.code)
                    pendingState.value = false
                } catch (e: Exception) {
                    errorState.value = WatchStrings.t(locale, "pair.unreachable")
                    pendingState.value = false
                }
            }
        },
        modifier = Modifier.testTag("wear-pair-button"),
        colors = ChipDefaults.primaryChipColors(),
        enabled = !pendingState.value,
    )
}
