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
 * The home (Today) list, composed with the given [composer]; ApprovalsRecomposeCallback holds its
 * values so the same list can be composed again.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun recomposeApprovals(
    tasks: List<*>,
    locale: String,
    childName: String,
    routineChanged: Boolean,
    modeLine: String,
    starsLine: String,
    notes: List<*>,
    badges: List<*>,
    challenges: List<*>,
    session: WatchSession,
    rewardPictures: List<*>,
    markedNoteIds: Set<*>,
    next: WatchTask?,
    banner: String,
    onComplete: Function1<*, *>,
    onUnpair: Function0<*>,
    changed: Int,
    changed1: Int,
    defaults: Int,
    composer: Composer,
    force: Int,
) {
    val taskList = tasks as List<WatchTask>
    val badgeList = badges as List<WatchBadge>
    val challengeList = challenges as List<WatchChallenge>
    val pictures = rewardPictures as List<WatchRewardPicture>
    val complete = onComplete as (WatchTask) -> Unit
    val others = taskList.filter { it.occurrenceId != next?.occurrenceId }
    val visibleNotes = WatchScreen.visibleNotes(notes as List<WatchNote>)
    val content: @Composable () -> Unit = {
        val showOtherSteps = remember { mutableStateOf(false) }
        WatchList(locale) {
            item { ChildNameItem(childName) }
            item { ModeLine(modeLine)(this) }
            item { StarsLine(starsLine)(this) }
            if (banner.isNotEmpty()) item { WatchBannerLine(banner)(this) }
            if (routineChanged) item { RoutineChangedLine(locale)(this) }
            item { StatusEmoji(next, taskList)(this) }
            item { UpNextTitle(locale)(this) }
            item { NextTitleItem(next, taskList, locale) }
            if (next != null && WatchRules.canCompleteOnWatch(next)) item { NextChipItem(next, locale, complete) }
            if (next != null && WatchRules.canRequestParentPhotoAssist(next)) item { AssistChip(locale, next) }
            if (taskList.isEmpty()) {
                item { UnpairedItem(locale) }
            } else {
                item { WatchHomeStepsItem(locale, showOtherSteps, others) }
                if (showOtherSteps.value) {
                    items(others.size, ItemIndexKey({ task: WatchTask -> "task-${task.occurrenceId}" }, others)) {
                        WatchHomeTaskItem(others[it], locale, WatchRules.canCompleteOnWatch(others[it]), complete)
                    }
                }
            }
            if (visibleNotes.isNotEmpty()) {
                item { NotesTitleItem(locale)(this) }
                WatchNoteItem(visibleNotes, markedNoteIds as Set<String>, locale)
            }
            if (badgeList.isNotEmpty()) {
                item { WatchHomeBadgesItem(locale) }
                items(badgeList.size, ItemIndexKey({ badge: WatchBadge -> "badge-${badge.id}" }, badgeList)) {
                    BadgeItem(badgeList, it, locale)
                }
            }
            if (challengeList.isNotEmpty()) {
                item { WatchHomeChallengesItem(locale) }
                items(challengeList.size, ItemIndexKey({ c: WatchChallenge -> "challenge-${c.id}" }, challengeList)) {
                    ChallengeItem(challengeList, it)
                }
            }
            items(pictures.size, ItemIndexKey({ p: WatchRewardPicture -> "reward-${p.id}" }, pictures)) {
                RewardPictureItem(pictures, it, session, locale)
            }
            item { UnpairChip(onUnpair as () -> Unit, locale)(this) }
        }
    }
    // A composable lambda is compiled as a (Composer, Int) function, which is how it runs here.
    (content as (Composer, Int) -> Unit)(composer, force)
}
