/*
 * Immutable row data for the information list: a heading as a string resource ID, optional text
 * and an optional image resource ID, with value equality and hashing.
 */
package portal.views;

import app.util.Checks;

public final class ResultInformation {
    public final int heading;
    public final String text;
    public final Integer image;
    /**
     * Fixed at false for every instance, as the constructor takes no value for it; equals and
     * hashCode still include it.
     */
    public final boolean textHighlighted = false;

    public ResultInformation(int i, String str, Integer num) {
        this.heading = i;
        this.text = str;
        this.image = num;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResultInformation)) {
            return false;
        }
        ResultInformation resultInformation = (ResultInformation) obj;
        return this.heading == resultInformation.heading && Checks.areEqual(this.text, resultInformation.text) && Checks.areEqual(this.image, resultInformation.image) && this.textHighlighted == resultInformation.textHighlighted;
    }

    @Override
    public final int hashCode() {
        int i = this.heading * 31;
        String str = this.text;
        // Null text and image hash as 0; 1231 and 1237 are what Boolean.hashCode gives for true
        // and false, so the field-by-field 31-based hash includes the flag.
        int hashCode = (i + (str == null ? 0 : str.hashCode())) * 31;
        Integer num = this.image;
        int hashCode2 = (hashCode + (num != null ? num.hashCode() : 0)) * 31;

        return hashCode2 + (this.textHighlighted ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "ResultInformation(heading=" + this.heading + ", text=" + this.text + ", image=" + this.image + ", textHighlighted=" + this.textHighlighted + ")";
    }
}
