package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Flexbox's layout manager (served only for AndroidX): lays the items out in rows
 * that wrap at the list's width, each row centred when the justify content is center.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private static final int JUSTIFY_CENTER = 2;

    private int justifyContent;

    public FlexboxLayoutManager(Context context) {
    }

    /**
     * Rows are the only direction laid out.
     */
    public void setFlexDirection(int flexDirection) {
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int rowWidth = 0;
        int rowHeight = 0;
        List<View> row = new ArrayList<>();
        // Every item is laid out at once and the list never scrolls, unlike Flexbox, which lays
        // out only the visible items and scrolls.
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            if (!row.isEmpty() && rowWidth + getDecoratedMeasuredWidth(view) > width) {
                layoutRow(row, width - rowWidth, top);
                top += rowHeight;
                row.clear();
                rowWidth = 0;
                rowHeight = 0;
            }
            row.add(view);
            rowWidth += getDecoratedMeasuredWidth(view);
            rowHeight = Math.max(rowHeight, getDecoratedMeasuredHeight(view));
        }
        layoutRow(row, width - rowWidth, top);
    }

    private void layoutRow(List<View> row, int freeWidth, int top) {
        // Justify modes other than center all start at the left edge here, unlike Flexbox.
        int left = getPaddingLeft() + (justifyContent == JUSTIFY_CENTER ? Math.max(freeWidth, 0) / 2 : 0);
        for (View view : row) {
            int right = left + getDecoratedMeasuredWidth(view);
            layoutDecorated(view, left, top, right, top + getDecoratedMeasuredHeight(view));
            left = right;
        }
    }
}
