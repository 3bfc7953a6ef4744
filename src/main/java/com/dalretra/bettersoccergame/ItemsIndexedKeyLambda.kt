/*
 * Gives each list row a key by applying the supplied key function to its index and item.
 */
package com.dalretra.bettersoccergame

internal class ItemsIndexedKeyLambda(
    private val key: (Int, IVMRank) -> Any,
    private val items: List<IVMRank>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }

}
