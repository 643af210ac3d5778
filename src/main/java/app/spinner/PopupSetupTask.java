/*
 * Runs one of two spinner popup jobs, chosen by mode. Mode 0 resizes the popup in R; any other
 * value performs its initial setup. Both paths read the spinner's fields directly, and
 * Integer.MIN_VALUE in p0 or q0 means that no fixed size is set.
 */
package app.spinner;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.k_2;

import com.skydoves.powerspinner.PowerSpinnerView;

import app.intrinsics.Checks;

/**
 * ポップアップのセットアップタスク。
 */
public final class PopupSetupTask implements Runnable
{

    /**
     * 処理の種別。
     */
    public final int mode;

    /**
     * 対象 Spinner。
     */
    public final PowerSpinnerView view;

    /**
     * プライマリコンストラクタ。
     */
    public PopupSetupTask(PowerSpinnerView view, int mode)
    {
        this.mode = mode;
        this.view = view;
    }

    //// 実装メソッド ////////////////////////////////////////////////////

    /**
     * 実行処理。
     */
    @Override
    public final void run()
    {
        switch (this.mode) {
            case 0 -> {
                Checks.checkNotNull("this$0", this.view);
                // With p0 unset the spinner's current width is used. For example, p0 unset and a
                // width of 300 give update(300, j()), while p0 of 500 gives update(500, j()).
                var width = this.view.p0;
                var viewWidth = width == Integer.MIN_VALUE
                        ? this.view.getWidth() : width;
                var height = this.view.j();
                this.view.R.update(viewWidth, height);

                return;
            }
        }

        // ポップアップの初期設定
        var _this = this.view;
        Checks.checkNotNull("this$0", _this);
        var width1 = _this.getWidth();
        var popup = _this.R;
        popup.setWidth(width1);
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new com.skydoves.powerspinner.a_2(_this));
        // The interceptor marks only ACTION_OUTSIDE touches as handled and lets all other touches
        // pass on.
        popup.setTouchInterceptor(new SpinnerTouchListener(_this));
        popup.setElevation(_this.n0);
        View container = (FrameLayout) _this.Q.c;
        var backgroundResource = _this.m0;
        // Without m0, the container copies the spinner's own background.
        if (backgroundResource == null) {
            container.setBackground(_this.getBackground());
        } else {
            container.setBackground(backgroundResource);
        }
        container.setPaddingRelative(_this.V.start, _this.V.top,
                _this.V.end, _this.V.bottom);

        // With j0 set, a divider of height k0 and color l0 is added through k(). Its width is the
        // container's width at the moment this runs.
        if (_this.j0) {
            var divider = new k_2(container.getContext());
            var drawable = new GradientDrawable();
            drawable.setShape(0);
            drawable.setSize(container.getWidth(), _this.k0);
            drawable.setColor(_this.l0);
            divider.a = drawable;
            _this.k().addItemDecoration(divider);
        }

        // These run after the width was taken from getWidth(), so an explicit p0 or q0 wins. When
        // unset, the width stays at the spinner's width and the height is left untouched.
        if (_this.p0 != Integer.MIN_VALUE) {
            popup.setWidth(_this.p0);
        }

        if (_this.q0 != Integer.MIN_VALUE) {
            popup.setHeight(_this.q0);
        }
    }

}
