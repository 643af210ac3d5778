package com.gallalor.appsshared.portal

sealed class FormField(val text: String) {
    /**
     * Validates the text according to the kind of field
     */
    val isValid: Boolean
        get() = if (this is Email) {
            Regex("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}\$").matches(
                text
            )
        } else if (this is Password) {
            // Every lookahead must hold. Upper and lower case use Unicode classes, so "Ä" counts
            // as upper case.
            Regex(
                "^(?=.*\\d)" +                      // Must contain at least one digit
                    "(?=.*\\p{Lu})" +                   // Must contain at least one upper case character
                    "(?=.*\\p{Ll})" +                   // Must contain at least one lower case character
                    "(?=.*[\\^\$*.\\[\\]{}()?\"!@#%&/,><':;|_~`=+\\-])" + // Must contain at least one special character
                    "(?=\\S+\$)" +                      // No whitespace
                    ".{12,256}\$"                       // Length 12-256
            ).matches(text)
        } else {
            // For NotEmpty, whitespace-only text such as " " still counts as valid.
            text.isNotEmpty()
        }

    data class NotEmpty(val content: String) : FormField(content)
    data class Email(val email: String) : FormField(email)
    data class Password(val password: String) : FormField(password) {
        /**
         * This function detects number in String
         */
        fun hasNumber(): Boolean =
            Regex("(\\d)").containsMatchIn(
                password
            )


        /**
         * This function detects at least one Special Character
         */
        fun hasSpecialCharacter(): Boolean =
            Regex("([\\^\$*.\\[\\]{}()?\"!@#%&/,><':;|_~`=+\\-])").containsMatchIn(
                password
            )

        /**
         * Checks only ASCII letters, unlike isValid, so a password whose only capital is "Ä" fails
         * here.
         */
        fun matchCharacterRules(): Boolean =
            Regex("(?=.*[a-z])(?=.*[A-Z])").containsMatchIn(
                password
            )

        /**
         * This function detects if the password is in the right length
         */
        fun isInLength(min: Int, max: Int): Boolean =
            Regex("^((?=\\S+\$).{$min,$max})\$").matches(password)


    }
}
