/*
 * Reports null as every row's content type, but still indexes items first, so an out-of-range
 * index throws.
 */
package com.dalretra.bettersoccergame

class ItemsIndexedContentType(private val items: List<ItemsViewModelSerieA>) : (Int) -> Any? {
        override fun invoke(index: Int): Any? {
            items[index]
            return null
        }
    }
