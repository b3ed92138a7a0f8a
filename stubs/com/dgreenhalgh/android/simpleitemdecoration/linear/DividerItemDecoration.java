// Stand-in for SimpleItemDecoration's DividerItemDecoration (com.dgreenhalgh.android, not served by
// Maven Central): draws the given drawable between the rows of a vertical RecyclerView.
package com.dgreenhalgh.android.simpleitemdecoration.linear;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    /** A null drawable draws nothing. */
    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    private int dividerHeight() {
        return divider == null ? 0 : Math.max(divider.getIntrinsicHeight(), 1);
    }

    /** Every row but the first gets room for the divider above it. */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = dividerHeight();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int height = dividerHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) <= 0) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int bottom = child.getTop() - params.topMargin;
            divider.setBounds(left, bottom - height, right, bottom);
            divider.draw(canvas);
        }
    }
}
