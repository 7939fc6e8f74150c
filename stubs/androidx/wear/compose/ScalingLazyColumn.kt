// Stand-in for androidx.wear.compose.foundation.lazy (Wear Compose is not served on the reachable
// registries): the called members only, handing the work on to Compose foundation's LazyColumn.
package androidx.wear.compose.foundation.lazy

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

interface ScalingLazyListItemScope

interface ScalingLazyListScope {
    fun item(key: Any? = null, content: @Composable ScalingLazyListItemScope.() -> Unit)

    fun items(
        count: Int,
        key: ((index: Int) -> Any)? = null,
        itemContent: @Composable ScalingLazyListItemScope.(index: Int) -> Unit,
    )
}

inline fun <T> ScalingLazyListScope.items(
    items: List<T>,
    noinline key: ((item: T) -> Any)? = null,
    crossinline itemContent: @Composable ScalingLazyListItemScope.(item: T) -> Unit,
) = items(items.size, key?.let { k -> { index: Int -> k(items[index]) } }) { itemContent(items[it]) }

/** A ScrollableState over the LazyColumn's own state, so the crown can scroll it. */
class ScalingLazyListState(internal val lazyListState: LazyListState = LazyListState()) :
    ScrollableState by lazyListState

@Composable
fun rememberScalingLazyListState(): ScalingLazyListState = remember { ScalingLazyListState() }

private class ItemScope(val scope: LazyItemScope) : ScalingLazyListItemScope

private class ListScope(val scope: LazyListScope) : ScalingLazyListScope {
    override fun item(key: Any?, content: @Composable ScalingLazyListItemScope.() -> Unit) =
        scope.item(key) { ItemScope(this).content() }

    override fun items(
        count: Int,
        key: ((index: Int) -> Any)?,
        itemContent: @Composable ScalingLazyListItemScope.(index: Int) -> Unit,
    ) = scope.items(count, key) { ItemScope(this).itemContent(it) }
}

/**
 * Items keep full size and opacity here, unlike Wear Compose's ScalingLazyColumn, which scales and
 * fades items toward the top and bottom edges.
 */
@Composable
fun ScalingLazyColumn(
    modifier: Modifier = Modifier,
    state: ScalingLazyListState = rememberScalingLazyListState(),
    content: ScalingLazyListScope.() -> Unit,
) = LazyColumn(
    modifier = modifier,
    state = state.lazyListState,
    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 24.dp),
    verticalArrangement = Arrangement.spacedBy(4.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
) { ListScope(this).content() }
