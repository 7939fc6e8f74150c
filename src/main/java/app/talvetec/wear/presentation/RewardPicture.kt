/*
 * Shows a reward's title and, when asked, downloads its picture, decodes it off the main thread
 * into a downscaled bitmap and displays it, with loading and failure feedback. Four remembered
 * states hold the bitmap, the loading flag, the failure flag and a generation counter. All four
 * are keyed on token, reward id and picture reference, so a different reward starts blank. Tapping
 * the chip bumps the generation and launches a load; lifecycle stop and disposal bump it again, so
 * a result from an older load is dropped instead of written into state.
 */
package app.talvetec.wear.presentation

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.wear.compose.material.Chip
import androidx.wear.compose.material.Text
import app.talvetec.wear.domain.WatchRewardPicture
import app.talvetec.wear.domain.WatchSession
import app.talvetec.wear.sync.WatchApi
import app.talvetec.wear.sync.WatchApiDefaults
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun RewardPicture(
    reward: WatchRewardPicture,
    session: WatchSession,
    locale: String?,
) {
    // A null locale gives false, so the English texts are used.
    val persian = locale?.startsWith("fa") == true
    val scope = rememberCoroutineScope()
    val bitmap = remember(session.token, reward.id, reward.pictureRef) { mutableStateOf<Bitmap?>(null) }
    val loading = remember(session.token, reward.id, reward.pictureRef) { mutableStateOf(false) }
    val failed = remember(session.token, reward.id, reward.pictureRef) { mutableStateOf(false) }
    // This counter identifies the most recent load. A coroutine writes bitmap, failed or loading
    // only while the value it captured still matches.
    val generation = remember(session.token, reward.id, reward.pictureRef) { mutableStateOf(0) }
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(
        lifecycleOwner,
        session.token,
        reward.id,
        reward.pictureRef,
    ) {
        // On stop, the picture is released and the loading flag is reset. The generation bump
        // makes any load still running discard its result, so the user must tap again after
        // returning.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) {
                generation.value += 1
                bitmap.value = null
                loading.value = false
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // This runs when the composable leaves composition or a key changes. Removing the observer
        // keeps the lifecycle from still calling this callback.
        onDispose {
            generation.value += 1
            bitmap.value = null
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(text = reward.title)
        bitmap.value?.let { bmp ->
            // Shown at most 160dp in either direction.
            Image(
                bitmap = bmp.asImageBitmap(),
                contentDescription = reward.title,
                modifier = Modifier.sizeIn(
                    maxWidth = 160.dp,
                    maxHeight = 160.dp,
                ),
            )
        }
        // The chip is enabled only while not loading, so a tap cannot start a second load while
        // one is marked as in progress.
        Chip(
            onClick = {
                generation.value += 1
                val loadGeneration = generation.value
                loading.value = true
                failed.value = false
                scope.launch {
                    try {
                        val decoded = withContext(Dispatchers.IO) {
                            val bytes = WatchApi(WatchApiDefaults.baseUrl())
                                .rewardPicture(session.token, reward.id, reward.pictureRef)
                            // This bounds-only pass reads width and height without allocating
                            // pixels. If the bytes can't be decoded, the dimensions stay
                            // non-positive, require throws, and the catch marks the load as
                            // failed.
                            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
                            val w = bounds.outWidth
                            val h = bounds.outHeight
                            // Reject implausible dimensions before allocating a bitmap,
                            // then sample-decode down to about 256 px per side.
                            require(w in 1..4096 && h in 1..4096 && w.toLong() * h <= 16_000_000L)
                            // The sample doubles until both sides fit within 256. For example,
                            // 1000x800 gives 500x400 at 2, then 250x200 at 4, so the sample ends
                            // at 4.
                            var sample = 1
                            while (bounds.outWidth / sample > 256 ||
                                bounds.outHeight / sample > 256
                            ) {
                                sample *= 2
                            }
                            val opts = BitmapFactory.Options().apply { inSampleSize = sample }
                            // A null result from the full decode becomes an exception through
                            // error, taking the same failure path.
                            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, opts)
                                ?: error("decode")
                        }
                        if (loadGeneration == generation.value) {
                            bitmap.value = decoded
                        }
                    } catch (_: Exception) {
                        // Network errors, the dimension check and decode failures all land here.
                        // The failure message appears only for the current load.
                        if (loadGeneration == generation.value) {
                            failed.value = true
                        }
                    } finally {
                        // Only the current load clears the flag; a superseded load leaves it to
                        // whatever bumped the generation.
                        if (loadGeneration == generation.value) {
                            loading.value = false
                        }
                    }
                }
            },
            label = {
                Text(
                    when {
                        // While loading, the label shows progress text. Otherwise it offers the
                        // picture, in Persian when the locale asks for it.
                        loading.value && persian -> "در حال بارگیری…"
                        loading.value -> "Loading…"
                        persian -> "نمایش تصویر پاداش"
                        else -> "View reward picture"
                    },
                )
            },
            enabled = !loading.value,
        )
        if (failed.value) {
            Text(
                if (persian) "تصویر بارگیری نشد. دوباره تلاش کنید." else "Could not load picture. Try again.",
                modifier = Modifier.semantics {
                    // A polite live region has accessibility services announce the message when it
                    // appears, without interrupting other speech.
                    liveRegion = LiveRegionMode.Polite
                },
            )
        }
    }
}
