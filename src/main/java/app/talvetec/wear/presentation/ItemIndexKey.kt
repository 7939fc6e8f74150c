package app.talvetec.wear.presentation

// Maps an item index to the key of the item at that index.
internal class ItemIndexKey<T>(
    private val key: (item: T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // An index outside items throws IndexOutOfBoundsException; nothing is clamped or skipped.
        return key(items[index])
    }
}
