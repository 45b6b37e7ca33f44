/*
 * Renders a three-level expandable tree: group headers with a title and an up/down arrow, mission
 * records with a name and a description, and leaf rows. getItemType maps each node class to 0, 1
 * or 2. Each provider declares the same number as its view type, so BaseNodeAdapter sends every
 * bind and click to the matching provider. Tapping an expanded header or record collapses it;
 * tapping a collapsed one expands it and collapses the others. Leaf taps open the service call
 * detail screen with the static idList.
 */
package com.brirono.carework.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirono.carework.R;
import com.brirono.carework.bean.MissionRecordBean;
import com.brirono.carework.bean.orderTask.OrderFirstNode;
import com.brirono.carework.bean.orderTask.OrderSecondNode;
import com.brirono.carework.bean.orderTask.OrderThreeNode;
import com.brirono.carework.bean.service.SecondNode;
import com.brirono.carework.bean.service.ThreeNode;
import com.brirono.carework.ui.activity.ServiceCallDetailActivity;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class OrderAttachDetailTaskAdapter extends BaseNodeAdapter {


    public OrderAttachDetailTaskAdapter(){
        // Each provider is registered as full-span, so under a grid layout every row takes the
        // whole width.
        addFullSpanNodeProvider(new OrderFirstNodeProvider());
        addFullSpanNodeProvider(new OrderSecondNodeProvider());
        addFullSpanNodeProvider(new OrderThirdNodeProvider());
    }

    public static final int EXPAND_COLLAPSE_PAYLOAD = 110;
    /**
     * Static and shared by every instance. Each leaf click sends whatever a caller last assigned,
     * or null if nothing was assigned.
     */
    public static ArrayList<Integer> idList = null;


    @Override
    protected int getItemType(@NotNull List<? extends BaseNode> data, int position) {
        // The type numbers must match each provider's getItemViewType. Any other node class falls
        // back to 0 and is bound by the header provider.
        BaseNode node = data.get(position);
        if (node instanceof OrderFirstNode) {
            return 0;
        } else if (node instanceof OrderSecondNode) {
            return 1;
        } else if (node instanceof OrderThreeNode) {
            return 2;
        }
        return 0;
    }

    static class OrderFirstNodeProvider extends BaseNodeProvider {

        @Override
        public int getItemViewType() {
            // Must equal what getItemType returns for OrderFirstNode.
            return 0;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_order_task_first;
        }

        @Override
        public void convert(@NotNull BaseViewHolder baseViewHolder, BaseNode baseNode) {
            String title = ((OrderFirstNode) baseNode).title;
            baseViewHolder.setText(R.id.service_year_month, title);


            // The arrow is chosen from the expanded flag at bind time: up when open, down when
            // closed.
            if (((BaseExpandNode) baseNode).isExpanded()) {
                baseViewHolder.setImageResource(R.id.img_year_month, R.drawable.icon_up);
            } else {
                baseViewHolder.setImageResource(R.id.img_year_month, R.drawable.icon_down);
            }
        }

        @Override
        public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseNode data, int position) {
            if (((BaseExpandNode) data).isExpanded()) {
                getAdapter().collapse(position);
            } else {
                // Expanding through expandAndCollapseOther closes the other open nodes, so opening
                // one group collapses the group that was open before.
                getAdapter().expandAndCollapseOther(position);
            }
        }
    }

    static class OrderSecondNodeProvider extends BaseNodeProvider {

        @Override
        public int getItemViewType() {
            // Must equal what getItemType returns for OrderSecondNode.
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_order_task_second;
        }

        @Override
        public void convert(@NotNull BaseViewHolder baseViewHolder, BaseNode baseNode) {
            MissionRecordBean callBean = ((OrderSecondNode) baseNode).missionRecordBean;
            baseViewHolder.setText(R.id.tv_second_title, callBean.name);
            baseViewHolder.setText(R.id.tv_second_tips, callBean.missionDesc);
            // This level uses its own drawables: icon_second_down when expanded and icon_second_up
            // when collapsed.
            if (((BaseExpandNode) baseNode).isExpanded()) {
                baseViewHolder.setImageResource(R.id.img_year_month, R.drawable.icon_second_down);
            } else {
                baseViewHolder.setImageResource(R.id.img_year_month, R.drawable.icon_second_up);
            }
        }

        @Override
        public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseNode data, int position) {
            SecondNode entity = (SecondNode) data;
            if (entity.isExpanded()) {
                getAdapter().collapse(position);
            } else {
                getAdapter().expandAndCollapseOther(position);
            }
        }
    }
    static class OrderThirdNodeProvider extends BaseNodeProvider {

        @Override
        public int getItemViewType() {
            // Must equal what getItemType returns for OrderThreeNode.
            return 2;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_order_task_third;
        }

        @Override
        public void convert(@NotNull BaseViewHolder baseViewHolder, BaseNode baseNode) {
            MissionRecordBean missionRecordBean = ((OrderThreeNode) baseNode).missionRecordBean;
        }

        @Override
        public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseNode data, int position) {

            ThreeNode entity = (ThreeNode) data;
            entity.callServiceBean.getId();
            // The call id is sent as an int together with the shared idList, so the detail screen
            // gets both the chosen id and the whole list.
            Intent intent = new Intent(getContext(), ServiceCallDetailActivity.class);
            intent.putExtra("id", entity.callServiceBean.getId().intValue());
            intent.putExtra("idList", idList);
            getContext().startActivity(intent);

        }
    }

}
