package kr.co.obtefen.staff.util

/**
 * Text search for the name filters and the room search. An empty query matches everything.
 */
object SearchUtil {
    fun matchString(target: String?, query: String?): Boolean {
        if (query.isNullOrEmpty()) return true
        return target?.contains(query, ignoreCase = true) ?: false
    }
}
