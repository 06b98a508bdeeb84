/*
 * Turns vertical drags over its first child into refresh or load-more requests to the listener.
 * onInterceptTouchEvent takes the gesture from the child once pull sees a direction, and
 * onTouchEvent decides on release. The refreshing and loadingMore flags block another request of
 * the same kind until finishRefreshing or finishLoadMore clears them, so callers must call those
 * when their work ends.
 */
package co.galrilor.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps a scrolling list: a pull down at its top asks for a refresh, a pull up at its end asks
 * for more.
 */
public class BxRefreshLayout extends FrameLayout {
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private final int touchSlop;

    public BxRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Minimum travel in pixels before a move counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    /** Asks for a refresh once the screen is up (the listener may be set after this call). */
    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    /**
     * Shared by startRefresh and a pull-down release; the flag is set even when no listener is
     * attached.
     */
    private void refresh() {
        refreshing = true;
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void finishRefreshing() {
        refreshing = false;
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    private View list() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** +1 for a pull down at the top, -1 for a pull up at the end, 0 otherwise. */
    private int pull(float dy) {
        View list = list();
        // canScrollVertically(-1) false means the list is at its top; with slop 24, a 30 px drag
        // down there gives +1 and a 20 px one gives 0.
        if (dy > touchSlop && enableRefresh && !refreshing && (list == null || !list.canScrollVertically(-1))) {
            return 1;
        }
        if (-dy > touchSlop && enableLoadMore && !loadingMore && (list == null || !list.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        // Once this returns true the child gets a cancel and the rest of the gesture arrives in
        // onTouchEvent, measured from the same downY.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull(ev.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Direction is judged again from total travel at release, so dragging back within
                // the slop sends nothing.
                int pull = pull(ev.getY() - downY);
                if (pull > 0) {
                    refresh();
                } else if (pull < 0) {
                    loadingMore = true;
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
