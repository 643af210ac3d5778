/*
 * Lazily iterates a generated sequence: a seed function gives the first value, each later value
 * comes from the previous one, and null ends it.
 */
package app.sequences

import app.sequences.j_2

class GeneratorIterator(val sequence: j_2) : Iterator<Any> {
    var value: Any? = null

    // -2: not started, -1: next value pending, 0: exhausted, 1: value ready
    var state: Int = -2

    override fun next(): Any {
        if (state < 0) {
            advance()
        }
        if (state == 0) {
            throw NoSuchElementException()
        }
        val result = value as Any
        // Setting -1 defers computing the next value until hasNext or next is called.
        state = -1
        return result
    }

    override fun hasNext(): Boolean {
        if (state < 0) {
            advance()
        }
        return state == 1
    }

    /**
     * Runs only while state is negative; -2 uses the seed c and otherwise b maps the previous
     * value.
     */
    private fun advance() {
        value = when (state) {
            -2 -> (sequence.c as () -> Any?).invoke()
            else -> sequence.b.invoke(value!!)
        }
        state = if (value == null) 0 else 1
    }
}
