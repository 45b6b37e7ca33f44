/*
 * Collects the details for a new contact or booking record and posts them through
 * PatientContactAddApi, then closes the screen when the server returns true. The intent extra
 * "type" picks one of two modes. In mode 2 the user enters the contact, the actual service person,
 * and an institution, department and bed chosen in that order. Any other value asks for an
 * address, region, visit time, carer type and level, plus optional birth details. Each lookup list
 * is fetched on tap, cached in a field, and shown through showOrgSelect, which maps the chosen row
 * index back into that cached list and stores the chosen bean.
 */
package com.brirono.carework.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirono.base.BaseDialog;
import com.brirono.carework.R;
import com.brirono.carework.bean.BedBean;
import com.brirono.carework.bean.EmployeeTypeBean;
import com.brirono.carework.bean.GroupBean;
import com.brirono.carework.bean.OrgBean;
import com.brirono.carework.bean.SysDictBean;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.BedListApi;
import com.brirono.carework.http.request.EmployeeLevelApi;
import com.brirono.carework.http.request.EmployeeTypeListApi;
import com.brirono.carework.http.request.GroupListApi;
import com.brirono.carework.http.request.OrgListApi;
import com.brirono.carework.http.request.PatientContactAddApi;
import com.brirono.carework.ui.dialog.AddressDialog;
import com.brirono.carework.ui.dialog.DateDialog;
import com.brirono.carework.ui.dialog.SelectDialog;
import com.brirono.carework.util.CommonUtils;
import com.brirono.carework.util.SpUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
@description: 邀约详情新增
 */

public class InvoteEmployeeAddActivity extends MyActivity {

    /**
     * ButterKnife injects these views from the layout ids named in each annotation. onClick and
     * addContact read and write them directly.
     */
    @BindView(R.id.et_hosital)
    EditText et_hosital;
    @BindView(R.id.et_contact_name)
    EditText et_contact_name;
    @BindView(R.id.et_contact_phone)
    EditText et_contact_phone;
    @BindView(R.id.et_contact_real_name)
    EditText et_contact_real_name;

    @BindView(R.id.et_contact_real_phone)
    EditText et_contact_real_phone;

    @BindView(R.id.et_child_num)
    EditText et_child_num;

    /**
     * These TextViews act as tap targets. showOrgSelect fills in their text, and the mode-2 branch
     * of addContact sends that text back as the names.
     */
    @BindView(R.id.et_org)
    TextView et_org;
    @BindView(R.id.et_group)
    TextView et_group;
    @BindView(R.id.et_bed_no)
    TextView et_bed_no;
    @BindView(R.id.layout_select_date)
    View layout_select_date;

    @BindView(R.id.et_contact_address)
    EditText et_contact_address;
    @BindView(R.id.tv_area_select)
    TextView tv_area_select;
    @BindView(R.id.btn_confirm)
    AppCompatButton btn_confirm;
    /**
     * Holds the expected-date text set by the date dialog. addContact sends it unchanged and does
     * not require it.
     */
    @BindView(R.id.img_product_date)
    TextView img_product_date;
    @BindView(R.id.tv_basic_title)
    View tv_basic_title;

    @BindView(R.id.layout_real_name)
    View layout_real_name;
    @BindView(R.id.layout_real_name_line)
    View layout_real_name_line;

    @BindView(R.id.layout_real_phone)
    View layout_real_phone;
    @BindView(R.id.layout_real_phone_line)
    View layout_real_phone_line;

    /**
     * Whichever of these is checked sets the production method to 0 or 1. If neither is checked,
     * addContact does not set it.
     */
    @BindView(R.id.cb_sc)
    RadioButton cb_sc;
    @BindView(R.id.cb_pfc)
    RadioButton cb_pfc;

    @BindView(R.id.faimily_content_info)
    View faimily_content_info;

    @BindView(R.id.layout_select_level)
    View layout_select_level;

    @BindView(R.id.layout_address_info)
    View layout_address_info;

    @BindView(R.id.layout_address_info_line)
    View layout_address_info_line;

    @BindView(R.id.layout_select_level_line)
    View layout_select_level_line;

    @BindView(R.id.layout_employee_type)
    View layout_employee_type;

    /**
     * Its text holds the chosen level's label and its tag holds the dict value. addContact treats
     * a null tag as "no level picked".
     */
    @BindView(R.id.img_level_next)
    TextView img_level_next;

    @BindView(R.id.layout_select_address)
    View layout_select_address;



    @BindView(R.id.tv_time)
    TextView tv_time;

    /**
     * Its tag holds the chosen carer type id as a string. It is set only by showOrgSelect code 4
     * and is sent as appointmentType.
     */
    @BindView(R.id.tv_type_select)
    TextView tv_type_select;
    /**
     * These selections are set only in showOrgSelect. onClick reads them to enforce the
     * institution, department, bed order, and the fetch methods use them to preselect the
     * previously chosen row.
     */
    private GroupBean groupSelected;
    private BedBean bedSelected;
    private SysDictBean sysDictBeanSelected;
    private OrgBean orgSelected;
    /**
     * Screen mode. 2 means the hospital bed flow and every other value takes the address flow in
     * initView and addContact; it is also sent as the request type string.
     */
    private int type;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoke_employee_add;
    }

    @Override
    protected void initView() {
        // A missing extra gives 0, which takes the address flow.
        type = getIntent().getIntExtra("type", 0);
        // Taps on these ids are routed to onClick. The visit-time and expected-date rows have no
        // bound field and are found by id.
        setOnClickListener(R.id.layout_select_address, R.id.et_org, R.id.et_group, R.id.et_bed_no,
                R.id.layout_employee_type, R.id.layout_employee_time, R.id.btn_confirm,
                R.id.layout_select_level, R.id.layout_select_date);

        // Mode 2 hides the family, address, level, carer type and visit time rows and shows the
        // real service person rows. The institution, department and bed rows keep their layout
        // visibility.
        if (2 == type) {
            tv_basic_title.setVisibility(View.GONE);
            faimily_content_info.setVisibility(View.GONE);
            layout_select_address.setVisibility(View.GONE);
            findViewById(R.id.layout_select_address_line).setVisibility(View.GONE);
            layout_select_level_line.setVisibility(View.GONE);
            layout_select_level.setVisibility(View.GONE);
            layout_employee_type.setVisibility(View.GONE);
            layout_address_info.setVisibility(View.GONE);
            layout_address_info_line.setVisibility(View.GONE);


            findViewById(R.id.layout_employee_time).setVisibility(View.GONE);
            findViewById(R.id.layout_employee_time_line).setVisibility(View.GONE);


            layout_real_name_line.setVisibility(View.VISIBLE);
            layout_real_name.setVisibility(View.VISIBLE);
            layout_real_phone.setVisibility(View.VISIBLE);
            layout_real_phone_line.setVisibility(View.VISIBLE);
        }else {
            layout_real_name_line.setVisibility(View.GONE);
            layout_real_name.setVisibility(View.GONE);
            layout_real_phone.setVisibility(View.GONE);
            layout_real_phone_line.setVisibility(View.GONE);
            tv_basic_title.setVisibility(View.VISIBLE);
            faimily_content_info.setVisibility(View.VISIBLE);
            layout_select_address.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_select_address_line).setVisibility(View.VISIBLE);
            layout_select_level_line.setVisibility(View.VISIBLE);
            layout_select_level.setVisibility(View.VISIBLE);
            layout_employee_type.setVisibility(View.VISIBLE);
            layout_address_info.setVisibility(View.VISIBLE);
            layout_address_info_line.setVisibility(View.VISIBLE);

            // In the address flow the bed, department and institution rows are hidden, so those
            // selections are never made and addContact does not ask for them.
            findViewById(R.id.layout_bed).setVisibility(View.GONE);
            findViewById(R.id.layout_employee_type_line).setVisibility(View.GONE);

            findViewById(R.id.layout_group).setVisibility(View.GONE);
            findViewById(R.id.layout_group_line).setVisibility(View.GONE);
            findViewById(R.id.layout_org).setVisibility(View.GONE);
            findViewById(R.id.layout_org_line).setVisibility(View.GONE);

            findViewById(R.id.layout_employee_time).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_employee_time_line).setVisibility(View.VISIBLE);

        }
    }

    /**
     * 10 × 365 days in milliseconds is 315,360,000,000, with no leap days. The L suffix makes the
     * multiplication long, since 3650 × 86,400,000 would overflow an int.
     */
    long tenYears = 10 * 365 * 86400000L;

    /**
     * The pattern gives a 24-hour year-month-day hour:minute:second string in the device's default
     * time zone. That string is sent as appointmentTime.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Turns epoch milliseconds from the time picker into the string shown in tv_time.
     */
    public String getDateToString(long milSecond) {
        Date d = new Date(milSecond);
        return sf.format(d);
    }

    /**
     * Fetches the carer levels each time the row is tapped and opens the single-select dialog with
     * code 3. If the response is empty, the cached list is cleared rather than kept, so stale
     * levels are not offered.
     */
    private void getEmployeeLevel() {
        EmployeeLevelApi employeeLevelApi = new EmployeeLevelApi();
        EasyHttp.get(this).api(employeeLevelApi)
                .request(new OnHttpListener<HttpData<List<SysDictBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<SysDictBean>> result) {
                        // After an empty response employeeLevel is either null, before any fetch
                        // has succeeded, or an empty list. The next check catches both cases and
                        // stops before any dialog opens.
                        if (result.getData() == null || result.getData().size() == 0) {
                            if (employeeLevel != null) {
                                employeeLevel.clear();
                            }
                        }else {
                            employeeLevel = result.getData();
                        }

                        if (employeeLevel == null || employeeLevel.size() == 0) {
                            ToastUtils.show("无可选护工等级");
                            return;
                        }
                        List<String> data = new ArrayList<>();
                        int defaultSelect = 0;
                        for (int i = 0; i < employeeLevel.size(); i++) {
                            SysDictBean item = employeeLevel.get(i);
                            data.add(item.getDictLabel());
                            // Preselects the row whose dict value matches the current choice. If
                            // nothing matches, defaultSelect stays 0, so the first row is
                            // highlighted.
                            if (sysDictBeanSelected != null && TextUtils.equals(sysDictBeanSelected.getDictValue(), item.getDictValue())) {
                                defaultSelect = i;
                            }
                        }
                        showOrgSelect(3, "请选择护工等级", data, defaultSelect);
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Opens the region picker. A selection overwrites all six region fields together; cancelling
     * only shows a toast and keeps the earlier values.
     */
    private void showArea() {

        new AddressDialog.Builder(this)
                // 标题可以不用填写
                .setTitle(getString(R.string.address_title))
                .setListener(new AddressDialog.OnListener() {

                    @Override
                    public void onSelected(BaseDialog dialog, String province, String city, String area, String provinceCode, String cityCode, String areaCode) {
                        InvoteEmployeeAddActivity.this.province = province;
                        InvoteEmployeeAddActivity.this.city = city;
                        InvoteEmployeeAddActivity.this.area = area;
                        InvoteEmployeeAddActivity.this.provinceCode = provinceCode;
                        InvoteEmployeeAddActivity.this.cityCode = cityCode;
                        InvoteEmployeeAddActivity.this.areaCode = areaCode;

                        // The three names are joined with no separator. addContact sends this
                        // displayed text as areaInfo.
                        tv_area_select.setText(province + city + area);

                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        toast("取消了");
                    }
                })
                .show();
    }


    /**
     * These stay null until a region is picked. addContact copies them into the request in both
     * modes without checking them.
     */
    String province;
    String city;
    String area;
    String provinceCode;
    String cityCode;
    String areaCode;

    /**
     * Routes each registered tap. Taps on department and bed return early with a toast until the
     * step before them has been chosen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_employee_time:
                // The picker runs from now to now plus tenYears and starts at now. Type.ALL shows
                // both date and time wheels, and the chosen milliseconds are formatted into
                // tv_time.
                TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {

                                tv_time.setText(getDateToString(millseconds));
                            }
                        })
                        .setTitleStringId("选择上门时间")
                        .setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis())
                        .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(getResources().getColor(R.color.green_theme))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.black30))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.blue))
                        .setWheelItemTextSize(12)
                        .build();

                // "all" is the fragment tag the dialog is added under in the support fragment
                // manager.
                mDialogAll.show(getSupportFragmentManager(), "all");


                break;


            case R.id.et_org:
                //选择机构
                getOrgList();
                break;
            // A department list needs the institution id, so the institution must be chosen first.
            // Likewise, the bed branch below needs a chosen department.
            case R.id.et_group:
                //选择科室
                if (orgSelected == null) {
                    ToastUtils.show("请先选择机构");
                    return;
                }
                getGroupList(orgSelected.getId());
                break;
            case R.id.et_bed_no:
                //选择床号
                if (groupSelected == null) {
                    ToastUtils.show("请先选择科室");
                    return;
                }
                getBedList(groupSelected.id);
                break;
            case R.id.layout_employee_type:
                //选择护工类型
                getEmployeeTypeList();
                break;

            // addContact validates the form and returns with a toast on the first missing or bad
            // field, so no request is sent.
            case R.id.btn_confirm:
                addContact();
                break;

            case R.id.layout_select_address:
                //选择地址
                showArea();
                break;

            case R.id.layout_select_date:
                //选择预产期
                new DateDialog.Builder(this)
                        // 标题可以不用填写
                        .setTitle("请选择预产期")
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new DateDialog.OnListener() {

                            @Override
                            public void onSelected(BaseDialog dialog, int year, int month, int day) {
                                // The parts are joined with hyphens and no zero padding. The month
                                // is used exactly as the dialog passes it.
                                img_product_date.setText(year + "-" + month + "-" + day);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                toast("取消了");
                            }
                        })
                        .show();
                break;

            // Only starts the fetch here. The dialog opens later from getEmployeeLevel's success
            // callback.
            case R.id.layout_select_level:
                getEmployeeLevel();
                //选择护工等级
                break;
        }
    }


    /**
     * A shared single-select dialog. The int code chooses which cached list the chosen index
     * reads: 0 institution, 1 department, 2 bed, 3 level, 4 carer type. The parameter shadows the
     * field type, so inside the listener type means this code and not the screen mode.
     */
    private void showOrgSelect(int type, String title, List<String> data, int defaultSelect) {
        // An empty label list shows a toast and opens nothing. getEmployeeTypeList relies on this
        // because it does not check for emptiness itself.
        if (data == null || data.size() == 0) {
            ToastUtils.show("无可选数据");
            return;


        }
        // With a maximum of one selection the map holds one entry, and its key is the row index.
        // That index is valid only because each caller builds the labels in the same order as the
        // cached list.
        new SelectDialog.Builder(this)
                .setTitle(title)
                .setList(data)
                .setMaxSelect(1)
                .setSelect(defaultSelect)
                .setListener(new SelectDialog.OnListener<String>() {

                    @Override
                    public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                        // Choosing an institution clears the department, so a department must be
                        // picked again from the new institution's list.
                        if (type == 0) {//机构
                            orgSelected = orgList.get(data.keySet().iterator().next());
                            et_org.setText(orgSelected.fullName + "");

                            groupSelected = null;
                            et_group.setText("");

                        } else if (1 == type) {
                            //科室
                            groupSelected = groupList.get(data.keySet().iterator().next());
                            et_group.setText(groupSelected.fullName + "");

                            // Choosing a department clears the bed, because bed lists are fetched
                            // per department.
                            bedSelected = null;
                            et_bed_no.setText("");
                        } else if (2 == type) {
                            //床号
                            bedSelected = bedList.get(data.keySet().iterator().next());
                            // Only beds with a non-empty number reach bedList, so the index lines
                            // up with the labels built in getBedList.
                            et_bed_no.setText(bedSelected.bedNo + "");
                        } else if (3 == type) {
                            //护工等级
                            sysDictBeanSelected = employeeLevel.get(data.keySet().iterator().next());
                            img_level_next.setText(sysDictBeanSelected.getDictLabel() + "");
                            // The tag carries the dict value that addContact sends as the level
                            // code; the visible label is sent separately as the level name.
                            img_level_next.setTag(sysDictBeanSelected.getDictValue() + "");
                        } else if (4 == type) {
                            //护工类型
                            employeeTypeBean = employeeTypeBeanList.get(data.keySet().iterator().next());
                            tv_type_select.setText(employeeTypeBean.getName());
                            // The id is stored as a string tag so addContact can test for null and
                            // send it without the bean.
                            tv_type_select.setTag(employeeTypeBean.getId() + "");

                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    /**
     * Builds one request from the form and posts it. Every check comes before the post and returns
     * with a toast, so an invalid form sends nothing. The patient id comes from the stored
     * "patientId" preference.
     */
    private void addContact() {
        PatientContactAddApi patientContactAddApi = new PatientContactAddApi();
        patientContactAddApi.setPatientId(SpUtil.getInt("patientId"));

        patientContactAddApi.areaInfo = tv_area_select.getText().toString();
        patientContactAddApi.provinceName = province;
        patientContactAddApi.cityName = city;
        patientContactAddApi.areaName = area;

        patientContactAddApi.provinceCode = provinceCode;
        patientContactAddApi.cityCode = cityCode;
        patientContactAddApi.areaCode = areaCode;


        // Mode-2 checks run in this order: contact name, contact phone, real name, real phone,
        // institution, department, bed. The first failure decides which toast appears.
        if (type == 2) {

            if (TextUtils.isEmpty(et_contact_name.getText().toString())) {
                ToastUtils.show("请填写联系人");
                return;
            }

            if (TextUtils.isEmpty(et_contact_phone.getText().toString())) {
                ToastUtils.show("请填写联系方式");
                return;
            }
            // The length check runs before isMobile here. For example, a 10-digit number stops at
            // this check with the same message isMobile would give.
            if (et_contact_phone.getText().toString().length() != 11) {
                ToastUtils.show("请填写正确联系方式");
                return;
            }
            if (!CommonUtils.isMobile(et_contact_phone.getText().toString())) {
                ToastUtils.show("请填写正确联系方式");
                return;
            }

            if (TextUtils.isEmpty(et_contact_real_name.getText().toString())) {
                ToastUtils.show("请填写实际服务人姓名");
                return;
            }

            if (TextUtils.isEmpty(et_contact_real_phone.getText().toString())) {
                ToastUtils.show("请填写实际服务人联系电话");
                return;
            }
            if (et_contact_real_phone.getText().toString().length() != 11) {
                ToastUtils.show("请填写正确实际服务人联系电话");
                return;
            }
            if (!CommonUtils.isMobile(et_contact_real_phone.getText().toString())) {
                ToastUtils.show("请填写正确实际服务人联系电话");
                return;
            }

            // These are set before the institution, department and bed checks. That is harmless
            // because a failed check returns before the post.
            patientContactAddApi.realServiceCustomerName = et_contact_real_name.getText().toString();
            patientContactAddApi.realServiceCustomerPhone = et_contact_real_phone.getText().toString();


            if (orgSelected == null) {
                ToastUtils.show("请选择机构");
                return;
            }

            if (groupSelected == null) {
                ToastUtils.show("请选择科室");
                return;
            }

            if (bedSelected == null) {
                ToastUtils.show("请选择床号");
                return;
            }

            // Names come from the displayed text and ids from the selected beans, so the two stay
            // consistent only while the text is written by showOrgSelect alone.
            patientContactAddApi.setType(type + "");
            patientContactAddApi.setContactName(et_contact_name.getText().toString());
            patientContactAddApi.setContactPhone(et_contact_phone.getText().toString());
            patientContactAddApi.setOrgName(et_org.getText().toString());
            patientContactAddApi.setGroupName(et_group.getText().toString());
            patientContactAddApi.setBedNo(et_bed_no.getText().toString());
            patientContactAddApi.setBedId(bedSelected.id);
            patientContactAddApi.setGroupId(groupSelected.id);
            patientContactAddApi.setOrgId(orgSelected.getId());
        } else {

            // In this mode isMobile runs before the 11-character check; both failures show the
            // same toast.
            if (TextUtils.isEmpty(et_contact_name.getText().toString())) {
                ToastUtils.show("请填写联系人");
                return;
            }

            if (TextUtils.isEmpty(et_contact_phone.getText().toString())) {
                ToastUtils.show("请填写联系方式");
                return;
            }
            if (!CommonUtils.isMobile(et_contact_phone.getText().toString())) {
                ToastUtils.show("请填写正确联系方式");
                return;
            }
            if (et_contact_phone.getText().toString().length() != 11) {
                ToastUtils.show("请填写正确联系方式");
                return;
            }


            // The address, visit time, carer type tag and level tag are required. The hospital,
            // expected date, child count and production method are optional and sent as they
            // stand, possibly as empty strings.
            if (TextUtils.isEmpty(et_contact_address.getText().toString())) {
                ToastUtils.show("请填写联系地址");
                return;
            }
            if (TextUtils.isEmpty(tv_time.getText().toString())) {
                ToastUtils.show("请选择上门时间");
                return;
            }
            // Tags are null until a choice is made in showOrgSelect, so a null tag means the row
            // was never picked.
            if (tv_type_select.getTag() == null) {
                ToastUtils.show("请选择预约类型");
                return;
            }
            if (img_level_next.getTag() == null) {
                ToastUtils.show("请选择偏好护工");
                return;
            }
            patientContactAddApi.type = type + "";
            patientContactAddApi.contactName = et_contact_name.getText().toString();
            patientContactAddApi.contactPhone = et_contact_phone.getText().toString();
            patientContactAddApi.appointmentTime = tv_time.getText().toString();
            patientContactAddApi.appointmentType = tv_type_select.getTag().toString();
            patientContactAddApi.supportWorkerLevel = img_level_next.getTag().toString();
            patientContactAddApi.supportWorkerLevelName = img_level_next.getText().toString();

            patientContactAddApi.contactAddress = et_contact_address.getText().toString();

            patientContactAddApi.productionHospital = et_hosital.getText().toString();
            patientContactAddApi.setExpectedDay(img_product_date.getText().toString());

            patientContactAddApi.setChildNum(et_child_num.getText().toString());

            // If neither option is checked, the production method is left at whatever default the
            // request object holds.
            if (cb_sc.isChecked()) {
                patientContactAddApi.setProductionMethod(0);

            } else if (cb_pfc.isChecked()) {
                patientContactAddApi.setProductionMethod(1);

            }


            // In this mode the region codes are sent a second time under province, city and
            // country, in addition to the code fields set above.
            patientContactAddApi.province = provinceCode;
            patientContactAddApi.city = cityCode;
            patientContactAddApi.country = areaCode;
        }


        // Only data equal to Boolean.TRUE counts as success and closes the screen. A false or null
        // result shows the server message and keeps the form open.
        EasyHttp.post(this).api(patientContactAddApi).request(new OnHttpListener<HttpData<Boolean>>() {
            @Override
            public void onSucceed(HttpData<Boolean> result) {
                if (Boolean.TRUE.equals(result.getData())) {
                    toast("增加成功");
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


    /**
     * Holds the current carer type choice. The list is cleared and refilled in place on each
     * fetch, while the level, department and institution lists are replaced by the response list.
     */
    EmployeeTypeBean employeeTypeBean;
    List<EmployeeTypeBean> employeeTypeBeanList = new ArrayList<>();

    /**
     * 获取护工类型列表并弹出选择
     */
    private void getEmployeeTypeList() {
        // A loading indicator covers the request and is hidden in both callbacks before anything
        // else runs.
        showDialog();
        EasyHttp.get(this).api(new EmployeeTypeListApi())
                .request(new OnHttpListener<HttpData<List<EmployeeTypeBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<EmployeeTypeBean>> result) {
                        hideDialog();
                        // Clearing first keeps repeated taps from appending duplicate entries.
                        employeeTypeBeanList.clear();
                        if (result.getData() == null || result.getData() == null || result.getData().size() <= 0) {
                            employeeTypeBeanList.clear();
                        }else {
                            employeeTypeBeanList.addAll(result.getData());
                        }

                        List<String> data = new ArrayList<>();
                        int defaultSelect = 0;
                        for (int i = 0; i < employeeTypeBeanList.size(); i++) {
                            EmployeeTypeBean item = employeeTypeBeanList.get(i);
                            data.add(item.getName());
                            // The earlier choice is matched by name here, whereas the department
                            // and bed fetches match by id.
                            if (employeeTypeBean != null && TextUtils.equals(employeeTypeBean.getName(), item.getName())) {
                                defaultSelect = i;
                            }
                        }
                        // An empty list still reaches showOrgSelect, which shows the "no data"
                        // toast instead of a dialog.
                        showOrgSelect(4, "请选择护工类型", data, defaultSelect);

                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Nothing is preloaded; every list is fetched only when its row is tapped.
     */
    @Override
    protected void initData() {

    }

    /**
     * Null until the first non-empty level response. It is cleared on an empty response only if it
     * already exists.
     */
    List<SysDictBean> employeeLevel;


    /**
     * Holds only numbered beds, in server order, so a dialog row index maps straight to an entry.
     */
    private List<BedBean> bedList = new ArrayList<>();

    /**
     * Fetches the beds of one department and opens the dialog with code 2, preselecting the bed
     * chosen before if it is still listed.
     */
    private void getBedList(int groupId) {
        BedListApi bedListApi = new BedListApi();
        bedListApi.groupId = groupId + "";

        EasyHttp.get(this).api(bedListApi).request(new OnHttpListener<HttpData<List<BedBean>>>() {
            @Override
            public void onSucceed(HttpData<List<BedBean>> result) {
                bedList.clear();
                // For example, a response of beds A "1", B "", C "2" gives bedList A, C and labels
                // "1", "2". Picking row 1 then selects C.
                if (result.getData() != null) {
                    //未编号的床位不显示，选中的序号要对得上显示的列表
                    for (BedBean bed : result.getData()) {
                        if (!TextUtils.isEmpty(bed.bedNo)) {
                            bedList.add(bed);
                        }
                    }
                }

                if (bedList == null || bedList.size() == 0) {
                    ToastUtils.show("无可选床号");
                    return;
                }
                List<String> data = new ArrayList<>();
                int defaultSelect = 0;
                for (int i = 0; i < bedList.size(); i++) {
                    BedBean item = bedList.get(i);
                    // After the filter above this test always passes, so labels and bedList stay
                    // the same length.
                    if (!TextUtils.isEmpty(item.bedNo)) {
                        data.add(item.bedNo);
                    }

                    // The ids are compared through intValue, so two boxed ids with the same number
                    // match even when they are different objects.
                    if (bedSelected != null && bedSelected.id.intValue() == item.id.intValue()) {
                        defaultSelect = i;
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


    private List<GroupBean> groupList = new ArrayList<>();

    /**
     * Fetches the departments of one institution. An empty response clears the cache; otherwise
     * the field is pointed at the response list.
     */
    private void getGroupList(int orgId) {
        GroupListApi groupListApi = new GroupListApi();
        groupListApi.orgId = orgId;
        EasyHttp.get(this).api(groupListApi).request(new OnHttpListener<HttpData<List<GroupBean>>>() {
            @Override
            public void onSucceed(HttpData<List<GroupBean>> result) {
                if (result.getData() == null || result.getData().size() == 0) {
                    groupList.clear();
                }else {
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
                    // Preselects the department chosen before, compared by id value. If it is
                    // absent, the first row is preselected.
                    if (groupSelected != null && groupSelected.id.intValue() == item.id.intValue()) {
                        defaultSelect = i;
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

    private List<OrgBean> orgList = new ArrayList<>();

    /**
     * Fetches all institutions and opens the dialog with code 0. An empty response clears the
     * cache and shows a toast instead of a dialog.
     */
    private void getOrgList() {
        OrgListApi orgListApi = new OrgListApi();

        EasyHttp.get(this).api(orgListApi).request(new OnHttpListener<HttpData<List<OrgBean>>>() {
            @Override
            public void onSucceed(HttpData<List<OrgBean>> result) {
                if (result.getData() == null || result.getData().size() == 0) {
                    orgList.clear();

                }else {
                    orgList = result.getData();
                }

                if (orgList == null || orgList.size() == 0) {
                    ToastUtils.show("无可选机构");
                    return;
                }
                List<String> data = new ArrayList<>();
                int defaultSelect = 0;
                for (int i = 0; i < orgList.size(); i++) {
                    OrgBean item = orgList.get(i);

                    data.add(item.fullName);
                    // Preselects the institution chosen before. With no earlier choice or no
                    // match, row 0 stays highlighted.
                    if (orgSelected != null && orgSelected.getId() == item.getId()) {
                        defaultSelect = i;
                    }


                }

                showOrgSelect(0, "请选择机构", data, defaultSelect);
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });

    }

}
