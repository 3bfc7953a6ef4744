/*
 * Builds a row key by passing the index and its item to key.
 */
package com.dalretra.bettersoccergame

private class ItemKey(val key: (index: Int, item: Any) -> Any, val items: List<Any>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
