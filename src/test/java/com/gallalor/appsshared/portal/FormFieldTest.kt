/*
 * Pins down the validation rules of FormField's Password, Email and NotEmpty fields by checking
 * isValid on inputs that each break exactly one rule.
 */
package com.gallalor.appsshared.portal

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FormFieldTest {
    @Test
    fun passwordNeedsDigitCasesSpecialCharacterAndLength() {
        assertTrue(FormField.Password("Sunshine#2024").isValid)
        // A non-ASCII capital letter counts as the required uppercase letter.
        assertTrue(FormField.Password("Ärgerlich#2024").isValid)
        assertFalse(FormField.Password("Sunshine#abcd").isValid)
        assertFalse(FormField.Password("sunshine#2024").isValid)
        // This is the accepted password with its special character replaced by a digit, so only
        // the special-character rule fails.
        assertFalse(FormField.Password("Sunshine12024").isValid)
        assertFalse(FormField.Password("Sun shine#2024").isValid)
        // This has every character class but only 8 characters, so the minimum length must be
        // above 8.
        assertFalse(FormField.Password("Sun#2024").isValid)
    }

    @Test
    fun emailAndNotEmpty() {
        assertTrue(FormField.Email("anna.muster@example.org").isValid)
        // The address has no dot after the @ sign, and that alone makes it invalid.
        assertFalse(FormField.Email("anna.muster@example").isValid)
        // Whitespace counts as content, so only a zero-length string fails NotEmpty.
        assertTrue(FormField.NotEmpty(" ").isValid)
        assertFalse(FormField.NotEmpty("").isValid)
    }
}
