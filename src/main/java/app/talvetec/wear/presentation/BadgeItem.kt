/*
 * Shows one badge from a list as a tagged text row inside a scaling lazy list, with its title
 * looked up through WatchStrings.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material.Text

import app.talvetec.wear.domain.WatchBadge
import app.talvetec.wear.i18n.WatchStrings

@Composable
internal fun ScalingLazyListItemScope.BadgeItem(items: List<WatchBadge>, index: Int, locale: String) {
    // Indexes the list directly, so an index outside items throws.
    val badge = items[index]
    Text(WatchStrings.badgeTitle(locale, badge.id, badge.title), Modifier.testTag("wear-badge"))
}
