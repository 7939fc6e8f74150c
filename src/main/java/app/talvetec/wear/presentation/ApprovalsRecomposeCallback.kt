package app.talvetec.wear.presentation

import androidx.compose.runtime.Composer
import app.talvetec.wear.domain.WatchSession
import app.talvetec.wear.domain.WatchTask

/**
 * Holds every argument of recomposeApprovals except the Composer and Int, so the same call can be
 * repeated with only those two supplied.
 */
class ApprovalsRecomposeCallback(
    @JvmField val list: List<*>,
    @JvmField val text: String,
    @JvmField val text2: String,
    @JvmField val flag: Boolean,
    @JvmField val text3: String,
    @JvmField val text4: String,
    @JvmField val list2: List<*>,
    @JvmField val list3: List<*>,
    @JvmField val list4: List<*>,
    @JvmField val session: WatchSession,
    @JvmField val list5: List<*>,
    @JvmField val set: Set<*>,
    @JvmField val task: WatchTask?,
    @JvmField val text5: String,
    @JvmField val callback: Function1<*, *>,
    @JvmField val action: Function0<*>,
    @JvmField val changed: Int,
    @JvmField val changed1: Int,
    @JvmField val defaults: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * The first argument must be a Composer and the second an Int, or the cast throws.
     */
    override fun invoke(o: Any?, o1: Any?): Any? =
        recomposeApprovals(
            list, text, text2, flag, text3, text4, list2, list3, list4, session,
            list5, set, task, text5, callback, action, changed, changed1, defaults,
            o as Composer, o1 as Int,
        )
}
