// Stand-in for SmartRefreshLayout's SmartRefreshLayout (library not served): a container holding one
// content view (usually a RecyclerView) with a refresh header above it and a load-more footer below.
// Pulling down at the top of the content and releasing past the header starts a refresh; pulling up
// at the end (or, with auto load-more, scrolling a RecyclerView to its end) starts a load-more.
// autoRefresh() shows the header and calls the refresh listener at once. finishRefresh() and
// finishLoadmore() end those states. Header and footer come from the static default creators.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * This stub handles pulls only through touch interception and takes no part in nested scrolling.
 * The library acts as both a nested scrolling parent and a nested scrolling child.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    /** Installs the header maker used by every SmartRefreshLayout created afterwards. */
    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    /** Installs the footer maker used by every SmartRefreshLayout created afterwards. */
    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    /** A pull moves the content by this share of the finger's travel. */
    private static final float DRAG_RATE = 0.5f;
    private static final long ANIM_DURATION = 250;

    private RefreshHeader header;
    private RefreshFooter footer;
    private int[] primaryColors;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableAutoLoadmore = true;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;

    private int state = STATE_NONE;
    private float offset;
    private ValueAnimator animator;

    private final int touchSlop;
    private float downY;
    private float dragStartY;
    private boolean dragging;

    private RecyclerView observedList;
    private final RecyclerView.OnScrollListener autoLoadListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && state == STATE_NONE && enableLoadmore && enableAutoLoadmore
                    && !recyclerView.canScrollVertically(1)) {
                startLoadmore();
            }
        }
    };

    /**
     * XML attributes reach only ViewGroup, so the library's layout attributes (enable flags,
     * colours, drag rate) are ignored. The header and footer are always built here and are never
     * taken from header or footer children declared in the layout, which the library accepts.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = sHeaderCreater != null ? sHeaderCreater.createRefreshHeader(context, this) : null;
        if (header == null) header = new MaterialHeader(context);
        footer = sFooterCreater != null ? sFooterCreater.createRefreshFooter(context, this) : null;
        if (footer == null) footer = new ClassicsFooter(context);
        if (primaryColors != null) {
            header.setPrimaryColors(primaryColors);
            footer.setPrimaryColors(primaryColors);
        }
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // ---------------------------------------------------------------- RefreshLayout

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        // Called from the header creator, before the header and footer exist: the constructor
        // hands the colours on once they do.
        primaryColors = colors;
        // Colours set after construction are only stored and never reach the header or footer. The
        // library recolours the existing header and footer at once.
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadmore(boolean enable) {
        enableAutoLoadmore = enable;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (state != STATE_NONE || !enableRefresh) {
            return false;
        }
        // The listener runs synchronously while the header is still animating open. The library
        // first animates the header down and enters the refreshing state, and only then calls the
        // listener.
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == STATE_REFRESHING) {
            state = STATE_NONE;
            header.setRefreshing(false);
            animateOffsetTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        if (state == STATE_LOADING) {
            state = STATE_NONE;
            footer.setLoading(false);
            animateOffsetTo(0);
        }
        return this;
    }

    // ---------------------------------------------------------------- states

    private void startRefresh() {
        state = STATE_REFRESHING;
        header.setRefreshing(true);
        animateOffsetTo(headerHeight());
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        state = STATE_LOADING;
        footer.setLoading(true);
        animateOffsetTo(-footerHeight());
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
    }

    private int headerHeight() {
        View v = header.getView();
        return v.getMeasuredHeight() > 0 ? v.getMeasuredHeight() : v.getMinimumHeight();
    }

    private int footerHeight() {
        View v = footer.getView();
        return v.getMeasuredHeight() > 0 ? v.getMeasuredHeight() : v.getMinimumHeight();
    }

    private void setOffset(float value) {
        offset = value;
        View content = findContent();
        if (content != null) content.setTranslationY(value);
        header.getView().setTranslationY(value);
        footer.getView().setTranslationY(value);
    }

    private void animateOffsetTo(float target) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (offset == target) return;
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    // ---------------------------------------------------------------- children

    /** The content is the first child that is neither the header nor the footer. */
    private View findContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header.getView() && child != footer.getView()) return child;
        }
        return null;
    }

    /** The view whose scroll position decides whether a pull may start. */
    private View scrollTarget() {
        View content = findContent();
        RecyclerView list = findList(content);
        return list != null ? list : content;
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void observeList() {
        RecyclerView list = findList(findContent());
        if (list == observedList) return;
        if (observedList != null) observedList.removeOnScrollListener(autoLoadListener);
        observedList = list;
        if (list != null) list.addOnScrollListener(autoLoadListener);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        observeList();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        observeList();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
            setOffset(state == STATE_REFRESHING ? headerHeight() : state == STATE_LOADING ? -footerHeight() : 0);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int contentW = 0;
        int contentH = 0;
        View content = findContent();
        if (content != null && content.getVisibility() != GONE) {
            LayoutParams lp = content.getLayoutParams();
            content.measure(getChildMeasureSpec(widthMeasureSpec, padH, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, padV, lp.height));
            contentW = content.getMeasuredWidth();
            contentH = content.getMeasuredHeight();
        }
        int width = resolveSize(Math.max(contentW + padH, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(contentH + padV, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerW = MeasureSpec.makeMeasureSpec(Math.max(0, width - padH), MeasureSpec.EXACTLY);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.getView().measure(innerW, free);
        footer.getView().measure(innerW, free);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        observeList();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        View content = findContent();
        if (content != null && content.getVisibility() != GONE) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        View h = header.getView();
        h.layout(left, top - h.getMeasuredHeight(), right, top);
        View f = footer.getView();
        f.layout(left, bottom, right, bottom + f.getMeasuredHeight());
        setOffset(offset);
    }

    // ---------------------------------------------------------------- touch

    /** Starts a pull when the finger has moved past the slop and the content is at that edge. */
    private boolean tryStartDrag(float y) {
        if (state != STATE_NONE) return false;
        float dy = y - downY;
        if (Math.abs(dy) <= touchSlop) return false;
        View target = scrollTarget();
        if (target == null) return false;
        if (dy > 0 && enableRefresh && !target.canScrollVertically(-1)) {
            state = STATE_PULL_DOWN;
        } else if (dy < 0 && enableLoadmore && !target.canScrollVertically(1)) {
            state = STATE_PULL_UP;
        } else {
            return false;
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        dragging = true;
        dragStartY = y - offset / DRAG_RATE;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) tryStartDrag(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !tryStartDrag(ev.getY())) return true;
                float moved = (ev.getY() - dragStartY) * DRAG_RATE;
                if (state == STATE_PULL_DOWN) {
                    setOffset(Math.max(0, Math.min(moved, headerHeight() * 2f)));
                } else {
                    setOffset(Math.min(0, Math.max(moved, -footerHeight() * 2f)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** A release past the header (footer) height starts the refresh (load-more); else it springs back. */
    private void release(boolean up) {
        dragging = false;
        if (state == STATE_PULL_DOWN) {
            state = STATE_NONE;
            if (up && offset >= headerHeight()) {
                startRefresh();
                return;
            }
        } else if (state == STATE_PULL_UP) {
            state = STATE_NONE;
            if (up && -offset >= footerHeight()) {
                startLoadmore();
                return;
            }
        }
        animateOffsetTo(0);
    }
}
