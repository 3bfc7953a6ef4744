/*
 * Declares one mutable top-level error string, starting empty; Java code reaches it through static
 * accessors on GlobalDataKt.
 */
@file:JvmName("GlobalDataKt")

package com.dalretra.bettersoccergame

var gsError:String =""
