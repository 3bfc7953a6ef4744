/*
 * Turns a key function of index and item into a lookup by index alone, by fetching items[index]
 * first.
 */
package com.dalretra.bettersoccergame

class ItemsIndexedKey(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<ItemsViewModelSerieA>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(index, item)
    }
}
