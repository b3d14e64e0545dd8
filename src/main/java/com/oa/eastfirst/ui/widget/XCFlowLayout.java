/*
 * Lays children out in rows like words in text, wrapping to a new row when the next child would
 * not fit. onMeasure adds up margin-inclusive child sizes row by row. It caps the height at twice
 * the last row's height plus 10 dp, then adds 5 dp. onLayout splits the rows again on the final
 * width, keeps the rows and their heights in the two list fields, and places each child row by row
 * from the top left. Every child needs MarginLayoutParams.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.oa.eastfirst.util.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class XCFlowLayout extends ViewGroup {

    /**
     * 存放所有子view集合的集合
     */
    private List<List<View>> mAllChildViews = new ArrayList<List<View>>();
    /**
     * 每一行的高度
     */
    private List<Integer> mLineHeight = new ArrayList<Integer>();

    public XCFlowLayout(Context context) {
        this(context, null);
    }

    public XCFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // wrap_content
        int width = 0;
        int height = 0;

        // 记录每一行的宽度，width不断取最大宽度
        int lineWidth = 0;
        // 每一行的高度，累加至height
        int lineHeight = 0;

        int cCount = getChildCount();

        // 遍历每个子元素
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // Measures with this view's own specs, so child margins are not subtracted from the
            // space offered to the child.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // 得到child的lp
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            // 当前子空间实际占据的宽度
            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            // 当前子空间实际占据的高度
            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;
            /**
             * 如果加入当前child，则超出最大宽度，则的到目前最大宽度给width，类加height 然后开启新行
             */
            Log.e("tag", (lineWidth + childWidth) + " " + sizeWidth);
            // Wraps 20 pixels early. With sizeWidth 300 and no margins, children of 120, 120 and
            // 120 give rows of 240 and 120, since 360 > 280. When the spec size is 0, each child
            // gets a row of its own.
            if (lineWidth + childWidth > sizeWidth - 20) {
                // The row just closed updates the widest width, and the new row starts with this
                // child.
                width = Math.max(width, lineWidth);
                lineWidth = childWidth;
                // 记录行高
                height += lineHeight;
                lineHeight = childHeight;
            } else
            // 否则累加值lineWidth,lineHeight取最大高度
            {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // 如果是最后一个，则将当前记录的最大宽度和当前lineWidth做比较
            if (i == cCount - 1) {
                // Closes the last row. With no children the loop never runs, so width and height
                // stay 0.
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }

        // Uses only the last row's height: with 40-pixel rows and 10 dp equal to 20 pixels, the
        // cap is 100, so three rows (120) are cut to 100.
        int maxHeight = 2 * lineHeight + AppContextHolder.dpToPx(10);
        if (sizeHeight > maxHeight) {
            sizeHeight = maxHeight;
        }
        if (height > maxHeight) {
            height = maxHeight;
        }
        // Added after the cap, so the final height can exceed maxHeight by 5 dp.
        height += AppContextHolder.dpToPx(5);
        Log.e("tag", "lineHeight====>" + lineHeight + " " + height + "  " + sizeHeight);
        // The height mode is never consulted. The width is the spec size only for EXACTLY;
        // otherwise it is the widest row.
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth
                : width, height);
    }

    /**
     * 将所有子view都放入ViewGroup中
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // onLayout runs on every layout pass and rebuilds all rows from scratch.
        mAllChildViews.clear();
        mLineHeight.clear();

        // 当前ViewGroup的宽度
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;
        // 记录当前行的view
        List<View> lineViews = new ArrayList<View>();
        int cCount = getChildCount();

        // 遍历所有的孩子
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            // The wrap test below uses the full width with no 20-pixel allowance, so rows here can
            // split differently from onMeasure.
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // 如果需要换行
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width) {
                // 记录LineHeight
                mLineHeight.add(lineHeight);
                // 记录当前行的Views
                mAllChildViews.add(lineViews);
                // 重置行的宽高
                lineWidth = 0;
                // The new row's height starts from this child, including its margins.
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;

                // 重置view的集合
                lineViews = new ArrayList<View>();
            }
            // A first child wider than the whole width closes an empty row of height 0 and then
            // starts the next row.
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                    + lp.bottomMargin);
            lineViews.add(child);
        }

        // 记得记录最后一行
        mLineHeight.add(lineHeight);
        // The last row is always added, so a layout without children holds one empty row.
        mAllChildViews.add(lineViews);

        // 设置childView的位置
        int left = 0;
        int top = 0;
        // 获得总行数
        int lineNums = mAllChildViews.size();
        for (int i = 0; i < lineNums; i++) {
            // 每一行的所有的views
            lineViews = mAllChildViews.get(i);
            // 当前行的最大高度
            lineHeight = mLineHeight.get(i);

            // 遍历当前行所有的View
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // GONE children take no place here, but they still counted when the rows were
                // split above.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();

                // Padding is not added, so each row starts at x = 0 plus the child's left margin.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);

                // Advances by the child's width plus both margins.
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            left = 0;
            // Each row starts below the previous one by that row's recorded height.
            top += lineHeight;
        }

    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Lets XML attributes fill in children's margins for the casts above; a child added with
        // plain LayoutParams fails those casts.
        return new MarginLayoutParams(getContext(), attrs);
    }

}
