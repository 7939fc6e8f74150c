/*
 * Renders the notes heading as a list item, resolving the "notes.title" key through WatchStrings
 * for the locale fixed at construction.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.Composable
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material.Text
import app.talvetec.wear.i18n.WatchStrings

class NotesTitleItem(private val locale: String) {
    @Composable
    operator fun invoke(scope: ScalingLazyListItemScope) {
        Text(text = WatchStrings.t(locale, "notes.title"))
    }
}
