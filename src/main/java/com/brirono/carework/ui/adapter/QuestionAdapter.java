/*
 * Shows a two-level expandable list built from node objects, mapping each node's class to a view
 * type and a row provider. Top-level rows show a title and an up or down arrow, and tapping one
 * opens it while closing any other open group. Second-level rows reuse the same layout with the
 * arrow hidden and ignore taps. A third provider binds call-record nodes and opens the call detail
 * screen with the shared static id list.
 */
package com.brirono.carework.ui.adapter;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirono.carework.R;
import com.brirono.carework.bean.ServiceCallBean;
import com.brirono.carework.bean.question.QuestionFirstNode;
import com.brirono.carework.bean.question.QuestionSecondNode;
import com.brirono.carework.bean.service.ThreeNode;
import com.brirono.carework.ui.activity.ServiceCallDetailActivity;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends BaseNodeAdapter{
    public static final int EXPAND_COLLAPSE_PAYLOAD = 110;
    /**
     * Static, so every instance shares one list, and this class never assigns it;
     * ThirdNodeProvider passes it as it stands under the "idList" extra.
     */
    public static ArrayList<Integer> idList;
    public QuestionAdapter(){
        // Each provider's getItemViewType must equal the value getItemType returns for its node
        // class, or rows will not find their provider; full-span providers take the whole width in
        // a grid layout.
        addFullSpanNodeProvider(new FirstNodeProvider());
        addFullSpanNodeProvider(new SecondNodeProvider());
    }

    /**
     * Picks the view type by checking the node's class in order, so a QuestionSecondNode gives 1
     * and is bound by SecondNodeProvider; any other class falls back to 0, whose provider casts
     * the node to QuestionFirstNode.
     */
    @Override
    protected int getItemType(@NotNull List<? extends BaseNode> data, int position) {
        BaseNode node = data.get(position);
        if (node instanceof QuestionFirstNode) {
            return 0;
        } else if (node instanceof QuestionSecondNode) {
            return 1;
        } else if (node instanceof ThreeNode) {
            return 2;
        }
        return 0;
    }
    /**
     * Binds top-level nodes, which must be QuestionFirstNode instances that are also
     * BaseExpandNode, since both casts are applied.
     */
    static class FirstNodeProvider extends BaseNodeProvider {

        @Override
        public int getItemViewType() {
            return 0;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_question_first;
        }

        @Override
        public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull BaseNode baseNode) {
            QuestionFirstNode firstNode = (QuestionFirstNode) baseNode;
            baseViewHolder.setText(R.id.tv_question_tips, firstNode.title);

            // The arrow is chosen from the node's current expanded flag each time the row is
            // bound.
            if (((BaseExpandNode)baseNode).isExpanded()){
                baseViewHolder.setImageResource(R.id.img_year_month, R.drawable.icon_up);
            }else{
                baseViewHolder.setImageResource(R.id.img_year_month, R.drawable.icon_down);
            }
        }

        /**
         * An open group is collapsed; a closed one is expanded through expandAndCollapseOther,
         * which also closes the other open groups, so at most one group at this level is open
         * after a tap.
         */
        @Override
        public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, @NonNull BaseNode data, int position) {
            if (((BaseExpandNode)data).isExpanded()) {
                getAdapter().collapse(position);
            } else {
                getAdapter().expandAndCollapseOther(position);
            }
        }
    }

    /**
     * Binds child nodes with the top-level layout; the empty onClick makes tapping a child do
     * nothing.
     */
    static class SecondNodeProvider extends BaseNodeProvider {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_question_first;
        }

        @Override
        public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull BaseNode baseNode) {
            QuestionSecondNode secondNode = (QuestionSecondNode) baseNode;
            String title = secondNode.title;
            baseViewHolder.setText(R.id.tv_question_tips, title);
            // The arrow view exists in the shared layout, so it must be hidden here for leaf rows.
            baseViewHolder.setGone(R.id.img_year_month, true);
        }

        @Override
        public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, @NonNull BaseNode data, int position) {
        }

    }
    /**
     * Binds call-record rows: creation time plus a suffix on one line, and group name joined
     * directly to bed number on the other.
     */
    static class ThirdNodeProvider extends BaseNodeProvider {

        @Override
        public int getItemViewType() {
            return 2;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_service_call_third;
        }

        @Override
        public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull BaseNode baseNode) {
            ThreeNode threeNode = (ThreeNode) baseNode;
            ServiceCallBean callServiceBean = threeNode.callServiceBean;
            baseViewHolder.setText(R.id.tv_call_info, callServiceBean.getCreateTime() + "呼叫");
            baseViewHolder.setText(R.id.tv_bed_info, callServiceBean.getGroupFullname() + callServiceBean.getBedNo() + "呼叫");
        }

        @Override
        public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, @NonNull BaseNode data, int position) {
            ThreeNode entity = (ThreeNode) data;
            entity.callServiceBean.getId();
            Intent intent = new Intent(getContext(), ServiceCallDetailActivity.class);

            // The id is converted with intValue, so the detail screen receives an int extra rather
            // than a boxed value.
            intent.putExtra("id", entity.callServiceBean.getId().intValue());
            intent.putExtra("idList", idList);
            getContext().startActivity(intent);
        }
    }
}
