/*
 * Lets the user move an order to another department group and bed. The order and organization ids
 * come from the launching intent. Tapping the group row fetches that organization's groups and
 * tapping the bed row fetches the chosen group's beds, each shown in a single-choice SelectDialog.
 * The picks are kept in groupSelected and bedSelected, and picking a group clears the bed. Confirm
 * posts both picks with the order id. On a true result it posts an order_zks MessageEvent on
 * EventBus and closes.
 */
package com.brirono.carework.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.brirono.base.BaseDialog;
import com.brirono.carework.R;
import com.brirono.carework.bean.BedBean;
import com.brirono.carework.bean.GroupBean;
import com.brirono.carework.bean.MessageEvent;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.BedListApi;
import com.brirono.carework.http.request.GroupListApi;
import com.brirono.carework.http.request.ModifyOrderGroupAndBedApi;
import com.brirono.carework.ui.dialog.SelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZksActivity extends MyActivity {
    int orderId;
    int orgId;
    /**
     * The SelectDialog returns a position, and that position is read straight out of these lists,
     * so each list must hold exactly the items shown and in the same order.
     */
    private List<GroupBean> groupList = new ArrayList<>();
    private List<BedBean> bedList = new ArrayList<>();
    /**
     * Both stay null until the user picks from the matching dialog.
     */
    private GroupBean groupSelected;
    private BedBean bedSelected;
    @BindView(R.id.et_group)
    TextView et_group;
    @BindView(R.id.et_bed_no)
    TextView et_bed_no;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_zks;
    }

    @Override
    protected void initView() {
        // A missing extra gives 0, which is sent unchanged as the order id and the organization
        // id.
        orderId = getIntent().getIntExtra("orderId", 0);
        orgId = getIntent().getIntExtra("orgId", 0);
        // All three rows share onClick below, which dispatches on the view id.
        setOnClickListener(R.id.layout_group, R.id.layout_bed, R.id.btn_confirm);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_group:
                getGroupList(orgId);
                break;
            case R.id.layout_bed:
                // Beds are fetched by group id, so the bed dialog can open only after a group is
                // chosen.
                if (groupSelected == null) {
                    ToastUtils.show("请先选择科室");
                    return;
                }
                getBedList(groupSelected.id);
                break;
            case R.id.btn_confirm:
                modifyOrderGroupAndBed();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the group first, then the bed, and stops at the first one missing. The request then
     * carries the order id, both selected ids, the group's full name and the bed number.
     */
    private void modifyOrderGroupAndBed() {
        if (groupSelected == null) {
            ToastUtils.show("请选择科室");
            return;
        }
        if (bedSelected == null) {
            ToastUtils.show("请选择科室床号");
            return;
        }
        ModifyOrderGroupAndBedApi modifyOrderGroupAndBedApi = new ModifyOrderGroupAndBedApi();
        modifyOrderGroupAndBedApi.id = orderId;
        modifyOrderGroupAndBedApi.groupId = groupSelected.id;
        modifyOrderGroupAndBedApi.bedId = bedSelected.id;
        modifyOrderGroupAndBedApi.groupFullname = groupSelected.fullName;
        modifyOrderGroupAndBedApi.bedNo = bedSelected.bedNo;
        EasyHttp.post(this)
                .api(modifyOrderGroupAndBedApi)
                .request(new OnHttpListener<HttpData<Boolean>>() {
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        // Only an explicit TRUE counts as success. False or null data shows the
                        // server's message, and the screen stays open.
                        if (Boolean.TRUE.equals(result.getData())) {
                            toast("转科室成功");
                            // Subscribers get the new groupName, bedNo, orderId and groupId in the
                            // bundle. The event is posted before finish(), so it goes out while
                            // the picks are still set.
                            MessageEvent event = new MessageEvent(MessageEvent.order_zks);
                            Bundle bundle = new Bundle();
                            bundle.putString("groupName", groupSelected.fullName);
                            bundle.putString("bedNo", bedSelected.bedNo);
                            bundle.putInt("orderId", orderId);
                            bundle.putInt("groupId", groupSelected.id);
                            event.bundle = bundle;
                            EventBus.getDefault().post(event);
                            finish();
                        } else {
                            toast(result.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    @Override
    protected void initData() {

    }

    /**
     * Fetches beds for one group, keeps only beds that have a number, and opens the bed dialog
     * with the earlier bed preselected.
     */
    private void getBedList(int groupId) {
        BedListApi bedListApi = new BedListApi();
        bedListApi.groupId = "" + groupId;
        EasyHttp.get(this)
                .api(bedListApi)
                .request(new OnHttpListener<HttpData<List<BedBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<BedBean>> result) {
                        if (result.getData() != null) {
                            int size = result.getData().size();
                        }
                        // The list is cleared before it is refilled, so an empty or null response
                        // leaves it empty rather than holding beds from an earlier group.
                        bedList.clear();
                        if (result.getData() != null) {
                            //未编号的床位不显示，选中的序号要对得上显示的列表
                            for (BedBean bed : result.getData()) {
                                if (!TextUtils.isEmpty(bed.bedNo)) {
                                    bedList.add(bed);
                                }
                            }
                        }

                        // An empty list here means the group has no numbered beds, so a toast is
                        // shown and no dialog opens.
                        if (bedList == null || bedList.size() == 0) {
                            ToastUtils.show("无可选床号");
                            return;
                        }
                        List<String> data = new ArrayList<>();
                        // The earlier pick is found by comparing id values. For example, if the
                        // earlier bed has id 7 and sits at index 2, the dialog opens on 2. If no
                        // bed matches, it opens on index 0.
                        int defaultSelect = 0;
                        for (int i = 0; i < bedList.size(); i++) {
                            BedBean item = bedList.get(i);
                            if (!TextUtils.isEmpty(item.bedNo)) {
                                data.add(item.bedNo);
                            }
                            if (bedSelected != null) {
                                if (bedSelected.id.intValue() == item.id.intValue()) {
                                    defaultSelect = i;
                                }
                            }

                        }
                        showOrgSelect(2, "请选择床号", data, defaultSelect);
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Fetches the organization's groups and opens the group dialog with the current group
     * preselected by id.
     */
    private void getGroupList(int orgId) {
        GroupListApi groupListApi = new GroupListApi();
        groupListApi.orgId = orgId;
        EasyHttp.get(this)
                .api(groupListApi)
                .request(new OnHttpListener<HttpData<List<GroupBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<GroupBean>> result) {
                        // On a non-empty response the field takes the returned list itself. On an
                        // empty or null response the current list is cleared in place.
                        if (result.getData() == null || result.getData().size() == 0) {
                            groupList.clear();
                        } else {
                            groupList = result.getData();
                        }

                        if (groupList == null || groupList.size() == 0) {
                            ToastUtils.show("无可选科室");
                            return;
                        }
                        List<String> data = new ArrayList<>();
                        int defaultSelect = 0;
                        for (int i = 0; i < groupList.size(); i++) {
                            GroupBean item = groupList.get(i);
                            data.add(item.fullName);
                            if (groupSelected != null) {
                                // intValue() compares the numbers, not the Integer objects, so
                                // equal ids match even when they are different boxed instances.
                                if (groupSelected.id.intValue() == item.id.intValue()) {
                                    defaultSelect = i;
                                }
                            }

                        }
                        showOrgSelect(1, "请选择科室", data, defaultSelect);
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * type 1 handles a group pick and type 2 a bed pick. The list passed in holds only display
     * strings, so the selected position is mapped back through groupList or bedList.
     */
    private void showOrgSelect(int type, String title, List<String> data, int defaultSelect) {
        if (data == null || data.size() == 0) {
            ToastUtils.show("无可选数据");
            return;
        }
        new SelectDialog.Builder(this)
                .setTitle(title)
                .setList(data)
                .setMaxSelect(1)
                .setSelect(defaultSelect)
                .setListener(new SelectDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                        if (1 == type) {
                            // setMaxSelect(1) leaves one entry in the map, and its key is the
                            // chosen position. A new group clears bedSelected and the bed text, so
                            // a bed from another group is not submitted.
                            groupSelected = groupList.get(data.keySet().iterator().next());
                            et_group.setText("" + groupSelected.fullName);
                            bedSelected = null;
                            et_bed_no.setText("");
                        } else if (2 == type) {
                            // The position lines up with bedList because the dialog strings were
                            // built from bedList after the unnumbered beds were filtered out.
                            bedSelected = bedList.get(data.keySet().iterator().next());
                            et_bed_no.setText("" + bedSelected.bedNo);
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }
}
