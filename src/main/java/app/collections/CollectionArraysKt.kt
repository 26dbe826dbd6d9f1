/*
 * Copies a collection's elements into an array by walking its iterator, trusting the iterator over
 * the reported size. Extra elements grow the buffer and missing ones trim it. The second overload
 * fills the caller's array when it is large enough and marks the end with a null.
 */
package app.collections

public fun toArray(collection: Collection<*>): Array<Any?> {
    val thisSize = collection.size
    if (thisSize == 0) return EMPTY_ARRAY
    val iterator = collection.iterator()
    // A nonzero size with an empty iterator is treated as empty, returning the shared zero-length
    // array.
    if (!iterator.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any?>(thisSize)
    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            // The collection yielded more elements than its size reported, so grow the buffer
            var newSize = index * 3 + 1 ushr 1
            if (newSize <= index) {
                if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            // Fewer elements arrived than the size promised, so the array is trimmed to the count
            // written.
            return result.copyOf(index)
        }
    }
}

public fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val thisSize = collection.size
    when {
        thisSize == 0 -> {
            if (array.isNotEmpty()) array[0] = null
            return array
        }
        else -> {
            val iterator = collection.iterator()
            if (!iterator.hasNext()) {
                if (array.isNotEmpty()) array[0] = null
                return array
            }
            var index = 0
            // The caller's array is reused when it holds the reported size; otherwise a new one
            // with the same element type is made via reflection.
            var result = if (thisSize <= array.size) {
                array
            } else {
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, thisSize) as Array<Any?>
            }
            while (true) {
                result[index++] = iterator.next()
                if (index >= result.size) {
                    if (!iterator.hasNext()) return result
                    // The collection yielded more elements than its size reported, so grow the buffer
                    var newSize = index * 3 + 1 ushr 1
                    if (newSize <= index) {
                        if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                        newSize = Int.MAX_VALUE - 2
                    }
                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    // A reused array that was not filled gets a null right after the last element;
                    // index is below its length here.
                    if (result === array) { array[index] = null; return array }
                    return result.copyOf(index)
                }
            }
        }
    }
}

private val EMPTY_ARRAY = arrayOfNulls<Any?>(0)
