/*
 * Captures the home list's inputs in an object that can be called as a (Composer, Int) function,
 * so the list can be composed again without the caller rebuilding the arguments. The fields are
 * fixed vals, so showing different data means building a new instance.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.Composer
import app.talvetec.wear.domain.WatchBadge
import app.talvetec.wear.domain.WatchChallenge
import app.talvetec.wear.domain.WatchNote
import app.talvetec.wear.domain.WatchRewardPicture
import app.talvetec.wear.domain.WatchSession
import app.talvetec.wear.domain.WatchTask

/**
 * Holds every argument of recomposeHomeList except the Composer and Int, so the same call can be
 * repeated with only those two supplied.
 */
class HomeListRecomposeCallback(
    @JvmField val tasks: List<WatchTask>,
    @JvmField val locale: String,
    @JvmField val childName: String,
    @JvmField val routineChanged: Boolean,
    @JvmField val modeLine: String,
    @JvmField val starsLine: String,
    @JvmField val notes: List<WatchNote>,
    @JvmField val badges: List<WatchBadge>,
    @JvmField val challenges: List<WatchChallenge>,
    @JvmField val session: WatchSession,
    @JvmField val rewardPictures: List<WatchRewardPicture>,
    @JvmField val markedNoteIds: Set<String>,
    @JvmField val next: WatchTask?,
    @JvmField val banner: String,
    @JvmField val onComplete: (WatchTask) -> Unit,
    @JvmField val onUnpair: () -> Unit,
) : (Composer, Int) -> Unit {
    /**
     * Arguments go in the order recomposeHomeList declares them, with the Composer and force last
     * as that signature requires; force is passed through unchanged.
     */
    override fun invoke(composer: Composer, force: Int) =
        recomposeHomeList(
            tasks, locale, childName, routineChanged, modeLine, starsLine, notes, badges, challenges, session,
            rewardPictures, markedNoteIds, next, banner, onComplete, onUnpair,
            composer, force,
        )
}
