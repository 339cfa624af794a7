package net.sourceforge.selsabex.glide;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;

/**
 * Matisse filter that refuses GIFs narrower or lower than the minimum size, or larger than
 * maxSize bytes. Other image types pass.
 */
public class GifSizeFilter extends Filter {

    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    public String filter(Context context, String path, MimeType mimeType, long size, int width, int height) {
        if (mimeType != MimeType.GIF) {
            return null;
        }
        // A width or height of 0 means the picker could not read it; only known sizes are checked.
        boolean tooSmall = (width > 0 && width < mMinWidth) || (height > 0 && height < mMinHeight);
        if (tooSmall || size > mMaxSize) {
            return "GIF图片的宽高需大于" + mMinWidth + "x" + mMinHeight + "px，且大小不超过"
                    + (mMaxSize / (K * K)) + "M";
        }
        return null;
    }
}
