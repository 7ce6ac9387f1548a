/*
 * Lays out a list of image addresses as a vertical stack of rows, with three square cells of equal
 * width in each row, and loads each cell with Glide behind a placeholder. Each setList call
 * rebuilds every view from scratch and refills imageViewList in list order. Index i of
 * imageViewList therefore matches the position i that the click listener reports.
 */
package com.belvalia.liudongbutai.untils.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvalia.liudongbutai.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

///----   多图显示：每行 3 张方形图片 (Glide 加载)，点击回调图片位置
public class MultiImageView extends LinearLayout {

    /**
     * The number of cells per row, used by both the new-row test and the right-margin rule.
     */
    private static final int COLUMNS = 3;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // 与 setList 的图片一一对应
    public List<ImageView> imageViewList = new ArrayList<>();

    private OnItemClickListener onItemClickListener;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setList(List<String> list) {
        removeAllViews();
        imageViewList.clear();
        if (list == null) {
            return;
        }
        // Converts a 4 dp gap to pixels, rounding half up. For example, at density 2.75 it
        // computes 4 × 2.75 + 0.5 = 11.5, which the cast turns into 11 px.
        int gap = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            // A new row starts at indexes 0, 3, 6 and so on. Every row after the first gets the
            // gap as its top margin.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = i == 0 ? 0 : gap;
                addView(row, rowParams);
            }
            ImageView imageView = new SquareImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The listener captures its own copy of i, so each cell reports its own index.
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            // A width of 0 with weight 1 splits the row's width equally among its three children.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            // The last cell of a row (index 2, 5, …) has no right margin, so gaps fall only
            // between cells.
            params.rightMargin = i % COLUMNS == COLUMNS - 1 ? 0 : gap;
            row.addView(imageView, params);
            imageViewList.add(imageView);
            Glide.with(getContext()).load(list.get(i)).placeholder(R.drawable.product).into(imageView);
        }
        // 最后一行不满 3 张时补空位，图片保持同样大小
        while (row != null && row.getChildCount() < COLUMNS) {
            row.addView(new View(getContext()), new LayoutParams(0, 1, 1));
        }
    }

    // 高度等于宽度
    private static class SquareImageView extends ImageView {

        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passes the width spec as the height spec, so the measured height equals the width.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
