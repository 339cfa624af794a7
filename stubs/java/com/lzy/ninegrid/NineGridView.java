// Stand-in for NineGridView's NineGridView (library not served): shows up to 9 pictures of its
// adapter as a grid of square ImageViews (3 columns; 2 columns for exactly 4 pictures; one picture
// alone fills the width at setSingleImageRatio's width/height ratio). Each cell is drawn by the
// process-wide ImageLoader with the thumbnail URL; a tap goes to the adapter's onImageItemClick.
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class NineGridView extends ViewGroup {

    /** Draws one picture into an ImageView (the app delegates to Glide). */
    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        Bitmap getCacheImage(String url);
    }

    private static final int MAX_SIZE = 9;
    private static ImageLoader sImageLoader;

    public static void setImageLoader(ImageLoader imageLoader) {
        sImageLoader = imageLoader;
    }

    public static ImageLoader getImageLoader() {
        return sImageLoader;
    }

    private NineGridViewAdapter adapter;
    private float singleImageRatio = 1.0f;
    private final int gridSpacing;
    private int columnCount;
    private int rowCount;
    private int cellWidth;
    private int cellHeight;

    /**
     * XML attributes go only to ViewGroup, so the grid attributes the library reads from layouts
     * have no effect in this stub: spacing stays 3dp and the maximum stays 9.
     */
    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridSpacing = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Width/height ratio of a lone picture. */
    public void setSingleImageRatio(float ratio) {
        if (ratio > 0) {
            singleImageRatio = ratio;
            requestLayout();
        }
    }

    /** Shows this adapter's pictures (at most 9), replacing the earlier ones. */
    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        List<ImageInfo> list = adapter == null ? null : adapter.getImageInfo();
        // Pictures past the ninth are dropped, and an empty list leaves the view visible at zero
        // height. The library instead shows a "+N" count on the last cell and hides an empty grid.
        int count = list == null ? 0 : Math.min(list.size(), MAX_SIZE);
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            ImageView cell;
            if (i < getChildCount()) {
                cell = (ImageView) getChildAt(i);
            } else {
                cell = new ImageView(getContext());
                cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                addView(cell, generateDefaultLayoutParams());
            }
            final int index = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NineGridViewAdapter current = NineGridView.this.adapter;
                    if (current != null) {
                        current.onImageItemClick(getContext(), NineGridView.this, index, current.getImageInfo());
                    }
                }
            });
            cell.setImageDrawable(null);
            if (sImageLoader != null) {
                sImageLoader.onDisplayImage(getContext(), cell, list.get(i).getThumbnailUrl());
            }
        }
        if (count == 4) {
            columnCount = 2;
        } else {
            columnCount = Math.min(count, 3);
        }
        rowCount = columnCount == 0 ? 0 : (count + columnCount - 1) / columnCount;
        requestLayout();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (300 * getResources().getDisplayMetrics().density);
        }
        int inner = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int count = getChildCount();
        int height = 0;
        if (count == 1) {
            // A lone picture fills the whole inner width in this stub, whereas the library caps it
            // at its single-image size.
            cellWidth = inner;
            cellHeight = (int) (inner / singleImageRatio);
        } else if (count > 1) {
            cellWidth = (inner - gridSpacing * 2) / 3;
            cellHeight = cellWidth;
        }
        if (count > 0) {
            height = cellHeight * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
            int cellW = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
            int cellH = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(cellW, cellH);
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            int row = i / Math.max(1, columnCount);
            int column = i % Math.max(1, columnCount);
            int left = getPaddingLeft() + column * (cellWidth + gridSpacing);
            int top = getPaddingTop() + row * (cellHeight + gridSpacing);
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
    }
}
