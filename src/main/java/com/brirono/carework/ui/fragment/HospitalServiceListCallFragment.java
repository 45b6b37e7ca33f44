/*
 * Shows the user's service calls as an expandable three-level tree, with year-month groups over
 * day groups over single calls, and pages through them using pull-to-refresh and load-more. Each
 * non-empty response is appended to dataAll. The whole tree is then rebuilt from dataAll by
 * convertData and handed to the adapter in one setList call, and the ids of every loaded call are
 * placed in a static field on the adapter. pageNum follows the same pattern as the other paged
 * lists: pre-incremented on load-more, decremented on a failed later page and reset on refresh.
 */
package com.brirono.carework.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.brirono.carework.R;
import com.brirono.carework.bean.ServiceCallBean;
import com.brirono.carework.bean.ServiceCallResultBean;
import com.brirono.carework.bean.service.FirstNode;
import com.brirono.carework.bean.service.SecondNode;
import com.brirono.carework.bean.service.ThreeNode;
import com.brirono.carework.common.MyFragment;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.ServiceCallListApi;
import com.brirono.carework.ui.adapter.ServiceCallNodeAdapter;
import com.brirono.carework.other.Contast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HospitalServiceListCallFragment extends MyFragment implements OnRefreshLoadMoreListener {
    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout rl_status_refresh;
    @BindView(R.id.rv_call_list)
    RecyclerView rv_call_list;
    ServiceCallNodeAdapter adapter;
    int pageNum = 1;
    /**
     * Top-level month nodes of the current tree; cleared before each rebuild because convertData
     * appends to it.
     */
    List<BaseNode> listData = new ArrayList<>();
    /**
     * Ids of every call in dataAll, in load order; the same instance is given to the adapter's
     * static field.
     */
    ArrayList<Integer> idList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_call_list_common;
    }

    @Override
    protected void initView() {
        rl_status_refresh.setOnRefreshLoadMoreListener(this);
        rv_call_list.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        adapter = new ServiceCallNodeAdapter();
        rv_call_list.setAdapter(adapter);
        View contentView = getLayoutInflater().inflate(R.layout.fragment_article_empty, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((TextView) contentView.findViewById(R.id.tv_empty_tips)).setText("暂时呼叫信息");
        adapter.setEmptyView(contentView);
    }

    @Override
    protected void initData() {
        getServiceCallList(1);
    }

    /**
     * Every call loaded so far across pages, cleared when page 1 loads; it is the only input to
     * each tree rebuild.
     */
    List<ServiceCallBean> dataAll = new ArrayList<>();

    // Builds a tree: year-month nodes -> day nodes -> single call nodes
    private void convertData(List<ServiceCallBean> data, int pageIndex) {
        // First pass: makes one month node per distinct year-month, in order of first appearance,
        // built from the first call of that month. The map serves only as a seen-set.
        List<BaseExpandNode> listFirstData = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < data.size(); i++) {
            ServiceCallBean callServiceBean = data.get(i);
            if (!map.containsKey(callServiceBean.getCreateYearMonth())) {
                map.put(callServiceBean.getCreateYearMonth(), callServiceBean.getCreateYearMonth());
                FirstNode firstNode = new FirstNode(callServiceBean);
                listFirstData.add(firstNode);
            }
        }
        // Second pass: makes one day node per distinct month-day key, again built from the first
        // call carrying that key.
        List<BaseExpandNode> listSecondData = new ArrayList<>();
        Map<String, String> mapSecond = new HashMap<>();
        for (int i = 0; i < data.size(); i++) {
            ServiceCallBean callServiceBean = data.get(i);
            if (!mapSecond.containsKey(callServiceBean.getCreateMonthDay())) {
                mapSecond.put(callServiceBean.getCreateMonthDay(), callServiceBean.getCreateMonthDay());
                SecondNode secondNode = new SecondNode(callServiceBean);
                listSecondData.add(secondNode);
            }

        }

        // Third pass: makes one leaf node for every call, keeping the input order.
        List<BaseExpandNode> listThreeData = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ServiceCallBean callServiceBean = data.get(i);
            ThreeNode threeNode = new ThreeNode(callServiceBean);
            listThreeData.add(threeNode);
        }
        // Each day node gets the leaves whose month-day matches its own and is attached under the
        // month node with the same year-month. For example, calls on 05-03, 05-03 and 04-28 of one
        // year give one month node holding two day nodes with two leaves and one leaf.
        for (int i = 0; i < listFirstData.size(); i++) {
            FirstNode firstNode = (FirstNode) listFirstData.get(i);
            List<BaseNode> secondTempList = new ArrayList<>();
            for (int j = 0; j < listSecondData.size(); j++) {
                SecondNode secondNode = (SecondNode) listSecondData.get(j);
                List<BaseNode> threeTempList = new ArrayList<>();
                for (int k = 0; k < listThreeData.size(); k++) {
                    ThreeNode threeNode = (ThreeNode) listThreeData.get(k);
                    if (secondNode.callServiceBean.getCreateMonthDay().equals(threeNode.callServiceBean.getCreateMonthDay())) {
                        threeTempList.add(threeNode);
                    }
                }
                secondNode.setChildNode(threeTempList);
                if (firstNode.callServiceBean.getCreateYearMonth().equals(secondNode.callServiceBean.getCreateYearMonth())) {
                    secondTempList.add(secondNode);
                }
            }
            firstNode.setChildNode(secondTempList);

        }


        // Only the first month group starts expanded. The list is non-empty here because the
        // caller runs this only after appending a non-empty page.
        listFirstData.get(0).setExpanded(true);

        listData.addAll(listFirstData);
    }

    private void getServiceCallList(int pageIndex) {
        showDialog();
        ServiceCallListApi serviceCallListApi = new ServiceCallListApi();
        serviceCallListApi.size = Contast.pageSize;
        serviceCallListApi.current = pageIndex;
        EasyHttp.post(this)
                .api(serviceCallListApi)
                .request(new OnHttpListener<HttpData<ServiceCallResultBean>>() {
                    @Override
                    public void onSucceed(HttpData<ServiceCallResultBean> result) {
                        hideDialog();
                        if (result.getData() != null && result.getData().records != null && result.getData().records.size() > 0) {
                            List<ServiceCallBean> data = result.getData().records;
                            if (pageIndex == 1) {
                                dataAll.clear();
                            }
                            // The tree is rebuilt from all loaded calls instead of merged page by
                            // page, so a month or day that spans two pages still appears as one
                            // node.
                            listData.clear();
                            idList.clear();
                            dataAll.addAll(data);
                            for (ServiceCallBean item : dataAll) {
                                // Stores each id's int value.
                                idList.add(item.getId().intValue());
                            }
                            convertData(dataAll, pageIndex);
                            adapter.setList(listData);
                            // The adapter's static field now points at this same list, which is
                            // cleared and refilled on later loads.
                            ServiceCallNodeAdapter.idList = idList;
                            // A page shorter than Contast.pageSize is taken as the last one and
                            // turns load-more off.
                            if (result.getData().records.size() < Contast.pageSize) {
                                rl_status_refresh.setEnableLoadMore(false);
                            } else {
                                rl_status_refresh.setEnableLoadMore(true);
                            }
                        } else {
                            // An empty first page clears the tree so the empty view shows. An
                            // empty later page keeps the shown calls and only turns load-more off.
                            if (pageIndex == 1) {
                                dataAll.clear();
                                listData.clear();
                                adapter.setList(listData);
                            }
                            rl_status_refresh.setEnableLoadMore(false);
                        }

                        rl_status_refresh.finishRefresh();
                        rl_status_refresh.finishLoadMore();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        //加载更多失败，页码退回，下次重新加载这一页
                        if (pageIndex > 1) {
                            // Stepping back makes the next load-more request this same page again.
                            pageNum--;
                        }
                        rl_status_refresh.finishRefresh();
                        rl_status_refresh.finishLoadMore();
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getServiceCallList(++pageNum);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset so that the next load-more asks for page 2.
        pageNum = 1;
        getServiceCallList(1);
    }
}
