/*
 * Builds an alert dialog whose window background is a rounded shape drawn inside theme-defined
 * insets. The constructor reads the four inset sizes from the dialog style, falling back to
 * dimension resources, and swaps left and right for right-to-left layouts. It then resolves a
 * background color and, from API 28, the platform dialog corner radius into a
 * RoundedShapeDrawable. create() wraps that drawable in an InsetDrawable with the same insets,
 * sets it as the window background, and attaches an OutsideTouchListener, so touches in the
 * uncovered margins count as touches outside the dialog. Both fields are filled by the constructor
 * and read by create().
 */
package app.dialog;

import app.binding.HintQuestionBinding;
import app.bridge.CompatAlertDialog;
import app.bridge.DialogBuilder;
import app.bridge.DialogParams;
import app.compat.ColorCompat;
import app.core.MathHelper;
import app.overlay.ThemeOverlay;
import app.shape.FixedCornerSize;
import app.shape.RoundedShapeDrawable;
import app.styleable.StyleableAttrs;
import app.theme.ThemedContextWrapper;
import app.util.Checks;
import app.viewcompat.ViewElevationCompat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.text.Spanned;
import android.util.LayoutDirection;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

/**
 * Like an [AlertDialog] builder, but with a round shaped background
 */
public final class RoundedAlertDialog extends DialogBuilder {

    public final RoundedShapeDrawable backgroundDrawable;
    /**
     * Insets between the window edges and the rounded background
     */
    public final Rect contentInsets;

    /**
     * themedContext and themeResId read the same theme attribute, so the superclass gets a wrapped
     * context and the matching theme resource id, or 0 when the attribute does not resolve.
     */
    public RoundedAlertDialog(final Context context) {
        super(themedContext(context), themeResId(context));
        // All resources and attributes below are read from the context held in the builder params,
        // not from the caller's context, so the dialog theme applies to them.
        final Context builderContext = ((DialogParams) params).context;
        final Resources.Theme theme = builderContext.getTheme();
        final int[] layoutAttributes =
            StyleableAttrs.alertDialog;
        int defaultStyle = 2130968632;
        int defaultStyleRes = 2132083047;
        Checks.checkCompatibleTheme(
            builderContext, null, defaultStyle, defaultStyleRes);
        // These dimension resources are only fallbacks, used when the style attributes read below
        // leave a side unset.
        int defaultMaxWidthPaddingLeft =
            builderContext.getResources().getDimensionPixelSize(2131165803);
        int defaultMaxWidthPaddingTop =
            builderContext.getResources().getDimensionPixelSize(2131165804);
        int defaultMaxWidthPaddingRight =
            builderContext.getResources().getDimensionPixelSize(2131165802);
        int defaultMaxWidthPaddingBottom =
            builderContext.getResources().getDimensionPixelSize(2131165801);
        Checks.checkTextAppearance(
            builderContext, null, layoutAttributes, defaultStyle, defaultStyleRes, new int[0]);
        TypedArray ta =
            builderContext.obtainStyledAttributes(
                null, layoutAttributes, defaultStyle, defaultStyleRes);

        // The styled-array indices are 2 for left, 3 for top, 1 for right and 0 for bottom,
        // matching the fallback each call passes.
        int maxWidthPaddingLeft =
            ta.getDimensionPixelSize(
                2, defaultMaxWidthPaddingLeft);
        int maxWidthPaddingTop =
            ta.getDimensionPixelSize(
                3, defaultMaxWidthPaddingTop);
        int maxWidthPaddingRight =
            ta.getDimensionPixelSize(
                1, defaultMaxWidthPaddingRight);
        int maxWidthPaddingBottom =
            ta.getDimensionPixelSize(
                0, defaultMaxWidthPaddingBottom);
        // The array is recycled here because a second one is obtained for the background color
        // further down.
        ta.recycle();

        // Mirrors the horizontal insets for right-to-left layouts, e.g. left 16 and right 24
        // become left 24 and right 16, so the wider margin stays on the same logical side.
        if (builderContext.getResources().getConfiguration().getLayoutDirection()
            == LayoutDirection.RTL) {
            int tmp = maxWidthPaddingLeft;
            maxWidthPaddingLeft = maxWidthPaddingRight;
            maxWidthPaddingRight = tmp;
        }
        // The same Rect is later used both for the InsetDrawable and by the outside-touch
        // listener, so the drawn area and the touch area agree.
        contentInsets =
            new Rect(maxWidthPaddingLeft, maxWidthPaddingTop, maxWidthPaddingRight, maxWidthPaddingBottom);

        final TypedValue referencedBackgroundColor =
            MathHelper.resolveOrThrow(
                2130968887, builderContext, RoundedAlertDialog.class.getCanonicalName());

        // A reference attribute points at a color resource, which is loaded; otherwise the
        // TypedValue data already holds the color value itself.
        final int defaultColor =
            referencedBackgroundColor.resourceId != 0
                ? ColorCompat.getColor(builderContext, referencedBackgroundColor.resourceId)
                : referencedBackgroundColor.data;
        ta = builderContext.obtainStyledAttributes(null, layoutAttributes, defaultStyle, 2132083047);
        // A color set by the dialog style at index 4 wins over the theme color resolved above.
        int backgroundColor = ta.getColor(4, defaultColor);
        ta.recycle();

        final RoundedShapeDrawable backgroundDrawable =
            new RoundedShapeDrawable(builderContext, null, defaultStyle, defaultStyleRes);
        backgroundDrawable.initElevationOverlay(builderContext);
        ColorStateList dbc = ColorStateList.valueOf(backgroundColor);
        backgroundDrawable.setFillColor(dbc);

        // android.R.attr.dialogCornerRadius only exists from API 28, so older versions keep the
        // drawable's default shape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final TypedValue cornerRadius = new TypedValue();
            theme.resolveAttribute(android.R.attr.dialogCornerRadius, cornerRadius, true);
            // getDimension converts the resolved value to pixels with the display metrics, e.g.
            // 28dp at density 2.0 gives 56px.
            final float radius =
                cornerRadius.getDimension(((DialogParams) params).context.getResources().getDisplayMetrics());
            // only non-negative dimension values are applied
            if (cornerRadius.type == TypedValue.TYPE_DIMENSION && radius >= 0F) {
                // The current shape model is copied through a builder, all four corners get the
                // same fixed radius, and the rebuilt model replaces the drawable's shape.
                final HintQuestionBinding shapeBuilder =
                    backgroundDrawable
                        .drawableState
                        .shapeModel
                        .toBuilder();
                shapeBuilder.topLeftCornerSize = new FixedCornerSize(radius);
                shapeBuilder.topRightCornerSize = new FixedCornerSize(radius);
                shapeBuilder.bottomRightCornerSize = new FixedCornerSize(radius);
                shapeBuilder.bottomLeftCornerSize = new FixedCornerSize(radius);
                backgroundDrawable.setShapeModel(shapeBuilder.build());
            }
        }
        this.backgroundDrawable = backgroundDrawable;
    }

    /**
     * Stores a styled message straight in the builder params, keeping its spans.
     */
    public final void setMessage(Spanned message) {
        ((DialogParams) params).message = message;
    }

    @Override
    public final DialogBuilder setMessage(int messageId) {
        throw null;
    }

    @Override
    public final DialogBuilder setPositiveButton(int i, DialogInterface.OnClickListener onClickListener) {
        throw null;
    }

    @Override
    public final DialogBuilder setNegativeButton(int i, DialogInterface.OnClickListener onClickListener) {
        throw null;
    }

    /**
     * Applies the inset rounded background and the outside touch handling to the created dialog
     */
    @Override
    public final CompatAlertDialog create() {
        final CompatAlertDialog d = super.create();
        final Window window = d.getWindow();
        final View decorView = window.getDecorView();

        final Drawable backgroundInsetDrawable;
        if (backgroundDrawable instanceof RoundedShapeDrawable) {
            final RoundedShapeDrawable backgroundMaterialDrawable = (RoundedShapeDrawable) backgroundDrawable;
            // Gives the shape drawable the decor view's elevation, so its elevation-dependent
            // rendering matches the window it is drawn in.
            backgroundMaterialDrawable.setElevation(ViewElevationCompat.getElevation(decorView));
        }

        // The inset drawable leaves the margins given by contentInsets undrawn, so the rounded
        // background appears smaller than the window itself.
        backgroundInsetDrawable =
            new InsetDrawable(
                backgroundDrawable,
                contentInsets.left,
                contentInsets.top,
                contentInsets.right,
                contentInsets.bottom);
        window.setBackgroundDrawable(backgroundInsetDrawable);
        // The listener gets the same insets so that touches landing in those undrawn margins reach
        // the dialog as outside touches.
        decorView.setOnTouchListener(new OutsideTouchListener(d, contentInsets));

        return d;
    }

    /**
     * Always wraps the context through ThemeOverlay; when the theme attribute resolves to a
     * non-zero resource id, that theme is layered on top of the wrapped context.
     */
    private static Context themedContext(Context context) {
        TypedValue typedValue = MathHelper.resolve(context, 2130969375);
        int dialogThemeResId = (typedValue == null ? 0 : typedValue.data);
        Context wrapped = ThemeOverlay.wrap(context, null, 2130968632, 2132083047);
        return (dialogThemeResId != 0
            ? new ThemedContextWrapper(wrapped, dialogThemeResId)
            : wrapped
        );
    }

    /**
     * Returns the same resource id that themedContext applies, or 0 when the attribute does not
     * resolve.
     */
    private static int themeResId(Context context) {
        TypedValue typedValue = MathHelper.resolve(context, 2130969375);
        return (typedValue == null ? 0 : typedValue.data);
    }
}
