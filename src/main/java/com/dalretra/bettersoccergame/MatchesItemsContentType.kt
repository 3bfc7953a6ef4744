package com.dalretra.bettersoccergame

/**
 * Returns null for every index, so all rows share one content type.
 */
class MatchesItemsContentType(
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is looked up, but no content type is used
        items[index]
        return null
    }
}
