/*
 * Converts DoubleArray values to and from semicolon-separated text. Null maps to null, and an
 * empty string maps to an empty array in both directions.
 */
package de.gallalor.shared.dto

class DoubleArrayConverter {

    fun fromString(string: String?): DoubleArray? {
        if (string != null) {
            if(string == "") {
                return doubleArrayOf()
            }
            // Every part must parse as a Double, so input such as "1.5;;2" throws
            // NumberFormatException.
            val array = string.split(";")
            return DoubleArray(array.size) { index ->
                array[index].toDouble()
            }
        }
        return null
    }

    fun toString(weights: DoubleArray?): String? {
        var ret: String? = null
        if (weights != null) {
            val stringBuilder = StringBuilder()
            stringBuilder.append("")
            var ii = 0
            for (value in weights) {
                ii++
                if (ii > 1) {
                    stringBuilder.append(";")
                }
                stringBuilder.append(value.toString())
            }
            stringBuilder.append("")
            ret = stringBuilder.toString()
        }
        return ret
    }
}
