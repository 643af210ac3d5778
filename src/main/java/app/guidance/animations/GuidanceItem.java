/*
 * Immutable value object describing one guidance step through integer ids: its animation resource,
 * title, description and next-button text. It also holds optional notification text and image ids.
 * equals and hashCode cover all six fields, and hashing handles the two nullable Integers without
 * dereferencing null. Items therefore compare by value and can serve as hash keys.
 */
package app.guidance.animations;

import app.util.Checks;

public final class GuidanceItem {
    public final int description;
    public final int nextString;
    public final Integer notificationImageId;
    public final Integer notificationTextId;
    public final int resId;
    public final int title;

    /**
     * The short form leaves both notification ids null.
     */
    public GuidanceItem(int resId, int title, int description, int nextString) {
        this(resId, title, description, nextString, null, null);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GuidanceItem)) {
            return false;
        }
        GuidanceItem guidanceItem = (GuidanceItem) obj;
        guidanceItem.getClass();
        return this.resId == guidanceItem.resId && this.title == guidanceItem.title && this.description == guidanceItem.description && this.nextString == guidanceItem.nextString && Checks.areEqual(this.notificationTextId, guidanceItem.notificationTextId) && Checks.areEqual(this.notificationImageId, guidanceItem.notificationImageId);
    }

    @Override
    public final int hashCode() {
        // This is the usual multiply-by-31 chain; large resource ids make the int arithmetic
        // overflow and wrap, which still yields a consistent hash.
        int result = ((((38161 + this.resId) * 31 + this.title) * 31 + this.description) * 31 + this.nextString) * 31;
        Integer textId = this.notificationTextId;
        // A null id contributes 0 instead of being dereferenced.
        int result2 = (result + (textId == null ? 0 : textId.hashCode())) * 31;
        Integer imageId = this.notificationImageId;
        return result2 + (imageId != null ? imageId.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // "lottie=true" is fixed text; the class has no field behind it.
        return "GuidanceItem(lottie=true, resId=" + this.resId + ", title=" + this.title + ", description=" + this.description + ", nextString=" + this.nextString + ", notificationTextId=" + this.notificationTextId + ", notificationImageId=" + this.notificationImageId + ")";
    }

    public GuidanceItem(int resId, int title, int description, int nextString, Integer notificationTextId, Integer notificationImageId) {
        this.resId = resId;
        this.title = title;
        this.description = description;
        this.nextString = nextString;
        this.notificationTextId = notificationTextId;
        this.notificationImageId = notificationImageId;
    }
}
