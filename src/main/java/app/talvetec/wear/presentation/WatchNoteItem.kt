package app.talvetec.wear.presentation

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.wear.compose.foundation.lazy.ScalingLazyListScope
import androidx.wear.compose.foundation.lazy.items
import androidx.wear.compose.material.Text
import app.talvetec.wear.domain.WatchNote
import app.talvetec.wear.domain.WatchScreen

/**
 * One row per parents' note: the note text followed by the label WatchScreen gives it for the
 * current read marks and locale.
 */
internal fun ScalingLazyListScope.WatchNoteItem(items: List<WatchNote>, markedNoteIds: Set<String>, locale: String) {
    // Every row carries the same "wear-note" tag, and its label comes from the current read marks
    // and locale, not from the note alone.
    items(items) { note ->
        Text(
            modifier = Modifier.testTag(
                tag = "wear-note"
            ),
            text = "${note.text} · ${WatchScreen.noteLabel(note, markedNoteIds, locale)}"
        )
    }
}
