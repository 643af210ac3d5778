package de.gallalor.shared.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import io.noties.markwon.Markwon
import io.noties.markwon.core.CorePlugin

class MarkdownTextView(context: Context, attributeSet: AttributeSet) :
  AppCompatTextView(context, attributeSet) {
  override fun setText(charSequence: CharSequence?, bufferType: TextView.BufferType) {
    // Null text returns early, so the view keeps its previous content.
    val markdown = charSequence?.toString() ?: return
    // Markwon with its core plugin (added twice, as the view always did; the core plugin goes
    // first): the text is parsed as Markdown and rendered to spans; text that renders empty falls
    // back to the raw input.
    val markwon = Markwon.builder(context).usePlugin(CorePlugin.create()).usePlugin(CorePlugin.create()).build()
    super.setText(markwon.toMarkdown(markdown), bufferType)
  }
}
