/*
 * Turns a raw locale tag plus a string key into the text the watch shows. Locale-taking entry
 * points pass the tag through normalize, which reduces it to one of the supported codes. t then
 * picks that code's catalog and resolves the key, first in that catalog, then in EN, and finally
 * as the bare key, before filling {name} placeholders. The label helpers below turn app state
 * (sync flag, mode, star counts, pairing status) into a key and arguments and hand them to t, so
 * they share the same fallback chain. State is only constants and immutable maps, so no call order
 * or setup is needed.
 */
package app.talvetec.wear.i18n

/**
 * The watch's string catalogs. Lookup resolves as:
 *
 *   requested locale  ->  English  ->  the key itself
 *
 * English is a complete baseline, so a missing translated key degrades to
 * English rather than to a raw dotted key. fa-IR and ar are right-to-left.
 */
object WatchStrings {
  /**
   * Returned by normalize for null, blank or unrecognised input, and matched by catalog's else
   * branch, so it is the locale every unknown tag ends up reading from.
   */
  const val DEFAULT_LOCALE = "en"
  /**
   * The one supported locale kept with a region part. normalize lowercases its input, so "fa-IR",
   * "fa_ir" and "FA" all lower to a string whose primary part is "fa" and come back as this exact
   * mixed-case value. Code that compares locales, such as badgeTitle and RTL_LOCALES, relies on
   * that.
   */
  const val PERSIAN = "fa-IR"

  // Supported locales.
  val LOCALES: List<String> = listOf("en", PERSIAN, "ar", "tr", "fr", "de", "es", "ru", "hi", "zh")

  // Locales rendered right-to-left.
  private val RTL_LOCALES = setOf(PERSIAN, "ar")

  /**
   * Maps any incoming tag to one of the codes in LOCALES. The result is idempotent: normalizing an
   * output of this function returns the same value, so catalog and isRtl can normalize again
   * safely.
   */
  fun normalize(raw: String?): String {
    // Trimming, turning '_' into '-' and lowercasing let Android-style tags such as "zh_CN" or "
    // DE " match: "zh_CN" becomes "zh-cn". A null raw returns the default straight away through
    // the elvis return.
    val s = raw?.trim()?.replace('_', '-')?.lowercase() ?: return DEFAULT_LOCALE
    // A string that was only whitespace trims to empty here and also takes the default, rather
    // than falling into the when with an empty primary part.
    if (s.isEmpty()) return DEFAULT_LOCALE
    // Only the part before the first '-' decides the result, so regions and scripts are dropped:
    // "es-MX" gives "es", "zh-hant-tw" gives "zh". Persian is the exception and keeps its region
    // form, so "fa-AF" also gives "fa-IR". An unlisted language such as "pt-br" yields "en".
    return when (val primary = s.substringBefore('-')) {
      "fa" -> PERSIAN
      "en", "tr", "fr", "de", "es", "ru", "ar", "hi", "zh" -> primary
      // an unlisted primary language falls back to English
      else -> DEFAULT_LOCALE
    }
  }

  /**
   * Goes through normalize, so regional variants count too: "ar-EG" and "fa" give true, while "he"
   * normalizes to "en" and gives false.
   */
  fun isRtl(raw: String?): Boolean = normalize(raw) in RTL_LOCALES

  /** Resolve `key`, interpolating `{name}` args. Never returns null. */
  fun t(locale: String?, key: String, args: Map<String, Any?> = emptyMap()): String {
    // normalize runs here, and catalog normalizes again. That repeat is harmless because normalize
    // is idempotent. A null locale ends up on EN.
    val catalog = catalog(normalize(locale))
    // Lookup is per key, so a catalog lacking one entry still shows the rest in its own language.
    // For example, locale "de" with "task.done" gives "Erledigt". An unknown key such as "foo.bar"
    // returns "foo.bar" itself, and args are not applied to it.
    val raw = catalog[key] ?: EN[key] ?: return key
    // Arguments are applied only to text found in a catalog. Placeholders with no matching arg
    // stay literal, so t("en", "now.named") gives "Now: {name}".
    return interpolate(raw, args)
  }

  /** All label keys; the English catalog defines every one. */
  fun keys(): Set<String> = EN.keys

  /**
   * Persian titles for known badge ids. Other locales and unknown ids keep
   * the given title.
   */
  fun badgeTitle(locale: String?, id: String, title: String): String {
    // Leaves the title unchanged for any locale other than Persian, including Arabic, which is
    // also right-to-left. The check uses normalize, so "fa", "fa_IR" and "FA-ir" all reach the
    // mapping below.
    if (normalize(locale) != PERSIAN) return title
    // The id must match exactly and case-sensitively. Unlisted ids such as "streak_5" keep the
    // caller's title even in Persian. These titles are inline literals rather than FA catalog
    // entries, so t and keys() do not see them.
    return when (id) {
      "first_keep" -> "اولین کار انجام شد"
      "photo_keeper" -> "عکس تأییدشده"
      "streak_3" -> "۳ روز پشت سر هم"
      "streak_7" -> "۷ روز پشت سر هم"
      "streak_14" -> "۱۴ روز پشت سر هم"
      "streak_30" -> "۳۰ روز پشت سر هم"
      else -> title
    }
  }

  /** Map a pairing failure (HTTP status and error code) to a localized message. */
  fun pairingError(locale: String?, status: Int, code: String): String {
    // Branches are checked top to bottom, and the first match wins. Every key chosen here exists
    // in EN, so t never falls back to returning the raw key for them.
    val key = when {
      // A 429 is matched on status alone, so any code, even an empty one, gives the "try later"
      // message.
      status == 429 -> "pair.tryLater"
      // The remaining branches need both the status and the exact code string. A 410 carrying
      // "NOT_FOUND", or a 404 with a lowercase "not_found", falls through to "pair.unreachable".
      status == 410 && code == "EXPIRED_CHALLENGE" -> "pair.expired"
      status == 409 && code == "CHALLENGE_CONSUMED" -> "pair.used"
      status == 404 && code == "NOT_FOUND" -> "pair.invalid"
      // Any other combination ends in the generic "could not reach" message, including 5xx
      // statuses, status 0, and known codes paired with an unexpected status.
      status == 400 && code == "VALIDATION" -> "pair.wrongDevice"
      else -> "pair.unreachable"
    }
    // No arguments are passed, because none of the pairing strings contain placeholders.
    return t(locale, key)
  }

  /**
   * Public and non-null, unlike t's locale parameter. Normalizing here means a caller can pass a
   * raw tag such as "de_AT" and still get DE. Any tag normalize does not recognise, and "en"
   * itself, returns EN.
   */
  fun catalog(locale: String): Map<String, String> = when (normalize(locale)) {
    // PERSIAN is compared with the normalized value. Listing "fa" here instead would never match,
    // because normalize never returns bare "fa".
    PERSIAN -> FA
    "ar" -> AR
    "tr" -> TR
    "fr" -> FR
    "de" -> DE
    "es" -> ES
    "ru" -> RU
    "hi" -> HI
    "zh" -> ZH
    else -> EN
  }

  /**
   * Replaces each "{k}" with the string form of its value, one argument at a time. For example,
   * "{done} of {total}" with done=3 and total=5 becomes "3 of 5".
   */
  private fun interpolate(raw: String, args: Map<String, Any?>): String {
    // This fast path skips the copy and loop when there is nothing to substitute. It gives the
    // same result as the loop, because a string without '{' can contain no placeholder.
    if (args.isEmpty() || '{' !in raw) return raw
    // String is immutable, so each replace builds a new string and out is rebound after every
    // argument.
    var out = raw
    // A null value becomes an empty string, so {name} with null disappears rather than printing
    // "null". Arguments named in the map but absent from the text are ignored, and every
    // occurrence of a placeholder is replaced.
    for ((k, v) in args) out = out.replace("{$k}", v?.toString() ?: "")
    return out
  }

  /** Placeholder names in a catalog string. */
  fun placeholders(raw: String): Set<String> =
    Regex("\\{([a-zA-Z][a-zA-Z0-9_]*)}").findAll(raw).map { it.groupValues[1] }.toSet()

  // ----- label helpers -----

  /**
   * The "Now: …" line: syncing, a named custom mode, or the localized
   * built-in mode.
   */
  fun modeLine(
    locale: String?,
    activeMode: String?,
    modeSource: String?,
    customModeId: String?,
    customModeNames: Map<String, String>,
    synced: Boolean,
  ): String {
    // Checked first, so while unsynced the line reads "syncing" even if a custom or built-in mode
    // is already known.
    if (!synced) return t(locale, "now.syncing")
    // A custom source with no id does not enter this branch. It drops to the built-in path below
    // and uses activeMode instead.
    if (modeSource == "custom" && customModeId != null) {
      // The name comes from the caller's map and is inserted as-is, untranslated, into the
      // localized "now.named" template.
      val name = customModeNames[customModeId]
      // An id that is not in customModeNames shows the generic "special mode" line, so an unknown
      // custom id never appears on screen.
      return if (name != null) t(locale, "now.named", mapOf("name" to name)) else t(locale, "now.special")
    }
    // Only these five mode ids have catalog entries. Other ids get no key, which prevents a lookup
    // of "mode.<id>" that would return the raw dotted key through t's last fallback.
    val key = when (activeMode) {
      "school", "homework", "bedtime", "free", "rest" -> "mode.$activeMode"
      else -> null
    }
    // t never returns null, so the elvis branch runs only when key is null. In that case an
    // unlisted mode such as "sports" is shown verbatim, and a null mode becomes an empty word. In
    // English, "school" gives "Now: school time".
    val word = key?.let { t(locale, it) } ?: (activeMode ?: "")
    // Each catalog places {mode} in its own template. German writes "{mode}-Zeit", which is why
    // its mode words are stems such as "Schul", giving "Jetzt: Schul-Zeit".
    return t(locale, "now.mode", mapOf("mode" to word))
  }

  /** Star line; a placeholder until all three counts are known. */
  fun starsLine(locale: String?, available: Int?, streak: Int?, longest: Int?): String =
    if (available == null || streak == null || longest == null) {
      // Shown whenever any one of the three counts is null, even if the other two are present, so
      // a half-known line is never rendered.
      t(locale, "stars.pending")
    } else {
      // Ints go through toString, so zeros and negatives print as they are. For example,
      // available=12, streak=3, longest=7 gives "★ 12 · 3-day streak · best 7" in English.
      t(locale, "stars.line", mapOf("available" to available, "streak" to streak, "longest" to longest))
    }

  /**
   * Picks between two fixed keys. Neither has placeholders, so no arguments are passed.
   */
  fun noteLabel(locale: String?, seen: Boolean): String =
    t(locale, if (seen) "notes.seen" else "notes.new")

  /**
   * When total is positive, the result is plain "$done/$total" with Western digits. It is not
   * localized, and the locale is not read. For example, done=2, total=5 gives "2/5". Only a zero
   * or negative total uses the catalog, and a null locale there means English.
   */
  fun complicationText(done: Int, total: Int, locale: String? = null): String =
    if (total <= 0) t(locale, "complication.empty") else "$done/$total"

  /**
   * Takes no arguments. It resolves through the same locale and EN fallback chain as every t call.
   */
  fun complicationDescription(locale: String?): String = t(locale, "complication.description")

  /**
   * Arguments are filled by name, so each catalog may reorder them. For example, HI puts {total}
   * first, so done=3 and total=5 render as "5 में से 3", while ZH gives "3/5".
   */
  fun progressLine(locale: String?, done: Int, total: Int): String =
    t(locale, "glance.progress", mapOf("done" to done, "total" to total))

  // -----------------------------------------------------------------------
  // Catalogs. English is the fallback for keys missing from a locale.

  internal val EN: Map<String, String> = mapOf(
    "pair.title" to "Connect your watch",
    "pair.hint" to "Ask your parent for a watch code. Enter it below.",
    "pair.code.label" to "8-character code",
    "pair.code.error" to "Enter the 8-character parent code.",
    "pair.button" to "Connect",
    "pair.busy" to "Connecting…",
    "pair.unreachable" to "Could not reach TalveTec.",
    "pair.invalid" to "That code did not work. Ask a parent to check the watch pairing code.",
    "pair.expired" to "That code has expired. Ask a parent for a new watch pairing code.",
    "pair.used" to "That code was already used. Ask a parent for a new watch pairing code.",
    "pair.tryLater" to "Let's wait a little before trying the code again.",
    "pair.wrongDevice" to "Ask a parent for a code made for this watch.",
    "today.upnext" to "Up next",
    "today.steps" to "Today’s steps",
    "today.keep" to "Keep this vow",
    "today.done" to "You finished today's list",
    "today.nothing" to "Nothing waiting right now",
    "today.cached" to "Your saved tasks. Updates will arrive when you’re online.",
    "today.unpaired" to "Your tasks will appear here after your parent adds them.",
    "today.noplace" to "This watch does not invent a place.",
    "today.routineChanged" to "Your routine changed. Check what comes next.",
    "notes.title" to "Notes from home",
    "rewards.badges" to "Badges",
    "rewards.challenges" to "Family challenges",
    "notes.seen" to "Seen",
    "notes.new" to "New",
    "now.syncing" to "Now: syncing…",
    "now.named" to "Now: {name}",
    "now.special" to "Now: a special mode",
    "now.mode" to "Now: {mode} time",
    "stars.pending" to "★ …",
    "stars.line" to "★ {available} · {streak}-day streak · best {longest}",
    "complication.empty" to "—",
    "complication.description" to "TalveTec vows kept today",
    "glance.progress" to "{done} of {total}",
    "session.unpair" to "Unpair",
    "session.revoked" to "A parent disconnected this watch. Ask them for a new pairing code.",
    "task.photoAssist" to "Ask a parent to take the photo. This watch cannot skip photo proof.",
    "task.parentRequest" to "This watch cannot send a parent request. Use the family phone.",
    "task.queued" to "Saved—waiting to sync",
    "task.done" to "Done",
    "task.lockedExplained" to "Locked — finish the earlier step first",
    "task.locked" to "Finish the earlier step first",
    "task.tapToFinish" to "Tap to finish",
    "glance.neverSynced" to "Still getting today's vows",
    "glance.neverSynced.detail" to "This watch has not saved a day yet.",
    "glance.unpaired" to "Ask a parent to pair this watch",
    "glance.unpaired.detail" to "Ask a parent for a pairing code.",
    "glance.offline" to "Offline",
    "glance.offline.detail" to "Your last saved vows are still here.",
    "glance.cachedList" to "Showing the last saved list.",
    "glance.finished" to "Finished",
    "glance.finished.detail" to "You kept today's vows.",
    "glance.empty" to "Keep this vow",
    "glance.empty.detail" to "No vow waiting right now.",
    "mode.school" to "school",
    "mode.rest" to "rest",
    "mode.free" to "free",
    "mode.homework" to "homework",
    "mode.bedtime" to "bedtime",
    "task.outsideWindow" to "Wait for its time",
    "task.wrongMode" to "Wait for another part of the day",
    "task.notScheduled" to "For another day",
    "task.proofPending" to "Photo waiting for approval",
    "task.proofRejected" to "Ask a parent to try another photo",
  )

  // Persian (fa-IR).
  internal val FA: Map<String, String> = mapOf(
    "pair.title" to "ساعتت را وصل کن",
    "pair.hint" to "کد اتصال والد را وارد کنید. این کد منقضی می‌شود و یک‌بار مصرف است.",
    "pair.code.label" to "کد اتصال",
    "pair.code.error" to "کد ۸ نویسه‌ای والد را وارد کنید.",
    "pair.button" to "اتصال",
    "pair.busy" to "در حال اتصال…",
    "pair.unreachable" to "دسترسی به TalveTec ممکن نشد.",
    "pair.invalid" to "این کد کار نکرد. از یکی از والدین بخواه کد اتصال ساعت را بررسی کند.",
    "pair.expired" to "زمان این کد تمام شده است. از یکی از والدین کد اتصال تازه برای ساعت بخواه.",
    "pair.used" to "این کد قبلاً استفاده شده است. از یکی از والدین کد اتصال تازه برای ساعت بخواه.",
    "pair.tryLater" to "کمی صبر کنیم و بعد دوباره کد را امتحان کنیم.",
    "pair.wrongDevice" to "از یکی از والدین کدی بخواه که برای این ساعت ساخته شده باشد.",
    "today.upnext" to "بعدی",
    "today.steps" to "قدم‌های امروز",
    "today.keep" to "انجام دادم",
    "today.done" to "فهرست امروزت را تمام کردی",
    "today.nothing" to "الان چیزی در انتظار نیست",
    "today.cached" to "کارهای ذخیره‌شده؛ وقتی آنلاین شوی به‌روز می‌شوند.",
    "today.unpaired" to "هنوز فهرستی ذخیره نشده. این ساعت را از حساب والد متصل کنید.",
    "today.noplace" to "این ساعت مکان را از خودش نمی‌سازد.",
    "today.routineChanged" to "برنامه‌ات تغییر کرده است. ببین بعدی چیست.",
    "notes.title" to "پیام‌های خانه",
    "rewards.badges" to "نشان‌ها",
    "rewards.challenges" to "چالش‌های خانوادگی",
    "notes.seen" to "دیده‌شده",
    "notes.new" to "تازه",
    "now.syncing" to "اکنون: در حال هماهنگ‌سازی…",
    "now.named" to "اکنون: {name}",
    "now.special" to "اکنون: حالت ویژه",
    "now.mode" to "اکنون: زمان {mode}",
    "stars.pending" to "★ …",
    "stars.line" to "★ {available} · زنجیره {streak} روزه · بهترین {longest}",
    "complication.empty" to "—",
    "complication.description" to "کارهای انجام‌شده امروز در وتسک",
    "glance.progress" to "{done} از {total}",
    "session.unpair" to "قطع اتصال",
    "session.revoked" to "یکی از والدین اتصال این ساعت را قطع کرده است. از او کد اتصال تازه بخواه.",
    "task.photoAssist" to "برای این کار از بزرگ‌ترت عکس بخواه. عکس لازم است.",
    "task.parentRequest" to "این ساعت نمی‌تواند درخواست والد بفرستد. از تلفن خانواده استفاده کنید.",
    "task.queued" to "ذخیره شد—در انتظار هماهنگ‌سازی",
    "task.done" to "انجام شد",
    "task.lockedExplained" to "قفل است — ابتدا مرحله قبل را تمام کن",
    "task.locked" to "ابتدا مرحله قبل را تمام کن",
    "task.tapToFinish" to "برای تمام‌کردن ضربه بزن",
    "glance.neverSynced" to "هنوز پیمان‌های امروز دریافت نشده",
    "glance.neverSynced.detail" to "این ساعت هنوز هیچ روزی را ذخیره نکرده است.",
    "glance.unpaired" to "از یکی از والدین بخواه این ساعت را متصل کند",
    "glance.unpaired.detail" to "از یکی از والدین کد اتصال بخواه.",
    "glance.offline" to "آفلاین",
    "glance.offline.detail" to "آخرین پیمان‌های ذخیره‌شده‌ات همچنان اینجاست.",
    "glance.cachedList" to "نمایش آخرین فهرست ذخیره‌شده.",
    "glance.finished" to "تمام شد",
    "glance.finished.detail" to "پیمان‌های امروزت را نگه داشتی.",
    "glance.empty" to "این پیمان را نگه دار",
    "glance.empty.detail" to "الان پیمانی در انتظار نیست.",
    "mode.school" to "مدرسه",
    "mode.rest" to "استراحت",
    "mode.free" to "آزاد",
    "mode.homework" to "تکلیف",
    "mode.bedtime" to "خواب",
    "task.outsideWindow" to "منتظر زمان انجام باش",
    "task.wrongMode" to "برای بخش دیگری از روز",
    "task.notScheduled" to "برای روز دیگر",
    "task.proofPending" to "عکس منتظر تأیید است",
    "task.proofRejected" to "از بزرگ‌ترت عکس دیگری بخواه",
  )

  // ---- Catalogs for the other supported languages, each with EN's key set. ----

  // Arabic.
  internal val AR: Map<String, String> = mapOf(
    "pair.title" to "إقران الساعة",
    "pair.hint" to "أدخل رمز الإقران من أحد الوالدين. تنتهي صلاحيته ويُستخدم مرة واحدة.",
    "pair.code.label" to "رمز الإقران",
    "pair.code.error" to "أدخل رمز الوالد المكوّن من ٨ أحرف.",
    "pair.button" to "إقران",
    "pair.busy" to "جارٍ الإقران…",
    "pair.unreachable" to "تعذّر الاتصال بـ TalveTec.",
    "pair.invalid" to "لم يعمل هذا الرمز. اطلب من أحد الوالدين التحقق من رمز إقران الساعة.",
    "pair.expired" to "انتهت صلاحية هذا الرمز. اطلب من أحد الوالدين رمزًا جديدًا للساعة.",
    "pair.used" to "استُخدم هذا الرمز من قبل. اطلب من أحد الوالدين رمزًا جديدًا للساعة.",
    "pair.tryLater" to "لننتظر قليلًا قبل تجربة الرمز مرة أخرى.",
    "pair.wrongDevice" to "اطلب من أحد الوالدين رمزًا مخصصًا لهذه الساعة.",
    "today.upnext" to "التالي",
    "today.steps" to "خطوات اليوم",
    "today.keep" to "أنجز هذا الوعد",
    "today.done" to "أنهيت قائمة اليوم",
    "today.nothing" to "لا شيء ينتظر الآن",
    "today.cached" to "نعرض المهام المحفوظة.",
    "today.unpaired" to "لم تُحفظ مهام بعد. أقرن هذه الساعة من حساب أحد الوالدين.",
    "today.noplace" to "هذه الساعة لا تخمّن المكان.",
    "today.routineChanged" to "تغيّر روتينك. تحقّق مما يأتي بعد ذلك.",
    "notes.title" to "رسائل من البيت",
    "rewards.badges" to "الشارات",
    "rewards.challenges" to "تحديات العائلة",
    "notes.seen" to "شوهدت",
    "notes.new" to "جديدة",
    "now.syncing" to "الآن: جارٍ المزامنة…",
    "now.named" to "الآن: {name}",
    "now.special" to "الآن: وضع خاص",
    "now.mode" to "الآن: وقت {mode}",
    "stars.pending" to "★ …",
    "stars.line" to "★ {available} · سلسلة {streak} أيام · الأفضل {longest}",
    "complication.empty" to "—",
    "complication.description" to "وعود TalveTec المنجزة اليوم",
    "glance.progress" to "{done} من {total}",
    "session.unpair" to "إلغاء الإقران",
    "session.revoked" to "أحد الوالدين قطع اتصال هذه الساعة. اطلب منه رمز إقران جديدًا.",
    "task.photoAssist" to "اطلب من أحد الوالدين التقاط الصورة. لا تستطيع هذه الساعة تجاوز إثبات الصورة.",
    "task.parentRequest" to "لا تستطيع هذه الساعة إرسال طلب إلى الوالدين. استخدم هاتف العائلة.",
    "task.queued" to "حُفظت—بانتظار المزامنة",
    "task.done" to "تمّ",
    "task.lockedExplained" to "مقفلة — أنهِ الخطوة السابقة أولًا",
    "task.locked" to "أنهِ الخطوة السابقة أولًا",
    "task.tapToFinish" to "اضغط للإنهاء",
    "glance.neverSynced" to "ما زلنا نحصل على وعود اليوم",
    "glance.neverSynced.detail" to "لم تحفظ هذه الساعة قائمة يوم بعد.",
    "glance.unpaired" to "اطلب من أحد الوالدين إقران هذه الساعة",
    "glance.unpaired.detail" to "اطلب من أحد الوالدين رمز إقران.",
    "glance.offline" to "غير متصلة",
    "glance.offline.detail" to "آخر وعودك المحفوظة ما زالت هنا.",
    "glance.cachedList" to "نعرض آخر قائمة محفوظة.",
    "glance.finished" to "انتهيت",
    "glance.finished.detail" to "أنجزت وعود اليوم.",
    "glance.empty" to "أنجز هذا الوعد",
    "glance.empty.detail" to "لا وعد ينتظر الآن.",
    "mode.school" to "المدرسة",
    "mode.rest" to "الراحة",
    "mode.free" to "اللعب",
    "mode.homework" to "الواجبات",
    "mode.bedtime" to "النوم",
    "task.outsideWindow" to "انتظر وقتها",
    "task.wrongMode" to "لوقت آخر من اليوم",
    "task.notScheduled" to "ليوم آخر",
    "task.proofPending" to "الصورة تنتظر الموافقة",
    "task.proofRejected" to "اطلب من أحد الوالدين تجربة صورة أخرى",
  )

  /**
   * Turkish catalog, returned by catalog when normalize yields "tr". Its placeholder names must
   * match EN's exactly. interpolate substitutes by name, so a misspelt name would stay visible as
   * literal braces, and any key missing here would show in English.
   */
  internal val TR: Map<String, String> = mapOf(
    "pair.title" to "Saati eşleştir",
    "pair.hint" to "Ebeveynin eşleştirme kodunu gir. Kodun süresi dolar ve yalnızca bir kez kullanılabilir.",
    "pair.code.label" to "Eşleştirme kodu",
    "pair.code.error" to "Ebeveynin 8 karakterli kodunu gir.",
    "pair.button" to "Eşleştir",
    "pair.busy" to "Eşleştiriliyor…",
    "pair.unreachable" to "TalveTec'a ulaşılamadı.",
    "pair.invalid" to "Bu kod çalışmadı. Bir ebeveynden saatin eşleştirme kodunu kontrol etmesini iste.",
    "pair.expired" to "Bu kodun süresi doldu. Bir ebeveynden yeni bir saat eşleştirme kodu iste.",
    "pair.used" to "Bu kod zaten kullanıldı. Bir ebeveynden yeni bir saat eşleştirme kodu iste.",
    "pair.tryLater" to "Kodu tekrar denemeden önce biraz bekleyelim.",
    "pair.wrongDevice" to "Bir ebeveynden bu saat için hazırlanmış bir kod iste.",
    "today.upnext" to "Sıradaki",
    "today.steps" to "Bugünün adımları",
    "today.keep" to "Bu sözünü tut",
    "today.done" to "Bugünkü listeyi bitirdin",
    "today.nothing" to "Şu anda bekleyen bir şey yok",
    "today.cached" to "Kaydedilmiş görevler gösteriliyor.",
    "today.unpaired" to "Henüz kaydedilmiş görev yok. Saati bir ebeveyn hesabından eşleştir.",
    "today.noplace" to "Bu saat konum uydurmaz.",
    "today.routineChanged" to "Rutinin değişti. Sırada ne olduğuna bak.",
    "notes.title" to "Evden mesajlar",
    "rewards.badges" to "Rozetler",
    "rewards.challenges" to "Aile görevleri",
    "notes.seen" to "Görüldü",
    "notes.new" to "Yeni",
    "now.syncing" to "Şimdi: eşitleniyor…",
    "now.named" to "Şimdi: {name}",
    "now.special" to "Şimdi: özel bir mod",
    "now.mode" to "Şimdi: {mode} zamanı",
    "stars.pending" to "★ …",
    "stars.line" to "★ {available} · {streak} günlük seri · en iyi {longest}",
    "complication.empty" to "—",
    "complication.description" to "Bugün tutulan TalveTec sözleri",
    "glance.progress" to "{done} / {total}",
    "session.unpair" to "Eşleştirmeyi kaldır",
    "session.revoked" to "Bir ebeveyn bu saatin bağlantısını kesti. Ondan yeni bir eşleştirme kodu iste.",
    "task.photoAssist" to "Bir ebeveynden fotoğrafı çekmesini iste. Bu saat fotoğraf kanıtını atlayamaz.",
    "task.parentRequest" to "Bu saat ebeveyne istek gönderemez. Ailenin telefonunu kullan.",
    "task.queued" to "Kaydedildi—eşitlenmeyi bekliyor",
    "task.done" to "Bitti",
    "task.lockedExplained" to "Kilitli — önce önceki adımı bitir",
    "task.locked" to "Önce önceki adımı bitir",
    "task.tapToFinish" to "Bitirmek için dokun",
    "glance.neverSynced" to "Bugünün sözleri hâlâ alınıyor",
    "glance.neverSynced.detail" to "Bu saat henüz bir günün listesini kaydetmedi.",
    "glance.unpaired" to "Bir ebeveynden bu saati eşleştirmesini iste",
    "glance.unpaired.detail" to "Bir ebeveynden eşleştirme kodu iste.",
    "glance.offline" to "Çevrimdışı",
    "glance.offline.detail" to "Son kaydedilen sözlerin hâlâ burada.",
    "glance.cachedList" to "Son kaydedilen liste gösteriliyor.",
    "glance.finished" to "Tamamlandı",
    "glance.finished.detail" to "Bugünkü sözlerini tuttun.",
    "glance.empty" to "Bu sözünü tut",
    "glance.empty.detail" to "Şu anda bekleyen söz yok.",
    "mode.school" to "okul",
    "mode.rest" to "dinlenme",
    "mode.free" to "serbest",
    "mode.homework" to "ödev",
    "mode.bedtime" to "uyku",
    "task.outsideWindow" to "Zamanını bekle",
    "task.wrongMode" to "Günün başka bir zamanı için",
    "task.notScheduled" to "Başka bir gün için",
    "task.proofPending" to "Fotoğraf onay bekliyor",
    "task.proofRejected" to "Bir ebeveynden başka bir fotoğraf iste",
  )

  /**
   * French catalog for "fr". Its "now.mode" template omits the word for "time" and shows only the
   * localized mode word. This works because a template need only contain the placeholder, not
   * mirror EN's wording around it.
   */
  internal val FR: Map<String, String> = mapOf(
    "pair.title" to "Associer la montre",
    "pair.hint" to "Entre le code donné par un parent. Il expire et ne peut servir qu'une fois.",
    "pair.code.label" to "Code d'association",
    "pair.code.error" to "Entre le code de 8 caractères donné par un parent.",
    "pair.button" to "Associer",
    "pair.busy" to "Association…",
    "pair.unreachable" to "Impossible de joindre TalveTec.",
    "pair.invalid" to "Ce code n'a pas fonctionné. Demande à un parent de vérifier le code de la montre.",
    "pair.expired" to "Ce code a expiré. Demande à un parent un nouveau code pour la montre.",
    "pair.used" to "Ce code a déjà servi. Demande à un parent un nouveau code pour la montre.",
    "pair.tryLater" to "Attendons un peu avant de réessayer le code.",
    "pair.wrongDevice" to "Demande à un parent un code prévu pour cette montre.",
    "today.upnext" to "À suivre",
    "today.steps" to "Les étapes du jour",
    "today.keep" to "Tiens cette promesse",
    "today.done" to "Tu as fini la liste du jour",
    "today.nothing" to "Rien en attente pour le moment",
    "today.cached" to "Voici les tâches enregistrées.",
    "today.unpaired" to "Aucune tâche enregistrée. Associe la montre depuis le compte d'un parent.",
    "today.noplace" to "Cette montre n'invente pas de lieu.",
    "today.routineChanged" to "Ta routine a changé. Regarde ce qui vient ensuite.",
    "notes.title" to "Messages de la maison",
    "rewards.badges" to "Badges",
    "rewards.challenges" to "Défis en famille",
    "notes.seen" to "Vu",
    "notes.new" to "Nouveau",
    "now.syncing" to "Maintenant : synchronisation…",
    "now.named" to "Maintenant : {name}",
    "now.special" to "Maintenant : un mode spécial",
    "now.mode" to "Maintenant : {mode}",
    "stars.pending" to "★ …",
    "stars.line" to "★ {available} · série de {streak} jours · record {longest}",
    "complication.empty" to "—",
    "complication.description" to "Promesses TalveTec tenues aujourd'hui",
    "glance.progress" to "{done} sur {total}",
    "session.unpair" to "Dissocier",
    "session.revoked" to "Un parent a déconnecté cette montre. Demande-lui un nouveau code d'association.",
    "task.photoAssist" to "Demande à un parent de prendre la photo. Cette montre ne peut pas ignorer la preuve photo.",
    "task.parentRequest" to "Cette montre ne peut pas envoyer de demande à un parent. Utilise le téléphone de la famille.",
    "task.queued" to "Enregistré—en attente de synchronisation",
    "task.done" to "Fait",
    "task.lockedExplained" to "Verrouillé — termine d'abord l'étape précédente",
    "task.locked" to "Termine d'abord l'étape précédente",
    "task.tapToFinish" to "Touche pour terminer",
    "glance.neverSynced" to "Les promesses du jour arrivent",
    "glance.neverSynced.detail" to "Cette montre n'a pas encore enregistré de journée.",
    "glance.unpaired" to "Demande à un parent d'associer cette montre",
    "glance.unpaired.detail" to "Demande un code d'association à un parent.",
    "glance.offline" to "Hors ligne",
    "glance.offline.detail" to "Tes dernières promesses enregistrées sont toujours ici.",
    "glance.cachedList" to "Voici la dernière liste enregistrée.",
    "glance.finished" to "Terminé",
    "glance.finished.detail" to "Tu as tenu tes promesses du jour.",
    "glance.empty" to "Tiens cette promesse",
    "glance.empty.detail" to "Aucune promesse en attente pour le moment.",
    "mode.school" to "école",
    "mode.rest" to "repos",
    "mode.free" to "temps libre",
    "mode.homework" to "devoirs",
    "mode.bedtime" to "coucher",
    "task.outsideWindow" to "Attends son heure",
    "task.wrongMode" to "Pour un autre moment de la journée",
    "task.notScheduled" to "Pour un autre jour",
    "task.proofPending" to "Photo en attente de validation",
    "task.proofRejected" to "Demande une autre photo à un parent",
  )

  /**
   * German catalog for "de". The mode words are written to be joined with "-Zeit" in "now.mode",
   * which is why "school" appears as a stem. Changing a mode word here affects modeLine output in
   * German.
   */
  internal val DE: Map<String, String> = mapOf(
    "pair.title" to "Uhr koppeln",
    "pair.hint" to "Gib den Kopplungscode eines Elternteils ein. Er läuft ab und gilt nur einmal.",
    "pair.code.label" to "Kopplungscode",
    "pair.code.error" to "Gib den 8-stelligen Code eines Elternteils ein.",
    "pair.button" to "Koppeln",
    "pair.busy" to "Wird gekoppelt…",
    "pair.unreachable" to "TalveTec ist nicht erreichbar.",
    "pair.invalid" to "Dieser Code hat nicht funktioniert. Bitte einen Elternteil, den Code für die Uhr zu prüfen.",
    "pair.expired" to "Dieser Code ist abgelaufen. Bitte einen Elternteil um einen neuen Code für die Uhr.",
    "pair.used" to "Dieser Code wurde schon benutzt. Bitte einen Elternteil um einen neuen Code für die Uhr.",
    "pair.tryLater" to "Warten wir kurz, bevor wir den Code noch einmal versuchen.",
    "pair.wrongDevice" to "Bitte einen Elternteil um einen Code für diese Uhr.",
    "today.upnext" to "Als Nächstes",
    "today.steps" to "Heutige Schritte",
    "today.keep" to "Halte dieses Versprechen",
    "today.done" to "Du hast die heutige Liste geschafft",
    "today.nothing" to "Im Moment wartet nichts",
    "today.cached" to "Gespeicherte Aufgaben werden angezeigt.",
    "today.unpaired" to "Noch keine Aufgaben gespeichert. Kopple die Uhr über ein Elternkonto.",
    "today.noplace" to "Diese Uhr erfindet keinen Ort.",
    "today.routineChanged" to "Deine Routine hat sich geändert. Schau, was als Nächstes kommt.",
    "notes.title" to "Nachrichten von zu Hause",
    "rewards.badges" to "Abzeichen",
    "rewards.challenges" to "Familienaufgaben",
    "notes.seen" to "Gesehen",
    "notes.new" to "Neu",
    "now.syncing" to "Jetzt: wird synchronisiert…",
    "now.named" to "Jetzt: {name}",
    "now.special" to "Jetzt: ein besonderer Modus",
    "now.mode" to "Jetzt: {mode}-Zeit",
    "stars.pending" to "★ …",
    "stars.line" to "★ {available} · Serie: {streak} Tage · Rekord: {longest}",
    "complication.empty" to "—",
    "complication.description" to "Heute gehaltene TalveTec-Versprechen",
    "glance.progress" to "{done} von {total}",
    "session.unpair" to "Kopplung aufheben",
    "session.revoked" to "Ein Elternteil hat diese Uhr getrennt. Bitte um einen neuen Kopplungscode.",
    "task.photoAssist" to "Bitte einen Elternteil, das Foto zu machen. Diese Uhr kann den Fotonachweis nicht überspringen.",
    "task.parentRequest" to "Diese Uhr kann keine Elternanfrage senden. Nutze das Familienhandy.",
    "task.queued" to "Gespeichert—wartet auf Synchronisierung",
    "task.done" to "Erledigt",
    "task.lockedExplained" to "Gesperrt — erledige zuerst den vorherigen Schritt",
    "task.locked" to "Erledige zuerst den vorherigen Schritt",
    "task.tapToFinish" to "Zum Abschließen tippen",
    "glance.neverSynced" to "Die heutigen Versprechen werden noch geladen",
    "glance.neverSynced.detail" to "Diese Uhr hat noch keinen Tag gespeichert.",
    "glance.unpaired" to "Bitte einen Elternteil, diese Uhr zu koppeln",
    "glance.unpaired.detail" to "Bitte einen Elternteil um einen Kopplungscode.",
    "glance.offline" to "Offline",
    "glance.offline.detail" to "Deine zuletzt gespeicherten Versprechen sind noch hier.",
    "glance.cachedList" to "Die zuletzt gespeicherte Liste wird angezeigt.",
    "glance.finished" to "Geschafft",
    "glance.finished.detail" to "Du hast die heutigen Versprechen gehalten.",
    "glance.empty" to "Halte dieses Versprechen",
    "glance.empty.detail" to "Im Moment wartet kein Versprechen.",
    "mode.school" to "Schul",
    "mode.rest" to "Ruhe",
    "mode.free" to "Frei",
    "mode.homework" to "Hausaufgaben",
    "mode.bedtime" to "Schlafenszeit",
    "task.outsideWindow" to "Warte auf die passende Zeit",
    "task.wrongMode" to "Für eine andere Tageszeit",
    "task.notScheduled" to "Für einen anderen Tag",
    "task.proofPending" to "Foto wartet auf Freigabe",
    "task.proofRejected" to "Bitte einen Elternteil um ein anderes Foto",
  )

  /**
   * Spanish catalog for "es". It is selected for every Spanish region tag, such as "es-MX" or
   * "es_AR", because normalize keeps only the primary language.
   */
  internal val ES: Map<String, String> = mapOf(
    "pair.title" to "Vincular reloj",
    "pair.hint" to "Introduce el código de un padre o una madre. Caduca y solo se puede usar una vez.",
    "pair.code.label" to "Código de vinculación",
    "pair.code.error" to "Introduce el código de 8 caracteres de un padre o una madre.",
    "pair.button" to "Vincular",
    "pair.busy" to "Vinculando…",
    "pair.unreachable" to "No se pudo conectar con TalveTec.",
    "pair.invalid" to "Este código no funcionó. Pide a un padre o una madre que revise el código del reloj.",
    "pair.expired" to "Este código ha caducado. Pide a un padre o una madre un nuevo código para el reloj.",
    "pair.used" to "Este código ya se usó. Pide a un padre o una madre un nuevo código para el reloj.",
    "pair.tryLater" to "Esperemos un poco antes de volver a probar el código.",
    "pair.wrongDevice" to "Pide a un padre o una madre un código para este reloj.",
    "today.upnext" to "Lo siguiente",
    "today.steps" to "Pasos de hoy",
    "today.keep" to "Cumple esta promesa",
    "today.done" to "Has terminado la lista de hoy",
    "today.nothing" to "Ahora no hay nada pendiente",
    "today.cached" to "Se muestran las tareas guardadas.",
    "today.unpaired" to "Aún no hay tareas guardadas. Vincula el reloj desde la cuenta de un padre o una madre.",
    "today.noplace" to "Este reloj no inventa una ubicación.",
    "today.routineChanged" to "Tu rutina cambió. Mira qué sigue.",
    "notes.title" to "Mensajes de casa",
    "rewards.badges" to "Insignias",
    "rewards.challenges" to "Retos familiares",
    "notes.seen" to "Visto",
    "notes.new" to "Nuevo",
    "now.syncing" to "Ahora: sincronizando…",
    "now.named" to "Ahora: {name}",
    "now.special" to "Ahora: un modo especial",
    "now.mode" to "Ahora: tiempo de {mode}",
    "stars.pending" to "★ …",
    "stars.line" to "★ {available} · racha de {streak} días · récord {longest}",
    "complication.empty" to "—",
    "complication.description" to "Promesas TalveTec cumplidas hoy",
    "glance.progress" to "{done} de {total}",
    "session.unpair" to "Desvincular",
    "session.revoked" to "Un padre o una madre ha desconectado este reloj. Pídele un nuevo código de vinculación.",
    "task.photoAssist" to "Pide a un padre o una madre que haga la foto. Este reloj no puede omitir la prueba con foto.",
    "task.parentRequest" to "Este reloj no puede enviar solicitudes a un padre o una madre. Usa el teléfono familiar.",
    "task.queued" to "Guardado—esperando sincronización",
    "task.done" to "Hecho",
    "task.lockedExplained" to "Bloqueado — termina primero el paso anterior",
    "task.locked" to "Termina primero el paso anterior",
    "task.tapToFinish" to "Toca para terminar",
    "glance.neverSynced" to "Aún estamos cargando las promesas de hoy",
    "glance.neverSynced.detail" to "Este reloj aún no ha guardado un día.",
    "glance.unpaired" to "Pide a un padre o una madre que vincule este reloj",
    "glance.unpaired.detail" to "Pide a un padre o una madre un código de vinculación.",
    "glance.offline" to "Sin conexión",
    "glance.offline.detail" to "Tus últimas promesas guardadas siguen aquí.",
    "glance.cachedList" to "Se muestra la última lista guardada.",
    "glance.finished" to "Terminado",
    "glance.finished.detail" to "Has cumplido las promesas de hoy.",
    "glance.empty" to "Cumple esta promesa",
    "glance.empty.detail" to "Ahora no hay promesas pendientes.",
    "mode.school" to "escuela",
    "mode.rest" to "descanso",
    "mode.free" to "libre",
    "mode.homework" to "tareas",
    "mode.bedtime" to "dormir",
    "task.outsideWindow" to "Espera su hora",
    "task.wrongMode" to "Para otro momento del día",
    "task.notScheduled" to "Para otro día",
    "task.proofPending" to "Foto pendiente de aprobación",
    "task.proofRejected" to "Pide otra foto a un adulto",
  )

  /**
   * Russian catalog for "ru". Like FR, its "now.mode" template is just the prefix plus {mode}, so
   * the mode words here are written to stand alone.
   */
  internal val RU: Map<String, String> = mapOf(
    "pair.title" to "Подключить часы",
    "pair.hint" to "Введи код от родителя. У него есть срок действия, и его можно использовать один раз.",
    "pair.code.label" to "Код подключения",
    "pair.code.error" to "Введи код родителя из 8 символов.",
    "pair.button" to "Подключить",
    "pair.busy" to "Подключаем…",
    "pair.unreachable" to "Не удалось связаться с TalveTec.",
    "pair.invalid" to "Код не подошёл. Попроси родителя проверить код подключения часов.",
    "pair.expired" to "Срок действия кода истёк. Попроси родителя дать новый код для часов.",
    "pair.used" to "Код уже использован. Попроси родителя дать новый код для часов.",
    "pair.tryLater" to "Давай немного подождём перед следующей попыткой.",
    "pair.wrongDevice" to "Попроси родителя дать код именно для этих часов.",
    "today.upnext" to "Дальше",
    "today.steps" to "Шаги на сегодня",
    "today.keep" to "Выполни это обещание",
    "today.done" to "Ты закончил список на сегодня",
    "today.nothing" to "Сейчас ничего не ждёт",
    "today.cached" to "Показаны сохранённые задания.",
    "today.unpaired" to "Задания ещё не сохранены. Подключи часы через аккаунт родителя.",
    "today.noplace" to "Эти часы не придумывают местоположение.",
    "today.routineChanged" to "Твой распорядок изменился. Посмотри, что дальше.",
    "notes.title" to "Сообщения из дома",
    "rewards.badges" to "Значки",
    "rewards.challenges" to "Семейные задания",
    "notes.seen" to "Прочитано",
    "notes.new" to "Новое",
    "now.syncing" to "Сейчас: синхронизация…",
    "now.named" to "Сейчас: {name}",
    "now.special" to "Сейчас: особый режим",
    "now.mode" to "Сейчас: {mode}",
    "stars.pending" to "★ …",
    "stars.line" to "★ {available} · серия {streak} дн. · рекорд {longest}",
    "complication.empty" to "—",
    "complication.description" to "Выполненные сегодня обещания TalveTec",
    "glance.progress" to "{done} из {total}",
    "session.unpair" to "Отключить",
    "session.revoked" to "Родитель отключил эти часы. Попроси его дать новый код подключения.",
    "task.photoAssist" to "Попроси родителя сделать фото. Эти часы не могут пропустить подтверждение фотографией.",
    "task.parentRequest" to "Эти часы не могут отправить запрос родителю. Используй семейный телефон.",
    "task.queued" to "Сохранено—ждём синхронизации",
    "task.done" to "Готово",
    "task.lockedExplained" to "Закрыто — сначала закончи предыдущий шаг",
    "task.locked" to "Сначала закончи предыдущий шаг",
    "task.tapToFinish" to "Нажми, чтобы завершить",
    "glance.neverSynced" to "Обещания на сегодня ещё загружаются",
    "glance.neverSynced.detail" to "Эти часы ещё не сохранили ни одного дня.",
    "glance.unpaired" to "Попроси родителя подключить эти часы",
    "glance.unpaired.detail" to "Попроси родителя дать код подключения.",
    "glance.offline" to "Нет сети",
    "glance.offline.detail" to "Последние сохранённые обещания всё ещё здесь.",
    "glance.cachedList" to "Показан последний сохранённый список.",
    "glance.finished" to "Завершено",
    "glance.finished.detail" to "Ты выполнил сегодняшние обещания.",
    "glance.empty" to "Выполни это обещание",
    "glance.empty.detail" to "Сейчас нет ожидающих обещаний.",
    "mode.school" to "учёба",
    "mode.rest" to "отдых",
    "mode.free" to "свободное время",
    "mode.homework" to "уроки",
    "mode.bedtime" to "сон",
    "task.outsideWindow" to "Подожди нужного времени",
    "task.wrongMode" to "Для другого времени дня",
    "task.notScheduled" to "На другой день",
    "task.proofPending" to "Фото ждёт одобрения",
    "task.proofRejected" to "Попроси взрослого сделать другое фото",
  )

  /**
   * Hindi catalog for "hi". Its "glance.progress" template puts {total} before {done}, which
   * relies on interpolate substituting by name rather than by position.
   */
  internal val HI: Map<String, String> = mapOf(
    "pair.title" to "घड़ी जोड़ें",
    "pair.hint" to "माता-पिता का जोड़ने वाला कोड डालो। इसकी समय-सीमा है और इसे एक बार ही इस्तेमाल कर सकते हैं।",
    "pair.code.label" to "जोड़ने वाला कोड",
    "pair.code.error" to "माता-पिता का 8 अक्षरों वाला कोड डालो।",
    "pair.button" to "जोड़ें",
    "pair.busy" to "जोड़ रहे हैं…",
    "pair.unreachable" to "TalveTec से संपर्क नहीं हो पाया।",
    "pair.invalid" to "यह कोड काम नहीं किया। माता-पिता से घड़ी का कोड जाँचने को कहो।",
    "pair.expired" to "इस कोड की समय-सीमा खत्म हो गई। माता-पिता से घड़ी के लिए नया कोड माँगो।",
    "pair.used" to "यह कोड पहले इस्तेमाल हो चुका है। माता-पिता से घड़ी के लिए नया कोड माँगो।",
    "pair.tryLater" to "कोड फिर से आज़माने से पहले थोड़ा रुकें।",
    "pair.wrongDevice" to "माता-पिता से इसी घड़ी के लिए बना कोड माँगो।",
    "today.upnext" to "अगला काम",
    "today.steps" to "आज के कदम",
    "today.keep" to "यह वादा निभाओ",
    "today.done" to "तुमने आज की सूची पूरी कर ली",
    "today.nothing" to "अभी कोई काम बाकी नहीं",
    "today.cached" to "सहेजे हुए काम दिख रहे हैं।",
    "today.unpaired" to "अभी कोई काम सहेजा नहीं गया। माता-पिता के खाते से घड़ी जोड़ें।",
    "today.noplace" to "यह घड़ी जगह का अंदाज़ा बनाकर नहीं बताती।",
    "today.routineChanged" to "तुम्हारी दिनचर्या बदल गई है। देखो आगे क्या है।",
    "notes.title" to "घर से संदेश",
    "rewards.badges" to "बैज",
    "rewards.challenges" to "परिवार की चुनौतियाँ",
    "notes.seen" to "पढ़ा गया",
    "notes.new" to "नया",
    "now.syncing" to "अभी: मिलान हो रहा है…",
    "now.named" to "अभी: {name}",
    "now.special" to "अभी: खास मोड",
    "now.mode" to "अभी: {mode} का समय",
    "stars.pending" to "★ …",
    "stars.line" to "★ {available} · लगातार {streak} दिन · सबसे अच्छा {longest}",
    "complication.empty" to "—",
    "complication.description" to "आज निभाए गए TalveTec वादे",
    "glance.progress" to "{total} में से {done}",
    "session.unpair" to "घड़ी हटाएँ",
    "session.revoked" to "माता-पिता ने यह घड़ी हटा दी है। उनसे नया जोड़ने वाला कोड माँगो।",
    "task.photoAssist" to "माता-पिता से फोटो लेने को कहो। यह घड़ी फोटो का प्रमाण छोड़ नहीं सकती।",
    "task.parentRequest" to "यह घड़ी माता-पिता को अनुरोध नहीं भेज सकती। परिवार का फोन इस्तेमाल करो।",
    "task.queued" to "सहेजा गया—मिलान का इंतज़ार",
    "task.done" to "पूरा",
    "task.lockedExplained" to "बंद — पहले पिछला कदम पूरा करो",
    "task.locked" to "पहले पिछला कदम पूरा करो",
    "task.tapToFinish" to "पूरा करने के लिए छुओ",
    "glance.neverSynced" to "आज के वादे अभी आ रहे हैं",
    "glance.neverSynced.detail" to "इस घड़ी ने अभी तक किसी दिन की सूची नहीं सहेजी है।",
    "glance.unpaired" to "माता-पिता से यह घड़ी जोड़ने को कहो",
    "glance.unpaired.detail" to "माता-पिता से जोड़ने वाला कोड माँगो।",
    "glance.offline" to "ऑफलाइन",
    "glance.offline.detail" to "तुम्हारे आखिरी सहेजे हुए वादे अभी भी यहाँ हैं।",
    "glance.cachedList" to "आखिरी सहेजी हुई सूची दिख रही है।",
    "glance.finished" to "पूरा हुआ",
    "glance.finished.detail" to "तुमने आज के वादे निभाए।",
    "glance.empty" to "यह वादा निभाओ",
    "glance.empty.detail" to "अभी कोई वादा बाकी नहीं।",
    "mode.school" to "स्कूल",
    "mode.rest" to "आराम",
    "mode.free" to "खाली",
    "mode.homework" to "गृहकार्य",
    "mode.bedtime" to "सोना",
    "task.outsideWindow" to "इसके समय का इंतज़ार करो",
    "task.wrongMode" to "दिन के किसी और समय के लिए",
    "task.notScheduled" to "किसी और दिन के लिए",
    "task.proofPending" to "फ़ोटो मंज़ूरी का इंतज़ार कर रही है",
    "task.proofRejected" to "बड़े से दूसरी फ़ोटो लेने को कहो",
  )

  /**
   * Chinese catalog for "zh". Every zh tag reaches it, including "zh-TW" and "zh-Hant", since
   * normalize drops everything after the first '-'.
   */
  internal val ZH: Map<String, String> = mapOf(
    "pair.title" to "连接手表",
    "pair.hint" to "输入家长给你的配对码。配对码有有效期，只能用一次。",
    "pair.code.label" to "配对码",
    "pair.code.error" to "输入家长给你的8位配对码。",
    "pair.button" to "连接",
    "pair.busy" to "正在连接…",
    "pair.unreachable" to "无法连接到 TalveTec。",
    "pair.invalid" to "这个配对码没有成功。请家长检查手表配对码。",
    "pair.expired" to "这个配对码已过期。请家长给你一个新的手表配对码。",
    "pair.used" to "这个配对码已经用过。请家长给你一个新的手表配对码。",
    "pair.tryLater" to "稍等一会儿再试这个配对码。",
    "pair.wrongDevice" to "请家长给你一个用于这块手表的配对码。",
    "today.upnext" to "接下来",
    "today.steps" to "今天的步骤",
    "today.keep" to "完成这个约定",
    "today.done" to "你完成了今天的清单",
    "today.nothing" to "现在没有待办事项",
    "today.cached" to "正在显示已保存的任务。",
    "today.unpaired" to "还没有保存的任务。请从家长账号连接这块手表。",
    "today.noplace" to "这块手表不会编造位置。",
    "today.routineChanged" to "你的日常安排变了。看看接下来做什么。",
    "notes.title" to "家里的消息",
    "rewards.badges" to "徽章",
    "rewards.challenges" to "家庭挑战",
    "notes.seen" to "已读",
    "notes.new" to "新消息",
    "now.syncing" to "现在：正在同步…",
    "now.named" to "现在：{name}",
    "now.special" to "现在：特别模式",
    "now.mode" to "现在：{mode}时间",
    "stars.pending" to "★ …",
    "stars.line" to "★ {available} · 连续{streak}天 · 最长{longest}天",
    "complication.empty" to "—",
    "complication.description" to "今天完成的 TalveTec 约定",
    "glance.progress" to "{done}/{total}",
    "session.unpair" to "断开连接",
    "session.revoked" to "家长已断开这块手表的连接。请家长给你新的配对码。",
    "task.photoAssist" to "请家长拍照。这块手表不能跳过照片证明。",
    "task.parentRequest" to "这块手表不能向家长发送请求。请使用家里的手机。",
    "task.queued" to "已保存—等待同步",
    "task.done" to "完成",
    "task.lockedExplained" to "锁定 — 请先完成上一步",
    "task.locked" to "请先完成上一步",
    "task.tapToFinish" to "轻点完成",
    "glance.neverSynced" to "还在获取今天的约定",
    "glance.neverSynced.detail" to "这块手表还没有保存过一天的清单。",
    "glance.unpaired" to "请家长连接这块手表",
    "glance.unpaired.detail" to "请家长给你配对码。",
    "glance.offline" to "离线",
    "glance.offline.detail" to "你上次保存的约定还在这里。",
    "glance.cachedList" to "正在显示上次保存的清单。",
    "glance.finished" to "已完成",
    "glance.finished.detail" to "你完成了今天的约定。",
    "glance.empty" to "完成这个约定",
    "glance.empty.detail" to "现在没有等待完成的约定。",
    "mode.school" to "上学",
    "mode.rest" to "休息",
    "mode.free" to "自由",
    "mode.homework" to "作业",
    "mode.bedtime" to "睡觉",
    "task.outsideWindow" to "等到合适的时间",
    "task.wrongMode" to "在一天中的其他时间完成",
    "task.notScheduled" to "改天再做",
    "task.proofPending" to "照片等待确认",
    "task.proofRejected" to "请家长换一张照片",
  )
}
