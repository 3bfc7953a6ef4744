/*
 * Holds one dog as a pair of Android resource IDs, a string and a drawable.
 */
package com.dalretra.bettersoccergame

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class Dog(@StringRes val nameResourceId: Int, @DrawableRes val imageResourceId: Int)
