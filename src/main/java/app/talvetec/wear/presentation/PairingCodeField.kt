/*
 * Hosts a native EditText for the pairing code in a scaling-list item, feeding each edit through
 * PairingCodeWatcher into codeState.
 */
package app.talvetec.wear.presentation

import android.text.InputFilter
import android.widget.EditText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.viewinterop.AndroidView
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import app.talvetec.wear.i18n.WatchStrings

@Suppress("ktlint:standard:function-naming")
@Composable
internal fun ScalingLazyListItemScope.PairingCodeField(
    locale: String,
    codeState: MutableState<String>,
) {
    AndroidView(
        factory = { ctx ->
            EditText(ctx).apply {
                hint = "ABCD2345"
                contentDescription = WatchStrings.t(locale, "pair.code.label")
                setSingleLine()
                // Input is uppercased and capped at 12 characters before it is normalized.
                filters = arrayOf(InputFilter.AllCaps(), InputFilter.LengthFilter(12))
                addTextChangedListener(PairingCodeWatcher(codeState))
            }
        },
    )
}
