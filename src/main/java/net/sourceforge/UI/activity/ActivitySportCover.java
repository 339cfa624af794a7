/*
 * Shows a full-screen cover that opens with a circular reveal centred on the "x"/"y" intent
 * extras, then counts down 3, 2, 1, GO on a text view, and closes with a shrinking reveal before
 * finishing with RESULT_OK. Control passes from onCreate to the opening reveal, whose start
 * listener calls startCowndownAnim when the reveal ends. startCowndownAnim restarts itself once
 * per number, and the last round starts the closing reveal, whose end listener finishes the
 * activity. Below API 21 neither reveal runs: the countdown starts at once and the activity
 * finishes directly when it ends.
 */
package net.sourceforge.UI.activity;

import android.animation.Animator;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.visual.sport.street.R;

/**
 * Summary 封面页
 */
public class ActivitySportCover extends AppCompatActivity {

    /**
     * Filled in by ActivitySportCover_ViewBinding during ButterKnife.bind, and it is the view that
     * both reveals clip.
     */
    @BindView(R.id.rl_container)
    public RelativeLayout rl_container;

    /**
     * Reveal centre, read once from the intent and reused for the closing reveal so both circles
     * share one centre.
     */
    private int mX;
    private int mY;

    /**
     * Value shown by the next countdown round: 3, 2 and 1 appear as digits, 0 appears as "GO", and
     * reaching -1 ends the countdown, which gives four rounds in all.
     */
    private int condownIndex = 3;

    /**
     * Not bound by ButterKnife; startCowndownAnim looks it up on each round.
     */
    TextView tv_coundown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sport_coverview);
        ButterKnife.bind(this);
        // Posting defers the reveal until after layout; before that rl_container's width and
        // height are 0, so the reveal radius would be 0.
        rl_container.post(new Runnable() {
            @Override
            public void run() {
                // Circular reveal requires API 21; below it the countdown starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // A missing extra gives 0, which centres the reveal on the container's
                    // top-left corner.
                    mX = getIntent().getIntExtra("x", 0);
                    mY = getIntent().getIntExtra("y", 0);
                    Animator animator = createRevealAnimator(false, mX, mY);
                    animator.start();
                } else {
                    startCowndownAnim();
                }
            }
        });
    }

    private Animator createRevealAnimator(boolean reverse, int x, int y) {

        // The container's diagonal is long enough to cover the whole view from any centre inside
        // it; a 1080 by 1920 container gives about 2203.
        float hypot = (float) Math.hypot(rl_container.getHeight(), rl_container.getWidth());
        float start = 0;
        float end = hypot;
        // Reversing swaps the radii so the circle shrinks from the diagonal to 0 instead of
        // growing.
        if (reverse) {
            float temp = start;
            start = end;
            end = temp;
        }

        Animator reveal = ViewAnimationUtils.createCircularReveal(rl_container, x, y, start, end);
        reveal.setDuration(400);
        reveal.setInterpolator(new AccelerateDecelerateInterpolator());

        // The opening reveal leads into the countdown and the closing reveal leads to finishing,
        // so each direction gets a different listener.
        if (reverse)
            reveal.addListener(animatorEndListener);
        else
            reveal.addListener(animatorStartListener);

        return reveal;
    }

    private Animator.AnimatorListener animatorStartListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            startCowndownAnim();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private Animator.AnimatorListener animatorEndListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Hiding the container keeps it from showing in full once the shrinking clip is
            // removed at the end of the animation.
            rl_container.setVisibility(View.INVISIBLE);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Back presses do nothing, so the activity ends only through the finish calls after the
     * countdown.
     */
    @Override
    public void onBackPressed() {
        ;
    }


    /**
     * Each round loads a fresh animation on the countdown text, and its end callback starts the
     * next round until condownIndex drops to -1.
     */
    private void startCowndownAnim() {
        tv_coundown = findViewById(R.id.tv_coundown);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.su_anim_related_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The digit is set first and then replaced with "GO" when the index is 0.
                tv_coundown.setText(String.valueOf(condownIndex));
                if (condownIndex == 0) {
                    tv_coundown.setText("GO");
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Trace: 3 -> 2 -> 1 -> 0 -> -1; only the step to -1 stops the recursion.
                condownIndex--;
                if (condownIndex == -1) {
                    // Uses the same API check as onCreate, so a closing reveal only runs when an
                    // opening reveal ran.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Animator animator = createRevealAnimator(true, mX, mY);
                        animator.start();
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }

                } else {
                    startCowndownAnim();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tv_coundown.startAnimation(animation);
    }
}
