/*
 * Abstract FrameLayout base that starts with an empty, unmodifiable item list, so subclasses
 * assign a new list rather than add to it.
 */
package portal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

import java.util.Collections;

import app.util.Checks;

public abstract class BaseFrameView extends FrameLayout {
    public List items;

    public BaseFrameView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.items = Collections.emptyList();
        // These checks run after super, so the FrameLayout constructor already has the arguments
        // before they are checked.
        Checks.checkNotNullParameter("context", context);
        Checks.checkNotNullParameter("attributeSet", attributeSet);
    }
}
