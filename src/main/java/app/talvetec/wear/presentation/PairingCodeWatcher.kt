package app.talvetec.wear.presentation

import android.text.Editable
import android.text.TextWatcher
import androidx.compose.runtime.MutableState
import app.talvetec.wear.domain.WatchRules

/**
 * TextWatcher that normalizes the pairing code on every change,
 * storing it in [codeState] via [WatchRules.normalizePairingCode].
 */
class PairingCodeWatcher(
    private val codeState: MutableState<String>,
) : TextWatcher {
    /**
     * Left empty because only onTextChanged publishes the code.
     */
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int,
    ) {}

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int,
    ) {
        // Null text is treated as empty, so codeState only ever holds normalizePairingCode's
        // output.
        codeState.value = WatchRules.normalizePairingCode(s?.toString().orEmpty())
    }

    override fun afterTextChanged(s: Editable?) {}
}
