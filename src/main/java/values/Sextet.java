/*
 * Six untyped public fields, all null until set; a reader casts each one to the type it expects.
 */
package values;

/**
 * The six-value builder that app.core.LongSextet copies from. No file held it; LongSextet only
 * reads its six fields.
 */
public class Sextet {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
    public Object sixth;
}
