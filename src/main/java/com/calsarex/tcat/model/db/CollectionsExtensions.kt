package com.calsarex.tcat.model.db

/**
 * Converts map to array of pairs.
 */
inline fun <K, V> Map<K, V>.toVarargArray(): Array<Pair<K, V>> =
        map({ Pair(it.key, it.value!!) }).toTypedArray()

/**
 * Transforms given iterable using [predicate] and returns the first non-null value.
 * The operation is _terminal_.
 */
inline fun <T, R : Any> Iterable<T>.firstResult(predicate: (T) -> R?): R {
    // Stops at the first non-null result; an empty iterable or all-null results throw.
    for (element in this) {
        val result = predicate(element)
        if (result != null)
            return result
    }
    throw NoSuchElementException("No element matching predicate was found.")
}
