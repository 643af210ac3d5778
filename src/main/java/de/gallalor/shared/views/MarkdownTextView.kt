package de.gallalor.shared.views

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2

import corespans.CoreSpanFactory

import inlinecontext.ParsingContext

import inlines.InlineParserFactory

import loading.DrawableLoader

import markdown.MarkdownConfig
import markdown.MarkdownPlugin
import markdown.MarkdownVisitor
import markdown.SpannableBuilder
import markdown.SpannableText

import markdowncore.CorePlugin
import markdowncore.CoreVisitor
import markdowncore.MarkdownTheme
import markdowncore.TextVisitor

import nodes.BlockQuote
import nodes.BulletList
import nodes.Code
import nodes.Document
import nodes.Emphasis
import nodes.FencedCodeBlock
import nodes.HardLineBreak
import nodes.Heading
import nodes.Image
import nodes.IndentedCodeBlock
import nodes.Link
import nodes.ListItem
import nodes.OrderedList
import nodes.Paragraph
import nodes.SoftLineBreak
import nodes.StrongEmphasis
import nodes.Text
import nodes.ThematicBreak

import parser.DocumentParser
import parser.InlineParser

import parsing.ParserOptions

import rendering.RenderProps

import spans.SpanFactoryRegistry
import spans.SpanProcessor

import visitors.VisitorRegistry

import java.util.Collections

class MarkdownTextView(context: Context, attributeSet: AttributeSet) :
  AppCompatTextView(context, attributeSet) {
  override fun setText(charSequence: CharSequence?, bufferType: TextView.BufferType) {
    // Null text returns early, so the view keeps its previous content.
    val markdown = charSequence?.toString() ?: return
    val viewContext = context
    val plugins = ArrayList<MarkdownPlugin>(3)
    val defaultBufferType = TextView.BufferType.SPANNABLE
    plugins.add(CorePlugin())
    // The core plugin is added twice; both instances pass through the ordering loop below.
    plugins.add(CorePlugin())
    if (plugins.isEmpty()) {
      throw IllegalStateException("No plugins were added to this builder. Use #usePlugin method to add them")
    }
    // Ordering loop: plugins already placed are skipped, and any CorePlugin goes to the front.
    val orderedPlugins = ArrayList<MarkdownPlugin>(plugins.size)
    val visiting = HashSet<MarkdownPlugin>(3)
    for (plugin in plugins) {
      if (!orderedPlugins.contains(plugin)) {
        if (visiting.contains(plugin)) {
          throw IllegalStateException("Cyclic dependency chain found: $visiting")
        }
        visiting.add(plugin)
        // Removed straight after adding, so the cyclic-dependency check above can never fire here.
        visiting.remove(plugin)
        if (!orderedPlugins.contains(plugin)) {
          // The core plugin always goes first
          if (CorePlugin::class.java.isAssignableFrom(plugin.javaClass)) {
            orderedPlugins.add(0, plugin)
            continue
          }
          orderedPlugins.add(plugin)
        }
      }
    }

    val parserOptions = ParserOptions(16)
    val density = viewContext.resources.displayMetrics.density
    val theme = MarkdownTheme()
    // dp to px with rounding; for example 8 dp at density 2.0 gives (16 + 0.5).toInt() = 16 px.
    theme.codeBlockMargin = (8 * density + 0.5f).toInt()
    theme.blockMargin = (24 * density + 0.5f).toInt()
    val quoteWidth = (4 * density + 0.5f).toInt()
    theme.blockQuoteWidth = quoteWidth
    theme.strokeWidth = (1 * density + 0.5f).toInt()
    // Heading breaks use the stroke width, and thematic breaks use the quote width.
    theme.headingBreakHeight = theme.strokeWidth
    theme.thematicBreakHeight = quoteWidth

    val visitorRegistry = VisitorRegistry()
    val spanFactories = HashMap<Class<*>, CoreSpanFactory>(3)
    for (plugin in orderedPlugins) {
      // Every ordered plugin is cast to CorePlugin; any other plugin type would throw here.
      val corePlugin = plugin as CorePlugin
      // Registering again for the second core plugin replaces the same node classes with new
      // visitors.
      visitorRegistry.register(Text::class.java, TextVisitor(corePlugin))
      visitorRegistry.register(StrongEmphasis::class.java, CoreVisitor(6))
      visitorRegistry.register(Emphasis::class.java, CoreVisitor(7))
      visitorRegistry.register(BlockQuote::class.java, CoreVisitor(8))
      visitorRegistry.register(Code::class.java, CoreVisitor(9))
      visitorRegistry.register(FencedCodeBlock::class.java, CoreVisitor(10))
      visitorRegistry.register(IndentedCodeBlock::class.java, CoreVisitor(11))
      visitorRegistry.register(Image::class.java, CoreVisitor(12))
      visitorRegistry.register(BulletList::class.java, CoreVisitor(14))
      visitorRegistry.register(OrderedList::class.java, CoreVisitor(14))
      visitorRegistry.register(ListItem::class.java, CoreVisitor(13))
      visitorRegistry.register(ThematicBreak::class.java, CoreVisitor(0))
      visitorRegistry.register(Heading::class.java, CoreVisitor(1))
      visitorRegistry.register(SoftLineBreak::class.java, CoreVisitor(2))
      visitorRegistry.register(HardLineBreak::class.java, CoreVisitor(3))
      visitorRegistry.register(Paragraph::class.java, CoreVisitor(4))
      visitorRegistry.register(Link::class.java, CoreVisitor(5))
      val codeBlockSpanFactory = CoreSpanFactory(1)
      spanFactories[StrongEmphasis::class.java] = CoreSpanFactory(7)
      spanFactories[Emphasis::class.java] = CoreSpanFactory(3)
      spanFactories[BlockQuote::class.java] = CoreSpanFactory(0)
      spanFactories[Code::class.java] = CoreSpanFactory(2)
      // Fenced and indented code blocks share one span factory.
      spanFactories[FencedCodeBlock::class.java] = codeBlockSpanFactory
      spanFactories[IndentedCodeBlock::class.java] = codeBlockSpanFactory
      spanFactories[ListItem::class.java] = CoreSpanFactory(6)
      spanFactories[Heading::class.java] = CoreSpanFactory(4)
      spanFactories[Link::class.java] = CoreSpanFactory(5)
      spanFactories[ThematicBreak::class.java] = CoreSpanFactory(8)
    }

    var lineStart = 0
    // The config gets a copy, so later changes to theme do not reach it.
    val themeCopy = MarkdownTheme(theme)
    val spanFactoryRegistry = SpanFactoryRegistry(Collections.unmodifiableMap(spanFactories))
    val resolver = io.sentry.hints.h_2()
    val processor = SpanProcessor()
    val loader = DrawableLoader(null)
    val config = MarkdownConfig()
    config.theme = themeCopy
    config.resolver = resolver
    config.processor = processor
    config.loader = loader
    config.spanFactories = spanFactoryRegistry

    val blockParserFactories = parserOptions.blockParserFactories
    val enabledBlockTypes = parserOptions.enabledBlockTypes
    DocumentParser.coreBlockTypes
    val factories = ArrayList<Any?>()
    factories.addAll(blockParserFactories)
    // Each enabled block type adds its core block parser factory after the custom ones.
    for (type in enabledBlockTypes) {
      factories.add(DocumentParser.blockParserFactoriesByType[type])
    }
    // Falls back to the default inline parser factory when the options set none.
    val inlineParserFactory = parserOptions.inlineParserFactory ?: InlineParserFactory(parserOptions)
    val postProcessors = parserOptions.postProcessors
    val delimiterProcessors = parserOptions.delimiterProcessors
    InlineParser(ParsingContext(delimiterProcessors, Collections.emptyMap<Any, Any>(), 21))
    val pluginList = Collections.unmodifiableList(orderedPlugins)
    val documentParser = DocumentParser(factories, inlineParserFactory, delimiterProcessors)

    // Feed the text line by line; a line ends at \n, \r or \r\n
    while (true) {
      // Scans forward from lineStart to the next \n or \r; -1 means no break is left.
      val length = markdown.length
      var lineBreak = lineStart
      while (true) {
        if (lineBreak >= length) {
          lineBreak = -1
          break
        }
        val c = markdown[lineBreak]
        if (c == '\n' || c == '\r') {
          break
        }
        lineBreak++
      }
      if (lineBreak == -1) {
        // Parses the text after the last break. A trailing break leaves nothing, so no empty final
        // line is parsed.
        if (markdown.length > 0 && (lineStart == 0 || lineStart < markdown.length)) {
          documentParser.parseLine(markdown.substring(lineStart))
        }
        // Blocks are closed before inline parsing, so link definitions from the whole text are
        // known.
        documentParser.finalizeBlocks(documentParser.openBlockParsers)
        val inlineParser = InlineParser(
            ParsingContext(documentParser.delimiterProcessors, documentParser.definitions, 21)
        )
        for (blockParser in documentParser.allBlockParsers) {
          blockParser.parseInlines(inlineParser)
        }
        val document = documentParser.documentBlockParser.block as Document
        val postProcessorIterator = postProcessors.iterator()
        // Any post processor ends in an exception, so rendering works only with none set.
        if (postProcessorIterator.hasNext()) {
          p0_2.w(postProcessorIterator.next())
          throw NullPointerException()
        }
        val renderProps = RenderProps()
        val visitorHints = io.sentry.hints.h_2()
        val spannableBuilder = SpannableBuilder()
        val visitors = Collections.unmodifiableMap(visitorRegistry.visitors)
        val visitor = MarkdownVisitor(config, renderProps, spannableBuilder, visitors, visitorHints)
        document.accept(visitor)
        val builder = visitor.builder
        val text = builder.text
        val spannable: SpannableStringBuilder = SpannableText(text)
        for (span in builder.spans) {
          // Copies each collected span onto the text with its range and flags.
          spannable.setSpan(span.what, span.start, span.end, span.flags)
        }
        super.setText(
            if (TextUtils.isEmpty(spannable) && !TextUtils.isEmpty(markdown)) SpannableStringBuilder(markdown) else spannable,
            bufferType
        )
        return
      }
      documentParser.parseLine(markdown.substring(lineStart, lineBreak))
      lineStart = lineBreak + 1
      // For \r\n, skips both characters so no empty line is produced between them. Example:
      // "a\r\nb" parses "a", then "b".
      if (lineStart < markdown.length && markdown[lineBreak] == '\r' && markdown[lineStart] == '\n') {
        lineBreak += 2
        lineStart = lineBreak
      }
    }
  }
}
