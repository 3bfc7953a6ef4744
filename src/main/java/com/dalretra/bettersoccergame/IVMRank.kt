package com.dalretra.bettersoccergame

/**
 * One row of the rank: a user's name and score, as rank.php gives them.
 */
data class IVMRank(var sUserName: String?, var sScore: String?) {

}
