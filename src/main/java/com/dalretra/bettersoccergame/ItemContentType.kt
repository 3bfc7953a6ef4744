/*
 * Gives every list index a null content type; an out-of-range index still throws.
 */
package com.dalretra.bettersoccergame

private class ItemContentType(private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
