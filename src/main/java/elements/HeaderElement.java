package elements;

/**
 * The header type of form.fields.FormBase, which no file held; FormBase only stores it.
 */
public class HeaderElement {
}
