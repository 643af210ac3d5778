/*
 * Immutable data for one onboarding page: a type code plus caption and animation resource ids;
 * type 4 makes its animation tappable.
 */
package app.onboard;

public final class OnboardItem {
    public final int type;

    public final int titleRes;

    public final int animationRes;

    public OnboardItem(int type, int titleRes, int animationRes) {
        this.type = type;
        this.titleRes = titleRes;
        this.animationRes = animationRes;
    }
}
