package elements;

/**
 * The text-element type of form.fields.FormBase, which no file held; FormBase only stores it.
 */
public class TextElement {
}
