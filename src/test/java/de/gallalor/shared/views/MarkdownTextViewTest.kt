/*
 * Sets a string containing bold Markdown on a MarkdownTextView. It checks that the text comes back
 * as a Spanned without the asterisks, and with one StrongEmphasisSpan covering exactly the
 * emphasised words.
 */
package de.gallalor.shared.views

import android.text.Spanned
import io.noties.markwon.core.spans.StrongEmphasisSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The portal's Markdown text view renders what it is given as Markdown. */
@RunWith(RobolectricTestRunner::class)
class MarkdownTextViewTest {
    @Test
    fun strongEmphasisIsShownBoldWithoutItsMarks() {
        val view = MarkdownTextView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
        view.text = "Share **your result** with your doctor"

        val text = view.text as Spanned
        assertEquals("Share your result with your doctor", text.toString())
        // single fails if the rendering produced no bold span or more than one.
        val bold = text.getSpans(0, text.length, StrongEmphasisSpan::class.java).single()
        assertEquals("your result", text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString())
    }
}
