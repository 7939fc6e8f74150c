/*
 * Renders the localized pair.unreachable text as a scaling-list item tagged wear-startup-error for
 * tests.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material.Text
import app.talvetec.wear.i18n.WatchStrings

@Suppress("ktlint:standard:function-naming")
@Composable
internal fun ScalingLazyListItemScope.CredentialStartupFailureItem(
    locale: String,
) {
    // Only the locale is passed in, so no failure details appear in the text.
    Text(WatchStrings.t(locale, "pair.unreachable"), modifier = Modifier.testTag("wear-startup-error"))
}
