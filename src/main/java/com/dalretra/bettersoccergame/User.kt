/*
 * Holds a user's name and role as plain strings, compared by value.
 */
package com.dalretra.bettersoccergame

data class User(
    val name: String,
    val role: String
)
