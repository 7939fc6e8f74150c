/*
 * Shows the child's name as one plain text row inside a scaling list.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material.Text

@Composable
fun ScalingLazyListItemScope.ChildNameItem(childName: String) {
    // The name is shown exactly as passed, and the test tag gives UI tests a stable handle.
    Text(text = childName, modifier = Modifier.testTag("wear-child-name"))
}
