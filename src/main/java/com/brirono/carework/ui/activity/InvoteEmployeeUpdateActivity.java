/*
 * Lets the user edit one stored patient contact and send the changes back to the server. initView
 * fills the form from the "detail" bean passed in the intent, and the "type" extra decides which
 * of two layouts shows. With type 2 the form shows organization, department, bed and
 * real-service-person fields; any other type shows the appointment, birth and address fields. The
 * pickers fetch their lists over EasyHttp and all go through showOrgSelect, which writes the
 * choice back into the shared selection fields. update checks those fields and the inputs, then
 * posts PatientContactUpdateApi and closes the screen once the server confirms.
 */
package com.brirono.carework.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.hjq.bar.TitleBar;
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
import com.brirono.carework.bean.PatientContactBean;
import com.brirono.carework.bean.SysDictBean;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.BedListApi;
import com.brirono.carework.http.request.EmployeeLevelApi;
import com.brirono.carework.http.request.EmployeeTypeListApi;
import com.brirono.carework.http.request.GroupListApi;
import com.brirono.carework.http.request.OrgListApi;
import com.brirono.carework.http.request.PatientContactUpdateApi;
import com.brirono.carework.ui.dialog.AddressDialog;
import com.brirono.carework.ui.dialog.DateDialog;
import com.brirono.carework.ui.dialog.SelectDialog;
import com.brirono.carework.util.CommonUtils;
import com.brirono.carework.util.DateUtils;
import com.brirono.carework.util.SpUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class InvoteEmployeeUpdateActivity extends MyActivity {

    @BindView(R.id.title_bar)
    TitleBar title_bar;
    @BindView(R.id.et_bed_no)
    TextView et_bed_no;
    @BindView(R.id.et_group)
    TextView et_group;
    @BindView(R.id.et_org)
    TextView et_org;
    @BindView(R.id.cb_pfc)
    RadioButton cb_pfc;
    @BindView(R.id.cb_sc)
    RadioButton cb_sc;
    @BindView(R.id.tv_area_select)
    TextView tv_area_select;
    @BindView(R.id.layout_select_address)
    View layout_select_address;
    @BindView(R.id.et_contact_name)
    EditText et_contact_name;
    @BindView(R.id.et_contact_phone)
    EditText et_contact_phone;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.et_child_num)
    EditText et_child_num;
    @BindView(R.id.img_product_date)
    TextView img_product_date;
    @BindView(R.id.et_contact_address)
    EditText et_contact_address;
    @BindView(R.id.img_level_next)
    TextView img_level_next;
    @BindView(R.id.tv_type_select)
    TextView tv_type_select;
    @BindView(R.id.et_hosital)
    EditText et_hosital;
    @BindView(R.id.et_contact_real_name)
    EditText et_contact_real_name;
    @BindView(R.id.et_contact_real_phone)
    EditText et_contact_real_phone;
    @BindView(R.id.layout_real_name_line)
    View layout_real_name_line;
    @BindView(R.id.layout_real_name)
    View layout_real_name;
    @BindView(R.id.layout_real_phone)
    View layout_real_phone;
    @BindView(R.id.layout_real_phone_line)
    View layout_real_phone_line;
    @BindView(R.id.layout_employee_time)
    View layout_employee_time;
    @BindView(R.id.layout_employee_type)
    View layout_employee_type;
    @BindView(R.id.layout_address_info)
    View layout_address_info;
    @BindView(R.id.layout_address_info_line)
    View layout_address_info_line;
    @BindView(R.id.layout_select_level_line)
    View layout_select_level_line;
    @BindView(R.id.layout_select_level)
    View layout_select_level;
    @BindView(R.id.tv_basic_title)
    View tv_basic_title;
    @BindView(R.id.faimily_content_info)
    View faimily_content_info;
    @BindView(R.id.btn_confirm)
    AppCompatButton btn_confirm;
    /**
     * Organizations from the last org request. showOrgSelect reads it by the index picked in the
     * dialog, so it must hold the same list, in the same order, that was shown.
     */
    private List<OrgBean> orgList=new ArrayList<>();
    /**
     * Current organization choice. The department picker refuses to open while this is null, and
     * update refuses to submit while it is null in type 2.
     */
    private OrgBean orgSelected;
    /**
     * Departments of the chosen organization, indexed the same way as the department dialog.
     * getGroupList can replace this reference with the list returned by the server.
     */
    private List<GroupBean> groupList=new ArrayList<>();
    private GroupBean groupSelected;

    /**
     * Beds of the chosen department. It holds exactly the entries shown in the bed dialog, so a
     * picked index maps straight to a bed.
     */
    private List<BedBean> bedList=new ArrayList<>();
    private BedBean bedSelected;
    /**
     * Care-worker levels from EmployeeLevelApi. It stays null until the first successful request
     * that returns data.
     */
    List<SysDictBean> employeeLevel;
    /**
     * Copied from the "type" intent extra, default 0. The value 2 switches both the layout in
     * initView and the validation branch in update.
     */
    private int type;
    PatientContactBean patientContactBean;
    /**
     * Region names and codes. They start from the edited bean and are replaced as a group when the
     * address dialog returns, and update sends them as they stand.
     */
    String area, areaCode, city, cityCode, province, provinceCode;
    List<EmployeeTypeBean> employeeTypeBeanList=new ArrayList<>();
    EmployeeTypeBean employeeTypeBean;
    private SysDictBean sysDictBeanSelected;
    /**
     * Upper bound of the visit-time picker. 10 * 365 * 24 * 60 * 60 is 315,360,000, which fits in
     * an int, and the trailing 1000L turns the product into the long 315,360,000,000 ms. Leap days
     * are not counted.
     */
    long tenYears = 10 * 365 * 24 * 60 * 60 * 1000L;
    /**
     * Uses the same pattern that initView uses to show the stored appointment time, so a newly
     * picked time looks like the loaded one.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoke_employee_add;
    }
    @Override
    protected void initView() {

        title_bar.setTitle("修改联系人");

        type = getIntent().getIntExtra("type", 0);
        // The contact bean is read right away below without a null check, so the caller must
        // always pass a "detail" parcelable.
        patientContactBean = getIntent().getParcelableExtra("detail");
        setOnClickListener(R.id.layout_select_address, R.id.layout_employee_type, R.id.layout_select_level,
                R.id.layout_select_date, R.id.layout_employee_time, R.id.et_org, R.id.et_group, R.id.et_bed_no,
                R.id.btn_confirm);

        et_contact_phone.setText(patientContactBean.getContactPhone());
        et_contact_name.setText(patientContactBean.getContactName());
        et_contact_address.setText(patientContactBean.getContactAddress());
        // This line is overwritten a few lines further down by the level name, so the label ends
        // up showing the name.
        img_level_next.setText(patientContactBean.getSupportWorkerLevel());
        img_product_date.setText(patientContactBean.getExpectedDay());
        et_hosital.setText(patientContactBean.getProductionHospital());
        et_child_num.setText("" + patientContactBean.getChildNum());
        // The stored appointment time is turned into text in the same pattern as sf. The
        // empty-string prefix makes the result a String.
        tv_time.setText("" + DateUtils.dateFormat(patientContactBean.getAppointmentTime(),"yyyy-MM-dd HH:mm:ss"));
        tv_type_select.setText(patientContactBean.getAppointmentName());
        // The tag carries the appointment type code that update sends, while the visible text only
        // shows its name.
        tv_type_select.setTag(patientContactBean.getAppointmentType());
        tv_area_select.setText(patientContactBean.getAreaInfo());
        img_level_next.setText(patientContactBean.getSupportWorkerLevelName());
        // The level code sits in the tag and the label shows the level name. update reads the tag
        // as supportWorkerLevel and the text as supportWorkerLevelName.
        img_level_next.setTag(patientContactBean.getSupportWorkerLevel());
        et_contact_real_name.setText(patientContactBean.getRealServiceCustomerName());
        et_contact_real_phone.setText(patientContactBean.getRealServiceCustomerPhone());

        // Maps the stored production method onto the radio buttons: 0 checks cb_sc and 1 checks
        // cb_pfc. update uses the same mapping when it sends the value back. A null or any other
        // value leaves both buttons as the layout defines them.
        if(Integer.valueOf(0).equals(patientContactBean.getProductionMethod())){
            cb_sc.setChecked(true);
            cb_pfc.setChecked(false);
        }else if(Integer.valueOf(1).equals(patientContactBean.getProductionMethod())){
            cb_sc.setChecked(false);
            cb_pfc.setChecked(true);
        }
        // The address dialog may never be opened, so these fields are seeded here. That way update
        // resends the stored region unchanged when the user does not pick a new one.
        area = patientContactBean.getAreaName();
        areaCode = patientContactBean.getAreaCode();
        city = patientContactBean.getCityName();
        cityCode = patientContactBean.getCityCode();
        province = patientContactBean.getProvinceName();
        provinceCode = patientContactBean.getProvinceCode();



        // Type 2 hides the address, family, time, level, service-type and address-detail rows, and
        // shows the organization, department, bed and real-service-person rows.
        if (2 == type) {
            layout_select_address.setVisibility(View.GONE);
            tv_basic_title.setVisibility(View.GONE);
            faimily_content_info.setVisibility(View.GONE);
            layout_employee_time.setVisibility(View.GONE);
            layout_select_level_line.setVisibility(View.GONE);
            layout_select_level.setVisibility(View.GONE);
            layout_employee_type.setVisibility(View.GONE);
            layout_address_info.setVisibility(View.GONE);
            layout_address_info_line.setVisibility(View.GONE);

            et_org.setText(""+patientContactBean.getOrgName());
            et_group.setText(""+patientContactBean.getGroupName());
            et_bed_no.setText(""+patientContactBean.getBedNo());
            orgSelected=new OrgBean();
            groupSelected=new GroupBean();
            bedSelected=new BedBean();
            if(patientContactBean.getOrgId()!=null){
                orgSelected.setId(patientContactBean.getOrgId());
            }
            if(patientContactBean.getOrgName()!=null){
                orgSelected.setFullName(patientContactBean.getOrgName());
            }
            if(patientContactBean.getGroupId()!=null){
                groupSelected.id=patientContactBean.getGroupId();
            }
            if(patientContactBean.getGroupName()!=null){
                groupSelected.fullName=patientContactBean.getGroupName();
            }
            if(patientContactBean.getBedId()!=null){
                bedSelected.id=patientContactBean.getBedId();
            }
            if(patientContactBean.getBedNo()!=null){
                bedSelected.bedNo=patientContactBean.getBedNo();
            }






            // Only type 2 shows and checks the real-service-person name and phone.
            layout_real_name_line.setVisibility(View.VISIBLE);
            layout_real_name.setVisibility(View.VISIBLE);

            layout_real_phone.setVisibility(View.VISIBLE);
            layout_real_phone_line.setVisibility(View.VISIBLE);
        } else {
            // The other type hides the real-service-person rows and the organization, department
            // and bed rows, and shows the appointment-related rows.
            layout_real_name_line.setVisibility(View.GONE);
            layout_real_name.setVisibility(View.GONE);

            layout_real_phone.setVisibility(View.GONE);
            layout_real_phone_line.setVisibility(View.GONE);
            layout_select_address.setVisibility(View.VISIBLE);

            // Seeds the level choice from the stored bean, so the level dialog opens on the
            // current level when the server list holds the same dict value.
            sysDictBeanSelected=new SysDictBean();
            sysDictBeanSelected.setDictValue(patientContactBean.getSupportWorkerLevel());
            sysDictBeanSelected.setDictLabel(patientContactBean.getSupportWorkerLevelName());
            findViewById(R.id.layout_org).setVisibility(View.GONE);
            findViewById(R.id.layout_org_line).setVisibility(View.GONE);
            findViewById(R.id.layout_group).setVisibility(View.GONE);
            findViewById(R.id.layout_group_line).setVisibility(View.GONE);
            findViewById(R.id.layout_bed).setVisibility(View.GONE);
            findViewById(R.id.layout_employee_type_line).setVisibility(View.GONE);

            layout_employee_time.setVisibility(View.VISIBLE);
            tv_basic_title.setVisibility(View.VISIBLE);
            faimily_content_info.setVisibility(View.VISIBLE);
            layout_select_level_line.setVisibility(View.VISIBLE);
            layout_select_level.setVisibility(View.VISIBLE);
            layout_employee_type.setVisibility(View.VISIBLE);
            layout_address_info.setVisibility(View.VISIBLE);
            layout_address_info_line.setVisibility(View.VISIBLE);
        }







    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_select_address://选择地址
                showArea();
                break;
            case R.id.layout_select_date://产期日期
                new DateDialog.Builder(this).setTitle("请选择预产期").setConfirm(getString(R.string.common_confirm)).setCancel(getString(R.string.common_cancel))
                        .setListener(new DateDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int year, int month, int day) {
                                // Joins year, month and day as the dialog hands them over, with
                                // hyphens and no zero padding. This text becomes expectedDay in
                                // update.
                                img_product_date.setText(year + "-" + month + "-" + day);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                toast("取消了");
                            }
                        }).show();
                break;
            case R.id.layout_select_level:
                getEmployeeLevel();
                break;
            case R.id.layout_employee_type:
                getEmployeeTypeList();
                break;
            case R.id.layout_employee_time:
                // The visit-time picker allows any time from now up to tenYears ahead, opens on
                // the current moment, and writes the choice through getDateToString.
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
                mDialogAll.show(getSupportFragmentManager(), "all");
                break;
            case R.id.et_org://选择机构
                getOrgList();
                break;
            case R.id.et_group://选择科室
                if(orgSelected==null){
                    ToastUtils.show("请先选择机构");
                    break;
                }
                getGroupList(orgSelected.getId());
                break;
            case R.id.et_bed_no://选择床号
                // Beds are fetched per department, so a department must be chosen first. Picking a
                // new organization clears the department and sends the user back here.
                if(groupSelected==null){
                    ToastUtils.show("请先选择科室");
                    break;
                }
                getBedList(groupSelected.id);
                break;

            case R.id.btn_confirm:
                update();
                break;
        }
    }

    /**
     * Shared single-choice dialog for all five pickers. The type argument tells the callback which
     * list to index: 0 organization, 1 department, 2 bed, 3 care-worker level, 4 service type. The
     * dialog returns a map keyed by list position, and with setMaxSelect(1) its first key is the
     * chosen index. defaultSelect sets the row that starts out selected.
     */
    private void showOrgSelect(int type,String title, List<String> data, int defaultSelect) {
        new SelectDialog.Builder(this)
                .setTitle(title)
                .setList(data)
                .setMaxSelect(1)
                .setSelect(defaultSelect)
                .setListener(new SelectDialog.OnListener<String>() {

                    @Override
                    public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                        if(type==0) {
                            // The index refers to the list shown in the dialog, so orgList must
                            // still hold that same list when this callback runs.
                            orgSelected = orgList.get(data.keySet().iterator().next());
                            et_org.setText(""+orgSelected.getFullName());
                            // A new organization voids the old department. Clearing it forces the
                            // user to pick a department again before beds or submit. The bed is
                            // not cleared here, but a new department clears it.
                            groupSelected=null;
                            et_group.setText("");

                        }else if(1==type){
                            groupSelected = groupList.get(data.keySet().iterator().next());
                            et_group.setText(""+groupSelected.fullName);
                            // A new department voids the old bed, so update will refuse to submit
                            // until a bed is picked again.
                            bedSelected=null;
                            et_bed_no.setText("");
                        }else if(2==type){
                            bedSelected = bedList.get(data.keySet().iterator().next());
                            et_bed_no.setText(""+bedSelected.bedNo);
                        }else if(3==type){
                            sysDictBeanSelected=employeeLevel.get(data.keySet().iterator().next());
                            img_level_next.setText(""+sysDictBeanSelected.getDictLabel());
                            // The tag keeps the dict value as text, and update reads it back as
                            // supportWorkerLevel.
                            img_level_next.setTag(""+sysDictBeanSelected.getDictValue());

                        }else if(4==type){
                            employeeTypeBean=employeeTypeBeanList.get(data.keySet().iterator().next());
                            tv_type_select.setText(employeeTypeBean.getName());
                            // The type id is stored in the tag as text, and update sends it as
                            // appointmentType.
                            tv_type_select.setTag(""+employeeTypeBean.getId());

                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }

                })
                .show();
    }


    /**
     * Shows a loading dialog, fetches the care-worker types, and opens the type picker even when
     * the list is empty. The loading dialog is hidden in both callbacks so it cannot stay on
     * screen.
     */
    private void getEmployeeTypeList() {
        showDialog();
        EmployeeTypeListApi employeeTypeListApi = new EmployeeTypeListApi();
        EasyHttp.get(this).api(employeeTypeListApi).request(new OnHttpListener<HttpData<List<EmployeeTypeBean>>>() {
            @Override
            public void onSucceed(HttpData<List<EmployeeTypeBean>> result) {
                hideDialog();
                employeeTypeBeanList.clear();
                // A null or empty response leaves employeeTypeBeanList empty after the clear
                // above. Otherwise the response is copied into the field list, which showOrgSelect
                // later indexes.
                if (result.getData() == null || result.getData() == null || result.getData().size() <= 0) {
                } else {
                    employeeTypeBeanList.addAll(result.getData());
                }
                List<String> data=new ArrayList<>();
                int defaultSelect=0;
                for (int i = 0; i < employeeTypeBeanList.size(); i++) {
                    EmployeeTypeBean item = employeeTypeBeanList.get(i);
                    data.add(item.getName());
                    // Preselects by name against employeeTypeBean. That field is only set by a
                    // pick made on this screen, so the first opening starts at index 0. When
                    // several items match, the last one wins.
                    if(employeeTypeBean!=null&& TextUtils.equals(employeeTypeBean.getName(),item.getName())){
                        defaultSelect=i;
                    }
                }
                showOrgSelect(4,"请选择护工类型",data,defaultSelect);

            }


            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Formats epoch milliseconds with sf, in local time and the yyyy-MM-dd HH:mm:ss pattern. The
     * visit-time picker uses it, and the text goes out unchanged as appointmentTime.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }


    /**
     * Fetches the care-worker levels without a loading dialog. It shows a toast instead of the
     * picker when there are none.
     */
    private void getEmployeeLevel() {
        EmployeeLevelApi employeeLevelApi = new EmployeeLevelApi();
        EasyHttp.get(this).api(employeeLevelApi).request(new OnHttpListener<HttpData<List<SysDictBean>>>() {
            @Override
            public void onSucceed(HttpData<List<SysDictBean>> result) {
                // An empty or null response clears any earlier list, so the check below reports
                // that there are no levels. A non-empty response replaces the field with the
                // returned list.
                if (result.getData() == null || result.getData().size() == 0) {
                    if (employeeLevel != null) {
                        employeeLevel.clear();
                    }
                } else {
                    employeeLevel = result.getData();
                }
                if (employeeLevel == null || employeeLevel.size() == 0) {
                    ToastUtils.show("无可选护工等级");
                    return;
                }
                List<String> data=new ArrayList<>();
                int defaultSelect=0;
                for (int i = 0; i < employeeLevel.size(); i++) {
                    SysDictBean item = employeeLevel.get(i);
                    data.add(item.getDictLabel());
                    // Preselects the row whose dict value equals the current choice. For example,
                    // with a stored level value matching the third item, defaultSelect becomes 2.
                    if(sysDictBeanSelected!=null&&TextUtils.equals(sysDictBeanSelected.getDictValue(),item.getDictValue())){
                        defaultSelect=i;
                    }
                }
                showOrgSelect(3,"请选择护工等级",data,defaultSelect);

            }


            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }
    /**
     * Builds the update request, checks the form in a fixed order, and returns after the first
     * failed check with a toast and no request sent. The id and patientId are always set, and the
     * region fields are always copied from the current state whatever the type.
     */
    private void update() {

        PatientContactUpdateApi patientContactUpdateApi = new PatientContactUpdateApi();
        // The patient id comes from shared preferences rather than from the edited bean.
        patientContactUpdateApi.patientId = SpUtil.getInt("patientId");
        patientContactUpdateApi.id=patientContactBean.getId();

        patientContactUpdateApi.areaInfo = tv_area_select.getText().toString();
        patientContactUpdateApi.provinceName = province;
        patientContactUpdateApi.cityName = city;
        patientContactUpdateApi.areaName = area;
        patientContactUpdateApi.provinceCode = provinceCode;
        patientContactUpdateApi.cityCode = cityCode;
        patientContactUpdateApi.areaCode = areaCode;
        // Type 2 needs the contact, the real service person and the organization, department and
        // bed choices.
        if(2==type){
            if(TextUtils.isEmpty(et_contact_name.getText().toString())){
                ToastUtils.show("请填写联系人");
                return;
            }
            if(TextUtils.isEmpty(et_contact_phone.getText().toString())){
                ToastUtils.show("请填写联系方式");
                return;
            }
            // A phone must be exactly 11 characters and also pass CommonUtils.isMobile. A 10-digit
            // entry fails here before isMobile is called.
            if(et_contact_phone.getText().toString().length()!=11){
                ToastUtils.show("请填写正确联系方式");
                return;
            }
            if(!CommonUtils.isMobile(et_contact_phone.getText().toString())){
                ToastUtils.show("请填写正确联系方式");
                return;
            }
            if(TextUtils.isEmpty(et_contact_real_name.getText().toString())){
                ToastUtils.show("请填写实际服务人姓名");
                return;
            }
            if(TextUtils.isEmpty(et_contact_real_phone.getText().toString())){
                ToastUtils.show("请填写实际服务人联系电话");
                return;
            }
            if(et_contact_real_phone.getText().toString().length()!=11){
                ToastUtils.show("请填写正确实际服务人联系电话");
                return;
            }
            if(!CommonUtils.isMobile(et_contact_real_phone.getText().toString())){
                ToastUtils.show("请填写正确实际服务人联系电话");
                return;
            }

            // The real-service-person fields are only set in type 2. The other branch leaves them
            // unset.
            patientContactUpdateApi.realServiceCustomerName=et_contact_real_name.getText().toString();
            patientContactUpdateApi.realServiceCustomerPhone=et_contact_real_phone.getText().toString();

            // These checks rely on showOrgSelect clearing the lower levels. After a new
            // organization is picked, groupSelected is null until a department is chosen again.
            if(orgSelected==null){
                ToastUtils.show("请选择机构");
                return;
            }
            if(groupSelected==null){
                ToastUtils.show("请选择科室");
                return;
            }
            if(bedSelected==null){
                ToastUtils.show("请选择床号");
                return;
            }
            if(TextUtils.isEmpty(et_contact_phone.getText().toString())){
                ToastUtils.show("请填写联系方式");
                return;
            }
            if(et_contact_phone.getText().toString().length()!=11){
                ToastUtils.show("请填写正确联系方式");
                return;
            }
            // type goes out as the decimal string of the intent value, for example "2".
            patientContactUpdateApi.type = type+"";
            patientContactUpdateApi.contactName = et_contact_name.getText().toString();
            patientContactUpdateApi.contactPhone = et_contact_phone.getText().toString();

            // Both the shown names and the ids of the chosen organization, department and bed are
            // sent. The ids come from the selection objects, not from the text views.
            patientContactUpdateApi.orgName=et_org.getText().toString();
            patientContactUpdateApi.groupName=et_group.getText().toString();
            patientContactUpdateApi.bedNo=et_bed_no.getText().toString();

            patientContactUpdateApi.bedId=bedSelected.id;
            patientContactUpdateApi.groupId=groupSelected.id;
            patientContactUpdateApi.orgId=orgSelected.getId();

        }else{
            if(TextUtils.isEmpty(et_contact_phone.getText().toString())){
                ToastUtils.show("请填写联系方式");
                return;
            }
            if(et_contact_phone.getText().toString().length()!=11){
                ToastUtils.show("请填写正确联系方式");
                return;
            }
            if(!CommonUtils.isMobile(et_contact_phone.getText().toString())){
                ToastUtils.show("请填写正确联系方式");
                return;
            }
            // The non-type-2 branch only checks the contact phone. The name, time, child count and
            // the other appointment fields are sent as entered, even when empty.
            patientContactUpdateApi.type = type+"";
            patientContactUpdateApi.contactName = et_contact_name.getText().toString();
            patientContactUpdateApi.contactPhone = et_contact_phone.getText().toString();

            // appointmentType and supportWorkerLevel are read from the view tags set in initView
            // or by the pickers, not from the visible text.
            patientContactUpdateApi.appointmentType = tv_type_select.getTag().toString();
            patientContactUpdateApi.appointmentTime = tv_time.getText().toString();
            patientContactUpdateApi.childNum = et_child_num.getText().toString();
            patientContactUpdateApi.expectedDay = img_product_date.getText().toString();
            patientContactUpdateApi.contactName = et_contact_name.getText().toString();
            patientContactUpdateApi.contactPhone = et_contact_phone.getText().toString();
            patientContactUpdateApi.contactAddress = et_contact_address.getText().toString();

            patientContactUpdateApi.productionHospital =et_hosital.getText().toString();
            patientContactUpdateApi.supportWorkerLevel = img_level_next.getTag().toString();
            patientContactUpdateApi.supportWorkerLevelName = img_level_next.getText().toString();

            // Uses the same mapping as initView: cb_sc gives 0 and cb_pfc gives 1. When neither
            // button is checked, productionMethod is left unset.
            if (cb_sc.isChecked()) {
                patientContactUpdateApi.productionMethod = 0;
            } else if (cb_pfc.isChecked()) {
                patientContactUpdateApi.productionMethod = 1;
            }
            // Besides the name and code fields set above, the region codes are also sent under
            // province, city and country.
            patientContactUpdateApi.province = provinceCode;
            patientContactUpdateApi.city = cityCode;
            patientContactUpdateApi.country = areaCode;

        }
        // Only a data value of exactly Boolean.TRUE counts as success and closes the screen. False
        // or null shows the server message and keeps the form open for another try.
        EasyHttp.post(this).api(patientContactUpdateApi).request(new OnHttpListener<HttpData<Boolean>>() {
            @Override
            public void onSucceed(HttpData<Boolean> result) {
                if (Boolean.TRUE.equals(result.getData())) {
                    ToastUtils.show("修改成功");
                    finish();
                } else {
                    ToastUtils.show(result.getMsg());
                }
            }


            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }

        });


    }
    /**
     * Requests the beds of the given department through BedListApi and opens the bed picker the
     * same way getBedList does. Here every returned bed is kept in bedList, while only beds that
     * have a number are listed in the dialog.
     */
    private void getHomeCareType(int groupId) {
        BedListApi bedListApi=new BedListApi();
        bedListApi.groupId=""+groupId;
        EasyHttp.get(this).api(bedListApi).request(new OnHttpListener<HttpData<List<BedBean>>>() {
            @Override
            public void onSucceed(HttpData<List<BedBean>> result) {
                bedList.clear();
                if (result.getData()!=null) {
                    bedList.addAll(result.getData());
                }
                if (bedList== null || bedList.size() == 0) {
                    ToastUtils.show("无可选床号");
                    return;
                }
                List<String> data=new ArrayList<>();
                int defaultSelect=0;
                for (int i = 0; i < bedList.size(); i++) {
                    BedBean item = bedList.get(i);
                    if(!TextUtils.isEmpty(item.bedNo)) {
                        data.add(item.bedNo);
                    }
                    if(bedSelected!=null&&bedSelected.id.intValue()==item.id.intValue()){
                        defaultSelect=i;
                    }
                }
                showOrgSelect(2,"请选择床号",data,defaultSelect);

            }


            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }

        });


    }
    /**
     * Fetches the beds of the department and opens the bed picker with type 2. A toast replaces
     * the picker when no numbered bed is left.
     */
    private void getBedList(int groupId) {
        BedListApi bedListApi=new BedListApi();
        bedListApi.groupId=""+groupId;
        EasyHttp.get(this).api(bedListApi).request(new OnHttpListener<HttpData<List<BedBean>>>() {
            @Override
            public void onSucceed(HttpData<List<BedBean>> result) {
                bedList.clear();
                if (result.getData()!=null) {
                    //未编号的床位不显示，选中的序号要对得上显示的列表
                    for (BedBean bed : result.getData()) {
                        if (!TextUtils.isEmpty(bed.bedNo)) {
                            bedList.add(bed);
                        }
                    }
                }
                if (bedList== null || bedList.size() == 0) {
                    ToastUtils.show("无可选床号");
                    return;
                }
                List<String> data=new ArrayList<>();
                int defaultSelect=0;
                // After the filter above every entry has a bed number, so the dialog rows and
                // bedList line up one to one. defaultSelect then points at the stored bed, matched
                // by id.
                for (int i = 0; i < bedList.size(); i++) {
                    BedBean item = bedList.get(i);
                    if(!TextUtils.isEmpty(item.bedNo)) {
                        data.add(item.bedNo);
                    }
                    if(bedSelected!=null&&bedSelected.id.intValue()==item.id.intValue()){
                        defaultSelect=i;
                    }
                }
                showOrgSelect(2,"请选择床号",data,defaultSelect);

            }


            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }

        });


    }
    /**
     * Fetches the departments of the given organization and opens the department picker with type
     * 1, or shows a toast when there are none.
     */
    private void getGroupList(int orgId) {
        GroupListApi groupListApi=new GroupListApi();
        groupListApi.orgId=orgId;
        EasyHttp.get(this).api(groupListApi).request(new OnHttpListener<HttpData<List<GroupBean>>>() {
            @Override
            public void onSucceed(HttpData<List<GroupBean>> result) {
                if (result.getData() == null || result.getData().size() == 0) {
                    groupList.clear();
                } else {
                    // The field now refers to the response list itself. The indices picked in the
                    // dialog are read against this same list.
                    groupList = result.getData();
                }
                if (groupList == null || groupList.size() == 0) {
                    ToastUtils.show("无可选科室");
                    return;
                }
                List<String> data=new ArrayList<>();
                int defaultSelect=0;
                for (int i = 0; i < groupList.size(); i++) {
                    GroupBean item = groupList.get(i);
                    data.add(item.fullName);
                    if(groupSelected!=null&&groupSelected.id.intValue()==item.id.intValue()){
                        defaultSelect=i;
                    }
                }
                showOrgSelect(1,"请选择科室",data,defaultSelect);

            }


            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }

        });


    }

    /**
     * Fetches every organization and opens the organization picker with type 0, or shows a toast
     * when there are none. Picking one resets the department and the bed shown on screen.
     */
    private void getOrgList() {
        OrgListApi orgListApi=new OrgListApi();
        EasyHttp.get(this).api(orgListApi).request(new OnHttpListener<HttpData<List<OrgBean>>>() {
            @Override
            public void onSucceed(HttpData<List<OrgBean>> result) {
                if (result.getData() == null || result.getData().size() == 0) {
                    orgList.clear();
                } else {
                    orgList = result.getData();
                }
                if (orgList == null || orgList.size() == 0) {
                    ToastUtils.show("无可选机构");
                    return;
                }
                List<String> data=new ArrayList<>();
                int defaultSelect=0;
                for (int i = 0; i < orgList.size(); i++) {
                    OrgBean item = orgList.get(i);
                    data.add(item.fullName);
                    // Preselects the organization whose id equals the current choice, which in
                    // type 2 starts as the stored organization id.
                    if(orgSelected!=null&&orgSelected.getId()==item.getId()){
                        defaultSelect=i;
                    }
                }
                showOrgSelect(0,"请选择机构",data,defaultSelect);

            }


            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }

        });


    }
    /**
     * 选择地区
     */
    private void showArea() {
        // Opens the region picker. On confirm it replaces all six region fields together, so the
        // names and codes stay consistent for update.
        new AddressDialog.Builder(this)
                .setTitle(getString(R.string.address_title))
                .setListener(new AddressDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, String province, String city, String area, String provinceCode, String cityCode, String areaCode) {
                        InvoteEmployeeUpdateActivity.this.province = province;
                        InvoteEmployeeUpdateActivity.this.city = city;
                        InvoteEmployeeUpdateActivity.this.area = area;
                        InvoteEmployeeUpdateActivity.this.provinceCode = provinceCode;
                        InvoteEmployeeUpdateActivity.this.cityCode = cityCode;
                        InvoteEmployeeUpdateActivity.this.areaCode = areaCode;
                        // The visible region is the three names joined with nothing between them,
                        // and update sends this text as areaInfo.
                        tv_area_select.setText(province + city + area);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        toast("取消了");
                    }
                })
                .show();
    }

}
