/*
 * Touch interceptor, installed on a spinner's popup, that marks only ACTION_OUTSIDE events as
 * handled and lets every other event pass.
 */
package app.spinner;

import android.view.MotionEvent;
import android.view.View;

import com.skydoves.powerspinner.PowerSpinnerView;

import app.util.Checks;

/**
 * タッチリスナ。
 */
public final class SpinnerTouchListener implements View.OnTouchListener
{

    /**
     * 対象 Spinner。
     */
    public final PowerSpinnerView spinner;

    /**
     * プライマリコンストラクタ。
     */
    public SpinnerTouchListener(PowerSpinnerView spinner)
    {
        this.spinner = spinner;
    }

    //// 実装メソッド ////////////////////////////////////////////////////

    /**
     * インターセプト処理。
     */
    @Override public final boolean onTouch(View v, MotionEvent event)
    {
        // Both arguments must be non-null; they are checked before the action is read.
        Checks.checkNotNull("view", v);
        Checks.checkNotNull("event", event);
        // Returning true consumes the outside touch, and returning false hands every other action
        // to normal handling.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            return true;
        }
        return false;
    }

}
