/*
 * Holds one command's identifiers, operation type, creation timestamp text and a versioned JSON
 * payload.
 */
package app.talvetec.wear.domain

data class OutboxCommand(
    val operationId: String,
    val deviceId: String,
    val familyId: String,
    val childId: String,
    val operationType: String,
    val objectId: String,
    val createdAt: String,
    val payloadVersion: Int,
    val payloadJson: String,
)
