package app.talvetec.wear.presentation

// Maps an item index to the key of the item at that index.
internal class DefaultKeyLambda1<T>(private val key: (item: T) -> Any, private val items: List<T>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // Throws IndexOutOfBoundsException for an out-of-range index; the key comes straight from
        // key.
        return key(items[index])
    }
}
