package app.talvetec.wear.presentation

// Maps an item index to the key of the item at that index.
internal class KeyLambda5<T>(
    private val key: (item: T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // items[index] throws IndexOutOfBoundsException when index is out of range.
        return key(items[index])
    }
}
