/*
 * Unregisters a lifecycle observer from its owner when the Compose disposable effect returning
 * this object is disposed.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleObserverDisposable(val lifecycleOwner: LifecycleOwner, val observer: LifecycleEventObserver) : DisposableEffectResult {
    /**
     * Compose calls this when the effect leaves composition or restarts.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
