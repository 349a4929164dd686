/*
 * Immutable holder of an icon id, a title and an enTitle.
 */
package com.draletro.pqowie.lr.entity

class MainModel(
    val icon : Int,
    val title : String, val enTitle : String )
