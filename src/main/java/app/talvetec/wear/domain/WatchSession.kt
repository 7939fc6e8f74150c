package app.talvetec.wear.domain

/**
 * Credentials and identity of a paired watch.
 */
data class WatchSession(
  val token: String,
  val familyId: String,
  val childId: String,
  val deviceId: String,
  val displayName: String,
)
