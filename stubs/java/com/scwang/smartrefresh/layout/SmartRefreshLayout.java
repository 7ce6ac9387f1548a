// Stand-in for the SmartRefreshLayout library (not served by any registry): a layout that wraps
// one list. Pulling the list down past its top (or autoRefresh()) calls the refresh listener;
// scrolling the list to its end, pulling up past its end (or autoLoadMore()) calls the load-more
// listener, until finishLoadMore(). After finishLoadMoreWithNoMoreData() load-more stays off until
// resetNoMoreData(). autoRefresh() always starts a refresh, posted on the main thread; it does not
// wait for an unfinished one, and a refresh drops a pending load-more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshPending;
    private boolean loading;
    private boolean noMoreData;
    private boolean wasAtBottom;
    private float downY;
    private final float pullDistance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = this::onContentScrolled;
    private final RecyclerView.OnScrollListener listScrollWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            onContentScrolled();
        }
    };
    private RecyclerView watchedList;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshPending) {
            return true;
        }
        refreshPending = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshPending = false;
                startRefresh();
            }
        });
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (loadMoreListener == null || loading || noMoreData) {
            return false;
        }
        loading = true;
        loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // No header is drawn, so there is nothing to put away.
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        noMoreData = false;
        return this;
    }

    private void startRefresh() {
        if (refreshListener == null) {
            return;
        }
        loading = false;
        refreshListener.onRefresh(this);
    }

    /** The first list-like view inside the content: what the user scrolls. */
    private View scrollTarget() {
        return getChildCount() > 0 ? findScrollable(getChildAt(0)) : null;
    }

    private static View findScrollable(View view) {
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolling the list onto its last row loads more, once per arrival at the end. */
    private void onContentScrolled() {
        View target = scrollTarget();
        boolean atBottom = target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1);
        if (atBottom && !wasAtBottom) {
            autoLoadMore();
        }
        wasAtBottom = atBottom;
    }

    /** A drag down at the top of the list refreshes, a drag up at its end loads more. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                View target = scrollTarget();
                if (dy > pullDistance && (target == null || !target.canScrollVertically(-1))) {
                    autoRefresh();
                } else if (-dy > pullDistance && (target == null || !target.canScrollVertically(1))) {
                    autoLoadMore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A RecyclerView reports its scrolls itself; other lists through the tree's scroll events.
        View target = scrollTarget();
        if (target instanceof RecyclerView) {
            watchedList = (RecyclerView) target;
            watchedList.addOnScrollListener(listScrollWatcher);
        }
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        if (watchedList != null) {
            watchedList.removeOnScrollListener(listScrollWatcher);
            watchedList = null;
        }
        super.onDetachedFromWindow();
    }
}
