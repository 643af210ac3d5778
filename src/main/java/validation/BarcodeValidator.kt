/*
 * Throws IllegalArgumentException for blank content or for any character other than letters,
 * digits, '-' and '_'; valid content returns normally.
 */
package validation

/**
 * Checks the content of a scanned share code before it goes into a request path: the code holds
 * the id of an access demand.
 */
object BarcodeValidator {
    @JvmStatic
    fun validate(content: String) {
        require(content.isNotBlank()) { "empty barcode" }
        require(content.all { it.isLetterOrDigit() || it == '-' || it == '_' }) { "not a demand id: $content" }
    }
}
