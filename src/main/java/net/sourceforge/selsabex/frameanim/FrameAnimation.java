package net.sourceforge.selsabex.frameanim;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Frame-by-frame animation on an ImageView: shows each drawable of frameRes in turn, one every
 * duration ms. It starts playing when created; with repeat it starts over after the last frame.
 */
public class FrameAnimation {

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView imageView;
    private int[] frameRes;
    private final int duration;
    private final boolean repeat;
    private AnimationListener listener;
    private int index = 0;
    private boolean released = false;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (released) {
                return;
            }
            if (index == 0 && listener != null) {
                listener.onAnimationStart();
            }
            // A 0 id (a frame name with no drawable) keeps the previous frame on screen.
            if (!released && frameRes[index] != 0) {
                imageView.setImageResource(frameRes[index]);
            }
            if (released) {
                return;
            }
            if (index < frameRes.length - 1) {
                index++;
                handler.postDelayed(this, duration);
            } else if (repeat) {
                index = 0;
                if (listener != null) {
                    listener.onAnimationRepeat();
                }
                if (!released) {
                    handler.postDelayed(this, duration);
                }
            } else if (listener != null) {
                listener.onAnimationEnd();
            }
        }
    };

    public FrameAnimation(ImageView imageView, int[] frameRes, int duration, boolean repeat) {
        this.imageView = imageView;
        this.frameRes = frameRes;
        this.duration = duration;
        this.repeat = repeat;
        if (frameRes == null || frameRes.length == 0) {
            released = true;
            return;
        }
        handler.postDelayed(nextFrame, duration);
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Stops the animation and drops the view; safe to call from the listener and more than once.
     */
    public void release() {
        released = true;
        handler.removeCallbacks(nextFrame);
        listener = null;
        imageView = null;
        frameRes = null;
    }
}
