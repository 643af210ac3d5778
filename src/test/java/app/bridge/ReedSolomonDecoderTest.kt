/*
 * Encodes a word with ZXing's encoder, damages it, and checks that the decoder over
 * GaloisField.FIELD_285 repairs it in place or throws.
 */
package app.bridge

import com.google.zxing.common.reedsolomon.GenericGF
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder
import com.google.zxing.common.reedsolomon.ReedSolomonException
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import reedsolomon.GaloisField

class ReedSolomonDecoderTest {
    // A word of 10 data and 6 check symbols in GF(256) with x^8+x^4+x^3+x^2+1, written by ZXing.
    private fun codeword(): IntArray {
        // Data symbols 3, 20, 37 up to 156, all below 256; the last six slots stay 0 for the
        // encoder to fill with check symbols.
        val word = IntArray(16).also { for (i in 0 until 10) it[i] = 17 * i + 3 }
        ReedSolomonEncoder(GenericGF.QR_CODE_FIELD_256).encode(word, 6)
        return word
    }

    @Test
    fun correctsADamagedWord() {
        // Three symbols are damaged; six check symbols correct up to three errors, so the word
        // must come back whole.
        val damaged = codeword().also { it[1] = it[1] xor 0x5a; it[7] = 0; it[14] = it[14] xor 1 }
        ReedSolomonDecoder(GaloisField.FIELD_285).decodeErrors(damaged, 6)
        assertArrayEquals(codeword(), damaged)
    }

    @Test(expected = ReedSolomonException::class)
    fun refusesMoreErrorsThanTheCheckSymbolsCanCorrect() {
        // Eight damaged symbols, each xored with 1 to 8 so none stays unchanged, exceed the three
        // that can be corrected, so decoding must throw.
        val damaged = codeword().also { for (i in 0 until 8) it[i] = it[i] xor (i + 1) }
        ReedSolomonDecoder(GaloisField.FIELD_285).decodeErrors(damaged, 6)
    }
}
