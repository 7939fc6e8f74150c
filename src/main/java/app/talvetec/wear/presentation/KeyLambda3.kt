package app.talvetec.wear.presentation

// Maps an item index to the key of the item at that index.
internal class KeyLambda3<T>(
    private val key: (item: T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // Throws IndexOutOfBoundsException for any index outside items; no bounds check here.
        return key(items[index])
    }
}
