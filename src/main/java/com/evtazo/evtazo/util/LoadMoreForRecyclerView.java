/*
 * Fires one callback in two cases: a scroll toward the end (dy > 0) that leaves the last adapter
 * row visible, or an upward drag that ends on a list that cannot scroll either way. The work is
 * split between an OnScrollListener and an OnItemTouchListener. A static weak map keyed by the
 * RecyclerView holds the current instance for each list. Building a new instance therefore first
 * removes the previous pair of listeners before adding its own, and the weak keys let a discarded
 * list be collected.
 */
package com.evtazo.evtazo.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Calls loadListener when the list is scrolled up to its last row, or, when its rows don't fill it,
 * dragged upwards. A list has one listening: a new one replaces the one before.
 */
public class LoadMoreForRecyclerView {
    private static final Map<RecyclerView, LoadMoreForRecyclerView> LISTENING = new WeakHashMap<>();
    private final RecyclerView.OnScrollListener scrolled;
    private final RecyclerView.OnItemTouchListener dragged;
    /**
     * Y of the latest ACTION_DOWN. It is kept between events so ACTION_UP can tell an upward drag
     * (a smaller Y) from a downward one.
     */
    private float downY;

    public interface LoadMoreListener {
        void loadListener();
    }

    public LoadMoreForRecyclerView(RecyclerView recyclerView, final LoadMoreListener listener) {
        scrolled = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                // Only a LinearLayoutManager can report the last visible position, so other
                // managers never trigger. With 20 items it fires once position 19 shows, and again
                // on every further positive dy while that row stays visible.
                if (dy > 0 && manager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) manager).findLastVisibleItemPosition() == manager.getItemCount() - 1) {
                    listener.loadListener();
                }
            }
        };
        dragged = new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downY = e.getY();
                } else if (e.getActionMasked() == MotionEvent.ACTION_UP && e.getY() < downY
                        && view.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING
                        && !view.canScrollVertically(1) && !view.canScrollVertically(-1)) {
                    listener.loadListener();
                }
                // Returning false never claims the gesture, so the list keeps scrolling and its
                // children keep getting touches.
                return false;
            }
        };
        LoadMoreForRecyclerView before = LISTENING.put(recyclerView, this);
        if (before != null) {
            recyclerView.removeOnScrollListener(before.scrolled);
            recyclerView.removeOnItemTouchListener(before.dragged);
        }
        recyclerView.addOnScrollListener(scrolled);
        recyclerView.addOnItemTouchListener(dragged);
    }
}
