/*
 * Shows the details and step list of one service call, with previous and next buttons that move
 * through an id list passed by the caller. The current id drives everything: refreshPage finds it
 * in idList to set the buttons, getServiceCallDetail fetches it, and setData fills the views and
 * CallServiceStepAdapter. On a move, onClick changes the id and calls refreshPage before the
 * request, so the buttons update at once while the detail loads.
 */
package com.brirono.carework.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.brirono.carework.R;
import com.brirono.carework.aop.SingleClick;
import com.brirono.carework.bean.ServiceCallDetailBean;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.ServiceCallDetailApi;
import com.brirono.carework.ui.adapter.CallServiceStepAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 呼叫详情（可翻到上一条、下一条）
 */
public class ServiceCallDetailActivity extends MyActivity {

    @BindView(R.id.tv_call_time)
    TextView tv_call_time;
    @BindView(R.id.tv_serial_number)
    TextView tv_serial_number;
    @BindView(R.id.tv_call_user)
    TextView tv_call_user;
    @BindView(R.id.tv_org_name)
    TextView tv_org_name;
    @BindView(R.id.tv_group_name)
    TextView tv_group_name;
    @BindView(R.id.tv_bed_no)
    TextView tv_bed_no;
    @BindView(R.id.tv_employee_name)
    TextView tv_employee_name;
    @BindView(R.id.tv_response_state)
    TextView tv_response_state;
    @BindView(R.id.tv_response_time)
    TextView tv_response_time;
    @BindView(R.id.rv_call_step)
    RecyclerView rv_call_step;
    @BindView(R.id.layout_page)
    View layout_page;
    @BindView(R.id.tv_prev_call)
    TextView tv_prev_call;
    @BindView(R.id.tv_next_call)
    TextView tv_next_call;

    /**
     * Id of the call on display; it is -1 when the "id" extra is absent.
     */
    private int id;
    //列表中全部呼叫的 id，可能为空
    private List<Integer> idList;
    private CallServiceStepAdapter adapter;

    @SuppressWarnings("unchecked")
    @Override
    protected void initView() {
        id = getIntent().getIntExtra("id", -1);
        // Unchecked cast; a missing extra leaves idList null, and every index lookup then treats
        // it as index -1.
        idList = (List<Integer>) getIntent().getSerializableExtra("idList");

        rv_call_step.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CallServiceStepAdapter(this);
        rv_call_step.setAdapter(adapter);

        setOnClickListener(R.id.tv_prev_call, R.id.tv_next_call);
        // Runs in initView, so the paging row is set before the first request in initData.
        refreshPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_call_detail;
    }

    @Override
    protected void initData() {
        getServiceCallDetail();
    }

    /**
     * 上一条、下一条按钮状态
     */
    private void refreshPage() {
        // indexOf returns the first match, so if an id appears twice, paging always starts from
        // its first position.
        int index = idList == null ? -1 : idList.indexOf(id);
        // Paging is hidden when the id is not in the list or the list has fewer than two entries,
        // such as a list with one call.
        if (index < 0 || idList.size() < 2) {
            layout_page.setVisibility(View.GONE);
            return;
        }
        layout_page.setVisibility(View.VISIBLE);
        // At index 0 in a list of 3, previous is disabled and next enabled; at index 2, next is
        // disabled.
        tv_prev_call.setEnabled(index > 0);
        tv_next_call.setEnabled(index < idList.size() - 1);
        // The text colours follow the enabled state: green_theme when a button can be used,
        // voice_pressed when it cannot.
        tv_prev_call.setTextColor(getResources().getColor(index > 0 ? R.color.green_theme : R.color.voice_pressed));
        tv_next_call.setTextColor(getResources().getColor(index < idList.size() - 1 ? R.color.green_theme : R.color.voice_pressed));
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // The index is looked up again on each click, because id changes after every move.
        int index = idList == null ? -1 : idList.indexOf(id);
        switch (view.getId()) {
            case R.id.tv_prev_call:
                // A null idList gives index -1, so this check also keeps idList.get from running.
                if (index > 0) {
                    id = idList.get(index - 1);
                    refreshPage();
                    getServiceCallDetail();
                }
                break;
            case R.id.tv_next_call:
                // index >= 0 is checked first, so with a null idList the size call is never
                // reached.
                if (index >= 0 && index < idList.size() - 1) {
                    id = idList.get(index + 1);
                    refreshPage();
                    getServiceCallDetail();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查询呼叫详情
     */
    private void getServiceCallDetail() {
        ServiceCallDetailApi serviceCallDetailApi = new ServiceCallDetailApi();
        serviceCallDetailApi.id = id;
        showDialog();
        EasyHttp.get(this).api(serviceCallDetailApi).request(new OnHttpListener<HttpData<ServiceCallDetailBean>>() {
            @Override
            public void onSucceed(HttpData<ServiceCallDetailBean> result) {
                hideDialog();
                // A successful response with null data is treated like a failure: only the message
                // is shown and the previous call's values stay on screen.
                if (result.isSuccess() && result.getData() != null) {
                    setData(result.getData());
                } else {
                    toast(result.getMsg());
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                toast(e.getMessage());
            }
        });
    }

    private void setData(ServiceCallDetailBean detail) {
        tv_call_time.setText("呼叫时间：" + text(detail.create_time));
        tv_serial_number.setText("呼叫编号：" + text(detail.serial_number));
        tv_call_user.setText("呼叫人：" + text(detail.fullname));
        tv_org_name.setText("医院：" + text(detail.org_fullname));
        tv_group_name.setText("科室：" + text(detail.group_fullname));
        tv_bed_no.setText("床位号：" + text(detail.bed_no));
        tv_employee_name.setText("服务人员：" + text(detail.employee_name));
        tv_response_state.setText("服务状态：" + detail.getResponseDesc());
        tv_response_time.setText("响应时间：" + text(detail.responseTime));
        // A null step list becomes an empty one, so the previous call's steps are cleared.
        adapter.setNewInstance(detail.step == null ? new ArrayList<>() : detail.step);
    }

    /**
     * Returns "" for null, for empty text and for the literal string "null" in any letter case, so
     * labels never show the word null.
     */
    private String text(String value) {
        if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
            return "";
        }
        return value;
    }
}
