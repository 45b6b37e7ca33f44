/*
 * Draws a vertical tracking timeline with one row per OrderTrack: the title, a time text, a status
 * dot and a connector line. Checked entries use green drawables and the green theme color;
 * unchecked entries use gray drawables and a muted color. The connector line is hidden on the
 * final row, except when the list has only one entry.
 */
package com.brirono.carework.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirono.carework.R;
import com.brirono.carework.bean.OrderTrack;

import java.util.regex.Pattern;

public class OrderExpressAdapter extends BaseQuickAdapter<OrderTrack, BaseViewHolder> {


    public OrderExpressAdapter() {
        super(R.layout.item_order_express);
    }

    Pattern pattern = Pattern.compile("\\d{11,}");

    @Override
    protected void convert(BaseViewHolder helper, final OrderTrack item) {
        // Read at bind time and compared with the list size to find the final row.
        int position = helper.getAdapterPosition();
        helper.setText(R.id.tv_track_info, item.title);
        helper.setText(R.id.tv_track_time, item.content);

        if (item.checked){

            helper.getView(R.id.view_line_tag).setBackgroundResource(R.drawable.green_line);
            helper.getView(R.id.view_circle_tag).setBackgroundResource(R.drawable.stats_selected);
            helper.setTextColor(R.id.tv_track_info, getContext().getResources().getColor(R.color.green_theme));
            helper.setTextColor(R.id.tv_track_time, getContext().getResources().getColor(R.color.green_theme));
        }else {
            helper.getView(R.id.view_circle_tag).setBackgroundResource(R.drawable.status_unselected);
            helper.getView(R.id.view_line_tag).setBackgroundResource(R.drawable.gray_line);
            helper.setTextColor(R.id.tv_track_info, getContext().getResources().getColor(R.color.voice_pressed));
            helper.setTextColor(R.id.tv_track_time, getContext().getResources().getColor(R.color.voice_pressed));
        }
        // With one entry its line stays visible. With more entries, only the last row's line is
        // INVISIBLE, which keeps its space. For example, with 3 tracks, rows 0 and 1 show the line
        // and row 2 hides it.
        if (1 == getData().size()) {
            helper.getView(R.id.view_line_tag).setVisibility(View.VISIBLE);
            return;
        }
        if (position == getData().size() - 1) {
            helper.getView(R.id.view_line_tag).setVisibility(View.INVISIBLE);
            return;
        }
        helper.getView(R.id.view_line_tag).setVisibility(View.VISIBLE);
    }
}
