/*
 * Derives each row's key by passing the index and its item to the given function.
 */
package com.dalretra.bettersoccergame

class MatchesItemsKey(
    private val key: ((index: Int, item: Any) -> Any),
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
