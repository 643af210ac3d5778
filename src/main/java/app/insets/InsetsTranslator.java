package app.insets;

import android.view.View;
import android.view.WindowInsets;

import java.util.Iterator;
import java.util.List;

import p0.L0_2;
import p0.w0_2;

public final class InsetsTranslator {
    public final int[] location;
    public final View view;

    public int startOffset;

    public int startTranslationY;

    public WindowInsets insets;

    public InsetsTranslator(View view) {
        this.location = new int[2];
        this.view = view;
    }

    /**
     * Walks the list in order and stops at the first match, so at most one translation is applied
     * per call. An empty list or no matching entry leaves the view untouched.
     */
    public final void applyInsets(L0_2 windowInsets, List list) {
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            w0_2 animation = (w0_2) it.next();
            // Follow the first running animation whose type mask has bit 8 set
            if ((animation.a.c() & 8) != 0) {
                int i = startTranslationY;
                view.setTranslationY(K2.a_2.c(animation.a.b(), i, 0));
                break;
            }
        }
    }
}
