/*
 * Wraps a Context in a ThemeContextWrapper when view attributes name an overlay resource, then
 * applies a theme style from the attributes on top. wrap reads the overlay id first and reuses the
 * context when it already wraps that same id. Otherwise it builds the wrapper and applies the
 * first non-zero of two theme attributes.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.context.ThemeContextWrapper;

public abstract class ThemeUtils {

   public static final int[] themeAttrs;
   public static final int[] overlayAttrs;

   public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      TypedArray overlayArray = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
      int overlayResId = overlayArray.getResourceId(0, 0);
      overlayArray.recycle();
      boolean alreadyWrapped;
      if (context instanceof ThemeContextWrapper && ((ThemeContextWrapper) context).themeResource == overlayResId)
   {
         alreadyWrapped = true;
      }
   else
   {
         alreadyWrapped = false;
      }
      // An id of 0 means no overlay attribute, and a wrapper that already carries the same id
      // needs no second layer; in both cases the context is returned as is.
      if (overlayResId != 0 && !alreadyWrapped) {
         ThemeContextWrapper wrapper = new ThemeContextWrapper(context, overlayResId);
         TypedArray themeArray = context.obtainStyledAttributes(attrs, themeAttrs);
         int themeResId = themeArray.getResourceId(0, 0);
         int fallbackThemeResId = themeArray.getResourceId(1, 0);
         themeArray.recycle();
         // Prefer android:theme, otherwise fall back to the second attribute.
         if (themeResId == 0) {
            themeResId = fallbackThemeResId;
         }
         if (themeResId != 0) {
            wrapper.getTheme().applyStyle(themeResId, true);
         }

         return wrapper;
      } else {
         return context;
      }
   }

   static {
      themeAttrs = new int[]{16842752, 2130969882};
      overlayAttrs = new int[]{2130969416};
   }
}
