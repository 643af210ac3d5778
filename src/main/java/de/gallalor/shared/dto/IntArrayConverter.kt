/*
 * Converts Array<Int> to and from semicolon-separated text. Null maps to null, and empty text maps
 * to an empty array.
 */
package de.gallalor.shared.dto

class IntArrayConverter {

    fun fromString(string: String?): Array<Int>? {
        if (string != null) {
            if(string == "") {
                return arrayOf()
            }
            // Every part must be an integer, so a blank part as in "1;;2" makes toInt throw.
            val array = string.split(";")
            return Array(array.size) { index ->
                array[index].toInt()
            }
        }
        return null
    }

    fun toString(signal: Array<Int>?): String? {
        return signal?.joinToString(";")
    }
}
