/*
 * Renders BannerBean articles as list rows. Each row shows a Glide thumbnail, an HTML-rendered
 * title and subtitle, the read count and an optional creation time. Tapping a row opens
 * ArticleDetailActivity for that article.
 */
package com.brirono.carework.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirono.carework.R;
import com.brirono.carework.bean.BannerBean;
import com.brirono.carework.http.glide.GlideApp;
import com.brirono.carework.ui.activity.ArticleDetailActivity;

public class ArticleAdapter extends BaseQuickAdapter<BannerBean, BaseViewHolder> {
    public ArticleAdapter(Context context) {
        super(R.layout.item_article);
    }

    @Override
    protected void convert(BaseViewHolder helper, BannerBean item) {
        ImageView img_thumbnail = helper.getView(R.id.img_thumbnail);
        TextView tv_article_title = helper.getView(R.id.tv_article_title);
        TextView tv_article_sub_title = helper.getView(R.id.tv_article_sub_title);
        TextView tv_article_read_num = helper.getView(R.id.tv_article_read_num);
        TextView tv_article_time = helper.getView(R.id.tv_article_time);
        // The same drawable covers loading, a null thumbnail (fallback) and a failed load.
        RequestOptions options  = new RequestOptions()
                .placeholder(R.drawable.title_default)
                .fallback(R.drawable.title_default)
                .error(R.drawable.title_default);
        GlideApp.with(getContext()).load(item.getThumbnail()).apply(options).into(img_thumbnail);
        tv_article_title.setText(Html.fromHtml(item.getTitle()));
        // An empty subtitle is cleared on purpose, because rows are reused and would otherwise
        // keep the previous article's text.
        if (!TextUtils.isEmpty(item.getSubTitle())) {
            tv_article_sub_title.setText(Html.fromHtml(item.getSubTitle()));
        } else {
            tv_article_sub_title.setText("");
        }
        tv_article_read_num.setText(item.getReadNum() + "次");
        // The literal text "null", in any case, counts as no time. The time view is then set to
        // GONE so it takes no space.
        if (!TextUtils.isEmpty(item.getCreateTime()) && !"null".equalsIgnoreCase(item.getCreateTime())) {
            tv_article_time.setText("" + item.getCreateTime());
            tv_article_time.setVisibility(View.VISIBLE);
        } else {
            tv_article_time.setText("");
            tv_article_time.setVisibility(View.GONE);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is passed as a string together with the raw title.
                ArticleDetailActivity.startAtivty(""+item.getId(),item.getTitle(),getContext());
            }
        });
    }
}
