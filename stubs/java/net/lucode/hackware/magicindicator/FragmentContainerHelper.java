// Stand-in for MagicIndicator's FragmentContainerHelper (library not served): drives one or more
// MagicIndicators from page selections alone. handlePageSelected selects the title at once and then
// moves the indicator from the old page to the new one with the set interpolator and duration.
package net.lucode.hackware.magicindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Only this constructor adds an indicator; the library's helper also has attachMagicIndicator for
 * adding more, which this stub lacks.
 */
public class FragmentContainerHelper {

    private final List<MagicIndicator> indicators = new ArrayList<>();
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private int duration = 150;
    private float current = 0f;
    private ValueAnimator animator;

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        indicators.add(magicIndicator);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator == null ? new AccelerateDecelerateInterpolator() : interpolator;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Unlike the library's helper, no scroll-state changes (settling, idle) are sent to the
     * indicators.
     */
    public void handlePageSelected(final int selectedIndex) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        for (MagicIndicator indicator : indicators) {
            indicator.onPageSelected(selectedIndex);
        }
        if (duration <= 0 || current == selectedIndex) {
            dispatchScrolled(selectedIndex);
            return;
        }
        animator = ValueAnimator.ofFloat(current, selectedIndex);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dispatchScrolled((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    dispatchScrolled(selectedIndex);
                }
            }
        });
        animator.start();
    }

    private void dispatchScrolled(float value) {
        current = value;
        int position = (int) Math.floor(value);
        float offset = value - position;
        for (MagicIndicator indicator : indicators) {
            indicator.onPageScrolled(position, offset, 0);
        }
    }
}
