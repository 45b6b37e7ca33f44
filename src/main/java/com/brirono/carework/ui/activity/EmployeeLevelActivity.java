/*
 * Collects the filters for a caregiver search and opens EmployeeLevelResultActivity with them.
 * Tapping the level or type label fetches that option list from the server each time. The screen
 * appends an "all" entry to the list and shows it in a single-choice SelectDialog. The chosen
 * entry is kept in the matching *Selected field, and the dialog preselects it the next time it
 * opens. Submit copies only the filters that are set into the extras "leval", "workage" and
 * "employee_type". Reset clears the stored choices, the labels and the typed work age.
 */
package com.brirono.carework.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.brirono.base.BaseDialog;
import com.brirono.carework.R;
import com.brirono.carework.bean.EmployeeLevelAgeBean;
import com.brirono.carework.bean.EmployeeTypeBean;
import com.brirono.carework.bean.SysDictBean;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.EmployeeLevelApi;
import com.brirono.carework.http.request.EmployeeTypeListApi;
import com.brirono.carework.http.request.WorkAgeRangeApi;
import com.brirono.carework.ui.adapter.EmployeeLevelAdapter;
import com.brirono.carework.ui.dialog.SelectDialog;
import com.brirono.widget.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmployeeLevelActivity extends MyActivity {
    @BindView(R.id.rv_age)
    RecyclerView rv_age;
    @BindView(R.id.rv_level)
    RecyclerView rv_level;
    @BindView(R.id.btn_submit)
    AppCompatButton btn_submit;
    @BindView(R.id.btn_invoke_reset)
    AppCompatButton btn_invoke_reset;
    @BindView(R.id.et_work_age)
    ClearEditText et_work_age;
    @BindView(R.id.tv_select_level)
    TextView tv_select_level;
    @BindView(R.id.tv_select_type)
    TextView tv_select_type;

    EmployeeLevelAdapter levelAdapter;
    EmployeeLevelAdapter ageAdapter;


    private List<EmployeeLevelAgeBean> listLevel = new ArrayList<>();
    private List<EmployeeLevelAgeBean> listAge = new ArrayList<>();

    /**
     * Holds the latest fetched level entries with the "all" entry at the end. Positions in this
     * list match the option positions in the dialog, which showSelect relies on when it maps the
     * chosen position back to an entry.
     */
    List<SysDictBean> employeeLevel = new ArrayList<>();
    List<EmployeeTypeBean> employeeType = new ArrayList<>();
    List<SysDictBean> workage = new ArrayList<>();
    /**
     * Null means nothing has been chosen. These fields are set only in the showSelect callback and
     * cleared by reset.
     */
    private SysDictBean sysDictBeanSelected, workageSelected;
    private EmployeeTypeBean employeeTypeSelected;
    /**
     * Shared "all" entry. Its empty dictValue makes submit leave the level extra out, so the
     * result screen receives null for it.
     */
    private SysDictBean all = new SysDictBean();
    /**
     * Shared "all" entry for types. getEmployeeType gives it id -1 before adding it to the list.
     */
    private EmployeeTypeBean allEmployeeType = new EmployeeTypeBean();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_employee_level;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.btn_submit,R.id.btn_invoke_reset,R.id.tv_select_level,R.id.tv_select_type);

        EmployeeLevelAgeBean employeeLevelAgeBean = new EmployeeLevelAgeBean();
        // Prepares the "all" entry. getWorkAgeRange appends it without setting these fields again.
        all.setDictLabel("全部");
        all.setDictValue("");

    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_invoke_reset:
                // Clearing the choices makes the next dialog preselect position 0, and submit then
                // sends no level or type.
                sysDictBeanSelected = null;
                workageSelected = null;
                employeeTypeSelected = null;
                tv_select_level.setText("请选择护工等级");
                et_work_age.setText("");
                tv_select_type.setText("请选择护工类型");
                intent = new Intent();
                intent.putExtra("leval", "");
                intent.putExtra("workage", "");
                intent.putExtra("employee_type", "");
                break;
            case R.id.btn_submit:
                intent = new Intent(EmployeeLevelActivity.this, EmployeeLevelResultActivity.class);

                // A level is sent only when its value is non-empty. Picking "all" therefore sends
                // nothing, the same as never picking a level.
                if (sysDictBeanSelected != null && !TextUtils.isEmpty(sysDictBeanSelected.getDictValue())) {
                    intent.putExtra("leval", "" + sysDictBeanSelected.getDictValue());
                }

                // The work-age filter comes from the free-text field. workageSelected plays no
                // part here.
                if (!TextUtils.isEmpty(et_work_age.getText().toString())) {
                    intent.putExtra("workage", et_work_age.getText().toString());
                }
                // The type is sent as its id. Picking "all" sends "-1", because the "all" entry
                // carries id -1.
                if (employeeTypeSelected != null) {
                    intent.putExtra("employee_type", "" + employeeTypeSelected.getId());
                }
                startActivity(intent);
                break;
            case R.id.tv_select_level:
                getEmployeeLevel();
                break;
            case R.id.tv_select_type:
                getEmployeeType();
                break;
        }
    }


    private void getEmployeeLevel() {
        EmployeeLevelApi employeeLevelApi = new EmployeeLevelApi();
        // The request is asynchronous. The dialog opens from the success callback only when the
        // server returns at least one level.
        EasyHttp.get(this).api(employeeLevelApi).request(new OnHttpListener<HttpData<List<SysDictBean>>>() {

            @Override
            public void onSucceed(HttpData<List<SysDictBean>> result) {
                if (result.getData() == null || result.getData().size() == 0) {
                    employeeLevel.clear();

                } else {
                    employeeLevel.clear();
                    // Replaces the list with the server's list, so the later add puts "all" on the
                    // freshly fetched data.
                    employeeLevel = result.getData();
                }

                // An empty or missing response shows a toast and opens no dialog.
                if (employeeLevel == null || employeeLevel.size() == 0) {
                    ToastUtils.show("无可选护工等级");
                    return;
                }
                all.setDictValue("");
                all.setDictLabel("全部");
                // "all" is always the last option. With three server levels, positions 0 to 2 are
                // levels and position 3 is "all".
                employeeLevel.add(all);

                List<String> data = new ArrayList<>();
                int index = 0;
                // Works out which option to preselect by comparing dictValue with the previous
                // choice. It defaults to 0, and the last match wins. For example, if the previous
                // choice was the entry at position 2, index becomes 2.
                for (int i = 0; i < employeeLevel.size(); i++) {
                    SysDictBean info = employeeLevel.get(i);
                    data.add(info.getDictLabel());
                    if (sysDictBeanSelected != null && TextUtils.equals(sysDictBeanSelected.getDictValue(), info.getDictValue())) {
                        index = i;
                    }
                }
                showSelect(1, "请选择护工等级", data, index);

            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * type chooses the target: 1 is level, 2 is work age and 3 is employee type. selected is the
     * position to preselect.
     */
    private void showSelect(int type, String title, List<String> list, int selected) {


        new SelectDialog.Builder(this)
                .setTitle(title)
                .setList(list)
                //最大选择数
                .setMaxSelect(1)
                //已选择的条目
                .setSelect(selected)
                .setListener(new SelectDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                        if (1 == type) {
                            // The result map is keyed by option position. With at most one
                            // selection, its first key is the chosen position, which indexes the
                            // list as it stood when the dialog opened.
                            sysDictBeanSelected = employeeLevel.get(data.keySet().iterator().next());
                            tv_select_level.setText(data.values().iterator().next());
                        } else if (2 == type) {
                            workageSelected = workage.get(data.keySet().iterator().next());
                        } else if (3 == type) {
                            employeeTypeSelected = employeeType.get(data.keySet().iterator().next());
                            tv_select_type.setText(data.values().iterator().next());
                        }


                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }

    /**
     * 工作年限
     */
    private void getWorkAgeRange() {
        WorkAgeRangeApi workAgeRangeApi = new WorkAgeRangeApi();
        // Follows the same flow as getEmployeeLevel for the work-year dictionary and opens the
        // dialog with type 2. It matches the previous choice by dictValue.
        EasyHttp.get(this).api(workAgeRangeApi).request(new OnHttpListener<HttpData<List<SysDictBean>>>() {

            @Override
            public void onSucceed(HttpData<List<SysDictBean>> result) {
                if (result.getData() == null || result.getData().size() == 0) {
                    workage.clear();

                } else {
                    workage.clear();
                    workage = result.getData();
                }

                if (workage == null || workage.size() == 0) {
                    ToastUtils.show("无可选工作年限");
                    return;
                }
                // Appends the shared "all" entry, whose label and empty value were set in
                // initView.
                workage.add(all);
                List<String> data = new ArrayList<>();
                int index = 0;
                for (int i = 0; i < workage.size(); i++) {
                    SysDictBean info = workage.get(i);
                    data.add(info.getDictLabel());
                    if (workageSelected != null && TextUtils.equals(workageSelected.getDictValue(), info.getDictValue())) {
                        index = i;
                    }
                }
                showSelect(2, "请选择工作年限", data, index);

            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * 护工类型列表
     */
    private void getEmployeeType() {
        EmployeeTypeListApi employeeTypeListApi = new EmployeeTypeListApi();
        EasyHttp.get(this).api(employeeTypeListApi).request(new OnHttpListener<HttpData<List<EmployeeTypeBean>>>() {

            @Override
            public void onSucceed(HttpData<List<EmployeeTypeBean>> result) {
                if (result.getData() == null || result.getData().size() == 0) {
                    employeeType.clear();
                } else {
                    employeeType.clear();
                    employeeType = result.getData();
                }
                if (employeeType == null || employeeType.size() == 0) {
                    ToastUtils.show("无可选护工类型");
                    return;
                }
                allEmployeeType.setName("全部");
                allEmployeeType.setId(-1);
                // The "all" type goes last with id -1. That is the value submit sends when it is
                // chosen.
                employeeType.add(allEmployeeType);
                List<String> data = new ArrayList<>();
                int index = 0;
                for (int i = 0; i < employeeType.size(); i++) {
                    EmployeeTypeBean info = employeeType.get(i);
                    data.add(info.getName());
                    // The previous type choice is matched by name rather than by id.
                    if (employeeTypeSelected != null && TextUtils.equals(employeeTypeSelected.getName(), info.getName())) {
                        index = i;
                    }
                }
                showSelect(3, "请选择护工类型", data, index);

            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Nothing is loaded up front. Each option list is fetched only when its label is tapped.
     */
    @Override
    protected void initData() {

    }
}
