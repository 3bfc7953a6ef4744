package com.dalretra.bettersoccergame

/**
 * Every item reports a null content type, so all rows share one type.
 */
private class ItemsIndexedContentTypeLambda(
    private val items: List<IVMRank>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Items carry no content type; the lookup only touches the list.
        items[index]
        return null
    }
}
