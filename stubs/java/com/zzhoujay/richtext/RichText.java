// Replacement for RichText (com.zzhoujay.richtext.RichText)：RichText.fromHtml(html).noImage(boolean).into(textView)，
// 用 android.text.Html 解析；不禁用图片时 <img> 用 Glide 异步加载后刷新文字。
package com.zzhoujay.richtext;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class RichText {

    private final String mSource;
    private boolean mNoImage;

    private RichText(String source) {
        mSource = source == null ? "" : source;
    }

    /**
     * Unlike the library, whose fromHtml returns a config builder, this stub returns RichText
     * itself and offers only noImage and into.
     */
    public static RichText fromHtml(String source) {
        return new RichText(source);
    }

    /** true：不显示图片 */
    public RichText noImage(boolean noImage) {
        mNoImage = noImage;
        return this;
    }

    public RichText into(final TextView textView) {
        Html.ImageGetter getter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String src) {
                LevelListDrawable holder = new LevelListDrawable();
                holder.setBounds(0, 0, 0, 0);
                if (!mNoImage && src != null) {
                    load(textView, src, holder);
                }
                return holder;
            }
        };
        textView.setText(parse(getter));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    @SuppressWarnings("deprecation")
    private Spanned parse(Html.ImageGetter getter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(mSource, Html.FROM_HTML_MODE_LEGACY, getter, null);
        }
        return Html.fromHtml(mSource, getter, null);
    }

    /**
     * Images load through Glide as bitmaps scaled down to the text width, whereas the library uses
     * its own image getter with caching and size options.
     */
    private static void load(final TextView textView, String src, final LevelListDrawable holder) {
        try {
            Glide.with(textView.getContext()).asBitmap().load(src).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                    if (max > 0 && width > max) {
                        height = height * max / width;
                        width = max;
                    }
                    holder.addLevel(1, 1, drawable);
                    holder.setBounds(0, 0, width, height);
                    holder.setLevel(1);
                    // 重新设置文字让 TextView 按新的图片大小排版
                    textView.setText(textView.getText());
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        } catch (IllegalArgumentException e) {
            // 页面已销毁
        }
    }
}
