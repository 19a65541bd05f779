package com.dradario.integration.features.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Layout for containing two labels where one of the label is main (has priority)
 * and cuts the last characters if there isn't enough space and the second one is secondary.
 */
public class EllipsizeLayout extends LinearLayout {

    public EllipsizeLayout(Context context) {
        super(context);
    }

    public EllipsizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children 0 and 1 are read directly below, so any other count fails here.
        if (getChildCount() != 2) {
            throw new IllegalStateException("EllipsizeLayout needs exactly two children");
        }
        // Offset starts at the left padding and moves past the left view before the right view is
        // placed.
        int offset = getPaddingLeft();
        int top = getPaddingTop();
        int right = getMeasuredWidth() - getPaddingRight();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        int availableWidth = right - offset;
        int availableHeight = bottom - top;

        // Measure left child
        View leftView = getChildAt(0);
        // Children are measured again here with AT_MOST against the padded area, so neither can
        // report more than availableWidth.
        leftView.measure(
                MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST)
        );
        int leftViewWidth = leftView.getMeasuredWidth();
        int leftViewHeight = leftView.getMeasuredHeight();

        // Measure right child
        View rightView = getChildAt(1);
        rightView.measure(
                MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST)
        );
        int rightViewWidth = rightView.getMeasuredWidth();
        int rightViewHeight = rightView.getMeasuredHeight();

        // Cut left view if needed
        int finalLeftViewWidth = leftViewWidth;
        // The right view keeps its full width and the left view gives up space. For example, with
        // 300 available, a left width of 250 and a right width of 100, the left view gets 200.
        if (leftViewWidth + rightViewWidth > availableWidth) {
            finalLeftViewWidth = availableWidth - rightViewWidth;
        }

        // Layout left view
        leftView.layout(
                offset,
                top,
                offset + finalLeftViewWidth,
                top + leftViewHeight
        );

        // Layout right view
        offset += finalLeftViewWidth;
        // The right view is centred vertically in availableHeight, and its bottom edge follows
        // its own height.
        rightView.layout(
                offset,
                top + (int) (availableHeight / 2f - rightViewHeight / 2f),
                offset + rightViewWidth,
                top + (int) (availableHeight / 2f - rightViewHeight / 2f) + rightViewHeight
        );
    }

    @Override
    public void setOrientation(int orientation) {
        // Children are always placed side by side, so vertical orientation is rejected.
        if (orientation == VERTICAL) {
            throw new UnsupportedOperationException("Only horizontal orientation supported");
        }
        super.setOrientation(orientation);
    }
}
