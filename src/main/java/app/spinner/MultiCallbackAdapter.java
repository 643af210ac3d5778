/*
 * Adapts one stored target object to several callback interfaces. Each callback casts target to
 * the single type it needs and forwards to it. An instance therefore serves only the callbacks
 * that match its target's actual type, and any other callback fails with ClassCastException.
 */
package app.spinner;

import app.preview.TextureViewImpl;

import androidx.camera.view.PreviewView;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

import timber.log.Timber;

import app.imaging.ImageFrame;

import app.intrinsics.Checks;

import app.fetch.FetchResult;

import app.task.FailureListener;
import app.task.SuccessListener;

import app.future.ResultListener;

import app.callback.ValueListener;

/**
 * 複数インターフェースアダプター。
 */
public final class MultiCallbackAdapter
        implements ValueListener, ResultListener, SuccessListener, FailureListener,
        EventListener.Factory
{

    /**
     * 処理対象。
     */
    public final Object target;

    /**
     * プライマリコンストラクタ。
     */
    public MultiCallbackAdapter(Object target)
    {
        this.target = target;
    }

    /**
     * Casts target to a_2 and calls a with STREAMING whatever value arrives; the return value is
     * always null.
     */
    @Override
    public Object onStreamStateChanged(Object v)
    {
        var _this = (androidx.camera.view.a_2)this.target;
        _this.a(PreviewView.StreamState.STREAMING);
        return null;
    }

    @Override
    public void onFailure(Exception it)
    {
        var $image = (ImageFrame)this.target;
        Checks.checkNotNull("$image", $image);
        Checks.checkNotNull("it", it);
        Timber.a.j(it);
        // The frame is closed only after the failure has been passed on. A checked exception from
        // close leaves through rethrow unwrapped.
        try {
            $image.close();
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    @Override
    public EventListener create(Call call)
    {
        return Util.a((EventListener)this.target, call);
    }

    @Override
    public void onValue(Object newValue)
    {
        Checks.checkNotNull("$tmp0", this.target);
        ((FetchResult)(this.target)).invoke(newValue);
    }

    /**
     * Stores the completer in the TextureViewImpl's frameCompleter and returns a fixed string.
     */
    @Override
    public String attachCompleter(androidx.concurrent.futures.b_2 it)
    {
        ((TextureViewImpl)(this.target)).frameCompleter.set(it);
        return "textureViewImpl_waitForNextFrame";
    }

    /**
     * 検査例外をそのまま送出する。
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The unchecked cast is erased, so thrown leaves as itself without a throws clause. The
        // RuntimeException return type only lets callers write throw rethrow(e); no value is ever
        // returned.
        throw (T) thrown;
    }

}
