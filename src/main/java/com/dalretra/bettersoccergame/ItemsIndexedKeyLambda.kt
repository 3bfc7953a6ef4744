package com.dalretra.bettersoccergame

internal class ItemsIndexedKeyLambda(
    private val key: (Int, IVMRank) -> Any,
    private val items: List<IVMRank>
) : (Int) -> Any {
    /**
     * Maps a list position to the caller's key; the position must be within items.
     */
    override fun invoke(p1: Int): Any {
        return key(p1, items[p1])
    }

}
