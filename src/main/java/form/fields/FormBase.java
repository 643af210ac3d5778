/*
 * Abstract holder for a form's header and text elements, each in a public final field that the
 * single constructor fixes, so subclasses set them only through super.
 */
package form.fields;

import elements.HeaderElement;
import elements.TextElement;

public abstract class FormBase {
    public final HeaderElement header;
    public final TextElement subtitle;
    public final TextElement intro;
    public final TextElement question;
    public final TextElement answer;
    public final TextElement note;
    public final TextElement warning;
    public final TextElement hint;
    public final TextElement summary;
    public final TextElement info;
    public final TextElement extra;
    public final TextElement label;
    public final TextElement caption;
    public final TextElement status;
    public final TextElement detail;
    public final TextElement footnote;


    // the second argument is accepted but not stored
    public FormBase(HeaderElement header, TextElement ignored, TextElement subtitle, TextElement intro, TextElement question, TextElement note, TextElement warning, TextElement hint, TextElement label, TextElement caption, TextElement status, TextElement detail, TextElement footnote) {
        this.header = header;
        // Arguments map by position with the ignored one second, so subtitle comes from the third
        // argument, and a call shifted by one puts every later element in the wrong field.
        this.subtitle = subtitle;
        this.intro = intro;
        this.question = question;
        // answer, summary, info and extra have no parameter and are final, so they are null in
        // every instance.
        answer = null;
        this.note = note;
        this.warning = warning;
        this.hint = hint;
        summary = null;
        info = null;
        extra = null;
        this.label = label;
        this.caption = caption;
        this.status = status;
        this.detail = detail;
        this.footnote = footnote;
    }
}
