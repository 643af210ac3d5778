/*
 * Corrects a received Reed-Solomon word in place. It evaluates syndromes, then runs the extended
 * Euclidean algorithm on them against x^twoS to obtain the error locator and evaluator. It then
 * finds error positions by trying every nonzero field element and applies the Forney magnitudes by
 * xor. All arithmetic goes through the GaloisField's tables and GaloisPoly, and an uncorrectable
 * word ends in ReedSolomonException.
 */
package app.bridge

import com.google.zxing.common.reedsolomon.ReedSolomonException
import reedsolomon.GaloisField
import reedsolomon.GaloisPoly

/**
 * The Reed-Solomon decoder over a Galois field that R8 had merged into Delegate together with
 * unrelated library classes; on its own here so that it compiles without them.
 */
class ReedSolomonDecoder(private val field: GaloisField) {

    /**
     * Reed-Solomon correction in place: received is changed only at error positions; twoS is the
     * number of check symbols, so at most twoS / 2 errors can be corrected.
     */
    @Throws(ReedSolomonException::class)
    fun decodeErrors(received: IntArray, twoS: Int) {
        // coefficients starts as the same array as received but is only read; trimming replaces it
        // with a copy, so the caller's array changes only in the final loop.
        var coefficients = received
        // An empty word has no polynomial form, so it is rejected before any coefficient is read.
        if (received.size == 0) {
            throw IllegalArgumentException()
        }
        val length = received.size

        // Leading zero coefficients are dropped
        if (length > 1 && received[0] == 0) {
            // Example: received 0,0,5,3 gives firstNonZero 2 and coefficients 5,3.
            var firstNonZero = 1
            while (firstNonZero < length && received[firstNonZero] == 0) {
                firstNonZero++
            }
            // An all-zero word becomes the single coefficient 0, so later reads of coefficients[0]
            // and the last element stay in range.
            coefficients = if (firstNonZero == length) { intArrayOf(0) }
            else {
                IntArray(length - firstNonZero).also {
                    System.arraycopy(received, firstNonZero, it, 0, it.size)
                }
            }
        }

        // Syndromes: the received polynomial evaluated at successive powers of the generator
        val syndromes = IntArray(twoS)
        // noError turns false at the first nonzero syndrome, yet every syndrome is still computed
        // because all twoS are needed below.
        var noError = true
        for (index in 0 until twoS) {
            // With generatorBase 1 and twoS 4, the points are expTable[1] through expTable[4];
            // expTable must hold at least generatorBase + twoS entries.
            val point = field.expTable[field.generatorBase + index]
            // A zero point leaves only the constant term, which is the last coefficient because
            // coefficients run from highest degree to lowest.
            val evaluation = if (point == 0) {
                coefficients[coefficients.size - 1]
            } else if (point == 1) {
                // At point 1 every power is 1, so the value is the field sum of all coefficients,
                // and field addition is xor.
                coefficients.fold(0) { acc, value -> acc xor value }
            } else {
                // Horner's rule: for coefficients c0,c1,c2 the value is (c0*p xor c1)*p xor c2,
                // one field multiply per coefficient after the first.
                var result = coefficients[0]
                for (k in 1 until coefficients.size) {
                    result = field.multiply(point, result) xor coefficients[k]
                }
                result
            }
            // Syndromes are stored highest degree first, so syndrome i goes to slot twoS - 1 - i,
            // matching the coefficient order of GaloisPoly.
            syndromes[twoS - 1 - index] = evaluation

            if (evaluation != 0) {
                noError = false
            }
        }

        // All syndromes zero means the word is already a codeword, and received is left unchanged.
        if (noError) {
            return
        }

        // Extended Euclidean algorithm yielding the error locator and evaluator
        var remainder = GaloisPoly(field, syndromes)
        // x^twoS is the modulus for the Euclidean steps; the swap leaves remainder with the higher
        // degree as the loop begins.
        var other = field.buildMonomial(twoS, 1)
        // The syndrome polynomial has at most degree twoS - 1, so this swap puts x^twoS in
        // remainder; the loop's own swap then makes x^twoS the first dividend and the syndromes
        // the divisor.
        if (other.degree >= remainder.degree) {
            val swap = other
            other = remainder
            remainder = swap
        }

        // locator starts as t_(-1) = 0 and nextLocator as t_0 = 1, the seeds of the extended
        // Euclidean recurrence.
        var locator = field.zero
        var nextLocator = field.one

        // Each round shifts both pairs: other becomes r_(i-2) and remainder r_(i-1), while
        // previousLocator and locator become t_(i-2) and t_(i-1), so locator always belongs to the
        // current remainder.
        while (true) {
            val swap = other
            other = remainder
            remainder = swap
            val previousLocator = locator
            locator = nextLocator
            // The loop stops once the remainder degree drops below twoS / 2; at that point locator
            // and remainder are sigma and omega up to a common scalar.
            if (remainder.degree < twoS / 2) {
                break
            }

            // A zero remainder has no leading term to invert, so dividing by it is impossible.
            if (remainder.isZero()) {
                throw ReedSolomonException("r_{i-1} was zero")
            }
            var quotient = field.zero
            // The divisor's leading coefficient is fixed for the whole division, so its inverse is
            // taken once.
            val leadingTerm = remainder.getCoefficient(remainder.degree)
            val leadingTermInverse = field.inverse(leadingTerm)

            // Long division: each step cancels the leading term of other, adding scale *
            // x^degreeDiff to the quotient.
            while (other.degree >= remainder.degree && !other.isZero()) {
                val degreeDiff = other.degree - remainder.degree
                val scale = field.multiply(other.getCoefficient(other.degree), leadingTermInverse)
                quotient = quotient.addOrSubtract(field.buildMonomial(degreeDiff, scale))
                other = other.addOrSubtract(remainder.multiplyByMonomial(degreeDiff, scale))
            }

            // Locator recurrence: t_i = q_i * t_(i-1) + t_(i-2); in characteristic 2, subtraction
            // is the same as addition.
            nextLocator = quotient.multiply(locator).addOrSubtract(previousLocator)
            // If the dividend's degree has not dropped below the divisor's, the next round would
            // make no progress, so the word is rejected.
            if (other.degree >= remainder.degree) {
                throw IllegalStateException("Division algorithm failed to reduce polynomial?")
            }
        }

        val sigmaTildeAtZero = locator.getCoefficient(0)
        // sigma must have constant term 1 after scaling, so a zero constant term cannot be
        // normalised and the word is treated as uncorrectable.
        if (sigmaTildeAtZero == 0) {
            throw ReedSolomonException("sigmaTilde(0) was zero")
        }

        // Dividing both polynomials by sigmaTilde(0) makes sigma's constant term 1 and keeps the
        // ratio omega/sigma that Forney's formula uses.
        val inverse = field.inverse(sigmaTildeAtZero)
        val sigma = locator.scale(inverse)
        val omega = remainder.scale(inverse)

        // Error locations are the inverses of the roots of sigma
        val errorCount = sigma.degree
        val errorLocations: IntArray
        // A degree-1 sigma has the form 1 + X*x after scaling, so its one error location is the x
        // coefficient and no root search is needed.
        if (errorCount == 1) {
            errorLocations = intArrayOf(sigma.getCoefficient(1))
        } else {
            errorLocations = IntArray(errorCount)
            var found = 0
            // x starts at 1 because 0 is never a root once sigma(0) is 1, and 0 has no inverse.
            var x = 1
            // Chien-style search: every nonzero field element is tried, and each root's inverse is
            // an error location. Fewer roots than the degree means too many errors.
            while (x < field.size && found < errorCount) {
                if (sigma.evaluateAt(x) == 0) {
                    errorLocations[found] = field.inverse(x)
                    found++
                }
                x++
            }
            if (found != errorCount) {
                throw ReedSolomonException("Error locator degree does not match number of roots")
            }
        }

        val locationCount = errorLocations.size
        val errorMagnitudes = IntArray(locationCount)
        for (i in 0 until locationCount) {
            // Forney's formula evaluates at the inverse of each location, Xi^-1.
            val xiInverse = field.inverse(errorLocations[i])
            var denominator = 1
            for (j in 0 until locationCount) {
                if (i != j) {
                    // term is Xj * Xi^-1, one factor of the denominator's product.
                    val term = field.multiply(errorLocations[j], xiInverse)
                    // Adds 1 in the field; since addition is xor, this only flips the low bit.
                    val termPlusOne = if ((term and 1) == 0) {
                        term or 1
                    } else {
                        term and 1.inv()
                    }

                    // Example: a term of 6 contributes the factor 7, and a term of 7 contributes
                    // 6.
                    denominator = field.multiply(denominator, termPlusOne)
                }
            }

            // Forney's formula: magnitude = omega(Xi^-1) divided by the product of (1 + Xj *
            // Xi^-1) over all j != i.
            errorMagnitudes[i] = field.multiply(omega.evaluateAt(xiInverse), field.inverse(denominator))
            // With a nonzero generatorBase the magnitude needs one more factor of Xi^-1.
            if (field.generatorBase != 0) {
                errorMagnitudes[i] = field.multiply(errorMagnitudes[i], xiInverse)
            }
        }

        for (i in errorLocations.indices) {
            // received.size is used, not the trimmed length; only leading zeros were dropped, so a
            // coefficient's distance from the end is the same in both.
            val last = received.size - 1
            val location = errorLocations[i]
            // A location of 0 has no logarithm in logTable.
            if (location == 0) {
                throw IllegalArgumentException()
            }
            // A location Xi = alpha^e marks coefficient e counted from the end of the word, so e =
            // logTable[location] is converted to an array index from the front.
            val position = last - field.logTable[location]
            // Example: with 10 symbols and logTable[location] 2, position is 9 - 2 = 7; an
            // exponent beyond the word's length gives a negative position, which is refused.
            if (position < 0) {
                throw ReedSolomonException("Bad error location")
            }
            // Subtraction is xor in characteristic 2, so xoring the magnitude restores the symbol.
            received[position] = received[position] xor errorMagnitudes[i]
        }
    }
}
