/*
 * Search history entry whose _id and string are stored in the backing map.
 */
package com.calsarex.tcat.model.Domains

class SearchHistory(val map: MutableMap<String, Any?>) {
    var _id: Long by map
    var string: String by map
    constructor(_id: Long, string: String) : this(HashMap()) {
        this._id = _id
        this.string = string
    }
}
