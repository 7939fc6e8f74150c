// Stand-in for androidx.wear.compose.material (Wear Compose is not served on the reachable
// registries): MaterialTheme, Text, Chip and ChipDefaults as the app calls them, drawn with
// Compose foundation in the watch's dark palette.
package androidx.wear.compose.material

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private val LocalContentColor = compositionLocalOf { Color.White }

/**
 * This only sets a white content color, while Wear Compose's MaterialTheme also takes colors,
 * typography and shapes and provides them.
 */
@Composable
fun MaterialTheme(content: @Composable () -> Unit) =
    CompositionLocalProvider(LocalContentColor provides Color.White, content = content)

@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
) = BasicText(
    text = text,
    modifier = modifier,
    style = TextStyle(
        color = color.takeOrElse { LocalContentColor.current },
        fontSize = if (fontSize == TextUnit.Unspecified) 14.sp else fontSize,
        fontWeight = fontWeight,
    ),
)

class ChipColors(
    val background: Color,
    val content: Color,
    val disabledBackground: Color,
    val disabledContent: Color,
)

object ChipDefaults {
    // The colors here are fixed, while Wear Compose's primaryChipColors takes color parameters
    // whose defaults come from MaterialTheme.colors.
    fun primaryChipColors(): ChipColors =
        ChipColors(Color(0xFFAECBFA), Color(0xFF202124), Color(0xFF3C4043), Color(0xFF9AA0A6))

    fun secondaryChipColors(): ChipColors =
        ChipColors(Color(0xFF303133), Color(0xFFE8EAED), Color(0xFF1C1D1F), Color(0xFF80868B))
}

@Composable
fun Chip(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    label: @Composable RowScope.() -> Unit,
    secondaryLabel: (@Composable RowScope.() -> Unit)? = null,
    colors: ChipColors = ChipDefaults.primaryChipColors(),
    enabled: Boolean = true,
) = CompositionLocalProvider(LocalContentColor provides if (enabled) colors.content else colors.disabledContent) {
    Column(
        modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp)
            .clip(RoundedCornerShape(26.dp))
            .background(if (enabled) colors.background else colors.disabledBackground)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
    ) {
        Row(content = label)
        if (secondaryLabel != null) Row(content = secondaryLabel)
    }
}
