/*
 * Plain holder for one menu row: title stays null unless given, mute defaults to false, and
 * messageNum starts at 0 with no constructor setting it.
 */
package com.lorbevia.mangostar.data.model

class MoreItem {
    var title: String? = null
    var type: Int = 0
    var mute: Boolean = false
    var messageNum: Int = 0

    constructor(type: Int) {
        this.type = type
    }

    constructor(title: String, type: Int) {
        this.title = title
        this.type = type
    }

    constructor(type: Int, mute: Boolean) {
        this.type = type
        this.mute = mute
    }

    constructor(title: String, type: Int, mute: Boolean) {
        this.title = title
        this.type = type
        this.mute = mute
    }
}
