/*
 * Slides a view horizontally with a translate animation that starts as soon as it is constructed.
 * When the animation ends, it sets the view's width and left margin so the view keeps its place
 * once the animation is cleared. The view's layout params must be FrameLayout.LayoutParams.
 */
package cymelix.reinven.util.slide;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class ExpandAnimationRightToLeft extends TranslateAnimation implements Animation.AnimationListener{
    private View slidingLayout;
    int panelWidth;
    int screenWidth=0;

    public ExpandAnimationRightToLeft(View layout, int panelWidth, int fromXType, float fromXValue, int toXType, float toXValue, int fromYType, float fromYValue, int toYType, float toYValue, int screenWidth) {
        super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
        this.screenWidth = screenWidth;
        this.slidingLayout = layout;
        this.panelWidth = panelWidth;
        // Runs for 400 ms and does not fill after, because onAnimationEnd sets the final position
        // through the margins.
        this.setDuration(400);
        this.setFillAfter(false);
        this.setInterpolator(new AccelerateDecelerateInterpolator());
        this.setAnimationListener(this);
        // Building the object starts the animation on the layout right away.
        slidingLayout.startAnimation(this);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.slidingLayout.getLayoutParams();
        // With a screenWidth of 1080 and a panelWidth of 800, the gap is 280 and the left margin
        // works out to -520.
        int gap = screenWidth - panelWidth;
        lp.width = panelWidth;

        // Shift the panel left so it sits at its final position once the animation is cleared
        lp.setMargins(-(panelWidth - gap), 0, 0, 0);
        lp.gravity = Gravity.LEFT;
        // Clears the animation before the new params are applied, so only the margin places the
        // view.
        slidingLayout.clearAnimation();
        this.slidingLayout.setLayoutParams(lp);
        slidingLayout.requestLayout();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
