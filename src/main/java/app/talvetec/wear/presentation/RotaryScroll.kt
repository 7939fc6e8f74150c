/*
 * Turns a crown rotation event into a scroll of a scaling list by the event's vertical pixel
 * amount.
 */
package app.talvetec.wear.presentation

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.ui.input.rotary.RotaryScrollEvent
import androidx.wear.compose.foundation.lazy.ScalingLazyListState

/** Scrolls the list by the crown's rotation. */
suspend fun rotaryScroll(listState: ScalingLazyListState, event: RotaryScrollEvent) {
    // The pixel delta goes straight to scrollBy with no scaling, and the call suspends, so it must
    // run in a coroutine.
    listState.scrollBy(event.verticalScrollPixels)
}
