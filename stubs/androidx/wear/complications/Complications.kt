// Stand-in for androidx.wear.watchface.complications (not served on the reachable registries): the
// SHORT_TEXT data, its text, the request and the suspending data source service. The watch face
// that calls the service is not here; a caller invokes its methods directly.
package androidx.wear.watchface.complications.data

enum class ComplicationType { SHORT_TEXT, LONG_TEXT }

interface ComplicationText

class PlainComplicationText private constructor(val text: CharSequence) : ComplicationText {
    class Builder(private val text: CharSequence) {
        fun build() = PlainComplicationText(text)
    }
}

abstract class ComplicationData internal constructor(val type: ComplicationType)

class ShortTextComplicationData private constructor(
    val text: ComplicationText,
    val contentDescription: ComplicationText?,
) : ComplicationData(ComplicationType.SHORT_TEXT) {
    class Builder(private val text: ComplicationText, private val contentDescription: ComplicationText) {
        fun build() = ShortTextComplicationData(text, contentDescription)
    }
}
