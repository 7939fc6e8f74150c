/*
 * Redeems a normalized pairing code for a WatchSession through a WatchApi built on the default
 * base URL.
 */
package app.talvetec.wear.presentation

import app.talvetec.wear.domain.WatchSession
import app.talvetec.wear.sync.WatchApi
import app.talvetec.wear.sync.WatchApiDefaults

internal class PairingRedeem(private val normalized: String) {
    suspend fun redeem(): WatchSession =
        WatchApi(WatchApiDefaults.baseUrl()).redeem(normalized)
}
