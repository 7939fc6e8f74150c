package app.talvetec.wear.presentation

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.wear.compose.foundation.lazy.ScalingLazyColumn
import androidx.wear.compose.material.MaterialTheme
import androidx.wear.compose.material.Text
import app.talvetec.wear.TalveTecApp
import app.talvetec.wear.security.DeviceCredentialStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Activity that shows a placeholder title until creating the credential store has been tried, then
 * passes the database and the store, possibly null, to MainActivityContent.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast requires TalveTecApp to be the application class; otherwise it throws
        // ClassCastException at startup.
        val database = (application as TalveTecApp).database
        setContent {
            // remember keeps these across recompositions but not across activity recreation, so a
            // configuration change repeats the load.
            var credentialStore by remember { mutableStateOf<DeviceCredentialStore?>(null) }
            // A separate flag is needed because "not yet tried" and "tried and failed" both leave
            // credentialStore null.
            var credentialStoreLoaded by remember { mutableStateOf(false) }
            // Keyed on Unit, the effect runs once while this content stays composed.
            LaunchedEffect(Unit) {
                // The credential store is created off the main thread; a failure leaves it null.
                val result = withContext(Dispatchers.IO) {
                    runCatching { DeviceCredentialStore(this@MainActivity) }
                }
                credentialStore = result.getOrNull()
                // Setting this flag swaps the placeholder for the real content on the next
                // recomposition.
                credentialStoreLoaded = true
            }
            MaterialTheme {
                if (!credentialStoreLoaded) {
                    ScalingLazyColumn {
                        item {
                            Text(
                                text = "TalveTec",
                                modifier = Modifier.testTag("wear-starting"),
                            )
                        }
                    }
                } else {
                    // credentialStore is null here when construction threw, so MainActivityContent
                    // must handle a missing store.
                    MainActivityContent(
                        database = database,
                        credentialStore = credentialStore,
                    )
                }
            }
        }
    }
}
