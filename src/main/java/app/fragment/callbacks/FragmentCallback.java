/*
 * Forwards values from a consumer callback to the fragment, and only while fragment.M() returns
 * true. The kind, fixed at construction, sets the expected value type and the fragment method that
 * receives it: 0 takes a Configuration, 1 an Integer, 2 a multi-window info, and any other kind a
 * picture-in-picture info. A value of another type throws ClassCastException.
 */
package app.fragment.callbacks;

import android.content.res.Configuration;

/**
 * Consumer whose kind selects which received change is forwarded to the fragment.
 */
public final class FragmentCallback implements consumers.ValueConsumer {
    public final int kind;
    public final androidx.fragment.app.e_2 fragment;

    public FragmentCallback(androidx.fragment.app.e_2 fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        int kind = this.kind;
        androidx.fragment.app.e_2 fragment = this.fragment;
        switch (kind) {
            case 0:
                Configuration configuration = (Configuration) value;
                if (fragment.M()) {
                    fragment.h(false, configuration);
                }
                break;
            case 1:
                Integer level = (Integer) value;
                // Only level 80 is forwarded; for example, 60 is dropped even when M() is true.
                if (fragment.M() && level.intValue() == 80) {
                    fragment.o(false);
                }
                break;
            case 2:
                modes.MultiWindowModeInfo multiWindowInfo = (modes.MultiWindowModeInfo) value;
                if (fragment.M()) {
                    boolean inMultiWindowMode = multiWindowInfo.inMultiWindowMode;
                    // Only the boolean flag is passed on, and false is always given as the second
                    // argument.
                    fragment.p(inMultiWindowMode, false);
                }
                break;
            default:
                modes.PictureInPictureModeInfo pipInfo = (modes.PictureInPictureModeInfo) value;
                if (fragment.M()) {
                    boolean inPictureInPictureMode = pipInfo.inPictureInPictureMode;
                    fragment.u(inPictureInPictureMode, false);
                }
                break;
        }
    }
}
