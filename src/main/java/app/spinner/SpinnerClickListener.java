/*
 * Click listener that hands every click to the static PowerSpinnerView.h, passing the spinner it
 * stores.
 */
package app.spinner;

import android.view.View;

import com.skydoves.powerspinner.PowerSpinnerView;

/**
 * クリック処理。
 */
public final class SpinnerClickListener implements View.OnClickListener
{

    public final int position;

    /**
     * 対象 PowerSpinnerView。
     */
    public final PowerSpinnerView view;

    /**
     * プライマリコンストラクタ。
     */
    public SpinnerClickListener(PowerSpinnerView view, int position)
    {
        this.position = position;
        this.view = view;
    }

    /**
     * クリックされた時の処理。
     */
    @Override public final void onClick(View v)
    {
        // The clicked view v is ignored; only the spinner given at construction is passed on.
        PowerSpinnerView.h(this.view);
    }

}
