/*
 * Shows the localized "today.upnext" heading as a bold list item in a fixed colour rather than one
 * taken from the theme.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material.Text
import app.talvetec.wear.i18n.WatchStrings

class UpNextTitle(private val locale: String) {
    @Composable
    operator fun invoke(scope: ScalingLazyListItemScope) {
        Text(
            text = WatchStrings.t(locale, "today.upnext"),
            color = Color(0xFFCBBEFF),
            fontWeight = FontWeight.Bold,
        )
    }
}
