/*
 * Builds the home list as one composable lambda and runs it with the caller's composer, so its
 * items compose inside the caller. The next task gets its own title and chips, and the remaining
 * tasks sit behind a toggle. Notes, badges, challenges and reward pictures follow in keyed item
 * groups, and the unpair chip comes last.
 */
package app.talvetec.wear.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.talvetec.wear.domain.WatchBadge
import app.talvetec.wear.domain.WatchChallenge
import app.talvetec.wear.domain.WatchNote
import app.talvetec.wear.domain.WatchRewardPicture
import app.talvetec.wear.domain.WatchRules
import app.talvetec.wear.domain.WatchScreen
import app.talvetec.wear.domain.WatchSession
import app.talvetec.wear.domain.WatchTask

/**
 * The home (Today) list, composed with the given [composer]; HomeListRecomposeCallback holds its
 * values so the same list can be composed again.
 */
fun recomposeHomeList(
    tasks: List<WatchTask>,
    locale: String,
    childName: String,
    routineChanged: Boolean,
    modeLine: String,
    starsLine: String,
    notes: List<WatchNote>,
    badges: List<WatchBadge>,
    challenges: List<WatchChallenge>,
    session: WatchSession,
    rewardPictures: List<WatchRewardPicture>,
    markedNoteIds: Set<String>,
    next: WatchTask?,
    banner: String,
    onComplete: (WatchTask) -> Unit,
    onUnpair: () -> Unit,
    composer: Composer,
    force: Int,
) {
    // Tasks with the next task's occurrenceId are left out; for example, 4 tasks that include next
    // leave 3 others.
    val others = tasks.filter { it.occurrenceId != next?.occurrenceId }
    val visibleNotes = WatchScreen.visibleNotes(notes)
    // showOtherSteps is remembered inside this lambda, so the toggle starts closed and keeps its
    // value only while this content stays in composition.
    val content: @Composable () -> Unit = {
        val showOtherSteps = remember { mutableStateOf(false) }
        WatchList(locale) {
            item { ChildNameItem(childName) }
            item { ModeLine(modeLine)(this) }
            item { StarsLine(starsLine)(this) }
            if (banner.isNotEmpty()) item { WatchBannerLine(banner)(this) }
            if (routineChanged) item { RoutineChangedLine(locale)(this) }
            item { StatusEmoji(next, tasks)(this) }
            item { UpNextTitle(locale)(this) }
            item { NextTitleItem(next, tasks, locale) }
            // Each chip has its own WatchRules check on the next task, so a task may show one
            // chip, both or neither.
            if (next != null && WatchRules.canCompleteOnWatch(next)) item { NextChipItem(next, locale, onComplete) }
            if (next != null && WatchRules.canRequestParentPhotoAssist(next)) item { AssistChip(locale, next) }
            // With no tasks, the unpaired item takes the place of the steps toggle.
            if (tasks.isEmpty()) {
                item { UnpairedItem(locale) }
            } else {
                item { WatchHomeStepsItem(locale, showOtherSteps, others) }
                // The other steps are added only while the toggle is open, and each has a task-
                // key so rows keep their state when the list changes.
                if (showOtherSteps.value) {
                    items(others.size, ItemIndexKey({ task: WatchTask -> "task-${task.occurrenceId}" }, others)) {
                        WatchHomeTaskItem(others[it], locale, WatchRules.canCompleteOnWatch(others[it]), onComplete)
                    }
                }
            }
            if (visibleNotes.isNotEmpty()) {
                item { NotesTitleItem(locale)(this) }
                WatchNoteItem(visibleNotes, markedNoteIds, locale)
            }
            if (badges.isNotEmpty()) {
                item { WatchHomeBadgesItem(locale) }
                // Keys carry a type prefix, so a badge and a challenge with the same id never
                // collide in one list.
                items(badges.size, ItemIndexKey({ badge: WatchBadge -> "badge-${badge.id}" }, badges)) {
                    BadgeItem(badges, it, locale)
                }
            }
            if (challenges.isNotEmpty()) {
                item { WatchHomeChallengesItem(locale) }
                items(challenges.size, ItemIndexKey({ c: WatchChallenge -> "challenge-${c.id}" }, challenges)) {
                    ChallengeItem(challenges, it)
                }
            }
            // Reward pictures have no heading; when the list is empty, this adds no rows.
            items(rewardPictures.size, ItemIndexKey({ p: WatchRewardPicture -> "reward-${p.id}" }, rewardPictures)) {
                RewardPictureItem(rewardPictures, it, session, locale)
            }
            item { UnpairChip(onUnpair, locale)(this) }
        }
    }
    // A composable lambda is compiled as a (Composer, Int) function, which is how it runs here.
    (content as (Composer, Int) -> Unit)(composer, force)
}
