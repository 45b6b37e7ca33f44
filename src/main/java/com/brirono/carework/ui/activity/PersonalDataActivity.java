/*
 * Shows and edits the signed-in user's name, gender, birth date and avatar. initData fetches the
 * profile from the server, caches its fields in SpUtil, and setUserInfo then fills the views from
 * that cache. Each edit made through a dialog or an avatar upload only updates the views and sets
 * the shared change flag. On back, a set flag sends the current view values in one update request,
 * and the screen closes only when the server answers true.
 */
package com.brirono.carework.ui.activity;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.BodyType;
import com.hjq.toast.ToastUtils;
import com.brirono.base.BaseDialog;
import com.brirono.carework.R;
import com.brirono.carework.aop.SingleClick;
import com.brirono.carework.bean.UploadResultBean;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.glide.GlideApp;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.GetPersonDataApi;
import com.brirono.carework.http.request.UpdateImageApi;
import com.brirono.carework.http.request.UpdateUserApi;
import com.brirono.carework.http.response.LoginBean;
import com.brirono.carework.http.server.ReleaseServer;
import com.brirono.carework.ui.dialog.DateDialog;
import com.brirono.carework.ui.dialog.InputDialog;
import com.brirono.carework.ui.dialog.SelectDialog;
import com.brirono.carework.util.DateUtils;
import com.brirono.carework.util.SpUtil;
import com.brirono.widget.layout.SettingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * @description: 个人信息
 **/
public final class PersonalDataActivity extends MyActivity {


    @BindView(R.id.tv_title)
    TitleBar tv_title;

    @BindView(R.id.sb_person_user_name)
    SettingBar userName;
    @BindView(R.id.sb_person_user_sex)
    SettingBar userSex;

    @BindView(R.id.sb_person_user_borthdate)
    SettingBar userBorthDate;

    @BindView(R.id.img_ueser_icon)
    CircleImageView img_ueser_icon;

    @BindView(R.id.fl_person_data_head)
    SettingBar userHead;

    /**
     * Becomes true after any accepted edit or avatar upload and is never reset, so back always
     * triggers updateUserInfo once something was edited.
     */
    boolean change = false;


    /**
     * 头像 URL
     */
    String mAvatarUrl;

    /**
     * Profile parsed from the cached "userInfo" JSON in setUserInfo. It stays null when no cached
     * JSON exists.
     */
    LoginBean loginBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected void initView() {
        // Five ids are registered here, and each one has a case in onClick below.
        setOnClickListener(R.id.fl_person_data_head, R.id.iv_person_data_avatar, R.id.sb_person_user_name, R.id.sb_person_user_sex, R.id.sb_person_user_borthdate);

    }

    @Override
    protected void initData() {
        initUserInfo();
    }

    /**
     * Reads only the cache, so it must run after initUserInfo has stored "userInfo" and
     * "userHeadIcon". With no cached JSON, no view is filled and no title bar listener is
     * attached.
     */
    private void setUserInfo() {
        Gson gson = new Gson();
        String json = SpUtil.getString("userInfo");
        if (!TextUtils.isEmpty(json)) {

            loginBean = gson.fromJson(json, LoginBean.class);
            userBorthDate.setRightText(DateUtils.dateFormat(loginBean.birthDate, "yyyy-MM-dd"));
            // The server's gender "1" shows as 男 and anything else as 女. This matches
            // updateUserInfo, which sends "1" unless the text contains 女.
            if (TextUtils.equals(loginBean.gender, "1")) {
                userSex.setRightText("男");
            } else {
                userSex.setRightText("女");
            }
            String userHeadIcon = SpUtil.getString("userHeadIcon");

            userName.setRightText(loginBean.name);
            GlideApp.with(getActivity())
                    .load(userHeadIcon)
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .circleCrop()
                    .into(img_ueser_icon);
            // The avatar view's tag is the value updateUserInfo later sends as headIcon, so it is
            // set even when the icon is the text "null".
            img_ueser_icon.setTag(userHeadIcon);
            // initUserInfo stores the icon as "" + wechatHeadIcon, so a null icon arrives here as
            // the string "null" and must not become mAvatarUrl.
            if (!TextUtils.isEmpty(userHeadIcon) && !"null".equalsIgnoreCase(userHeadIcon)) {
                mAvatarUrl = userHeadIcon;
            }
            // The left button goes through onBackPressed so that leaving by the title bar also
            // saves pending edits.
            tv_title.setOnTitleBarListener(new OnTitleBarListener() {
                @Override
                public void onLeftClick(View v) {
                    onBackPressed();
                }

                @Override
                public void onTitleClick(View v) {

                }

                @Override
                public void onRightClick(View v) {

                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        // With pending edits the screen stays open until updateUserInfo gets a true result and
        // calls finish. A failed or refused save leaves it open and shows a toast.
        if (change) {
            updateUserInfo();
        } else {
            finish();
        }

    }

    /**
     * Runs only when a userId is cached. A successful response refreshes every cached session
     * value before setUserInfo reads them back.
     */
    private void initUserInfo() {
        String userId = SpUtil.getString("userId");
        if (!TextUtils.isEmpty(userId)) {
            GetPersonDataApi getPersonDataApi = new GetPersonDataApi();
            // Integer.valueOf throws NumberFormatException unless the cached id is plain decimal
            // digits, such as "42".
            getPersonDataApi.userId = Integer.valueOf(SpUtil.getString("userId"));
            EasyHttp.post(this)
                    .api(getPersonDataApi)
                    .request(new HttpCallback<HttpData<LoginBean>>(this) {
                        @Override
                        public void onSucceed(HttpData<LoginBean> data) {

                            if (data.isSuccess() && data.getData() != null) {
                                SpUtil.setBoolean("isLogin", true);

                                // The id and profile are overwritten with the server's copy, so
                                // the cache reflects the latest fetch rather than the login
                                // response.
                                SpUtil.setString("userId", data.getData().getUserId());

                                Gson gson = new Gson();

                                SpUtil.setString("userHeadIcon", "" + data.getData().wechatHeadIcon);
                                SpUtil.setString("userInfo", gson.toJson(data.getData()));
                                // patientId must also be numeric text, or Integer.valueOf throws
                                // here and the remaining cache writes, the header and setUserInfo
                                // are skipped.
                                SpUtil.setInt("patientId", Integer.valueOf(data.getData().getPatientId()));
                                SpUtil.setString("certStatus", "" + data.getData().isCertification);
                                SpUtil.setString("bedId", data.getData().bedId);
                                SpUtil.setString("bedNo", data.getData().bedNo);
                                SpUtil.setString("orgId", "" + data.getData().orgId);
                                SpUtil.setString("groupId", "" + data.getData().groupId);
                                SpUtil.setString("userName", "" + data.getData().name);
                                SpUtil.setString("groupName", "" + data.getData().groupName);
                                SpUtil.setString("orgName", "" + data.getData().orgName);
                                // Adds the userId header to the global EasyHttp config, so later
                                // requests from any screen carry it.
                                EasyConfig.getInstance()
                                        .addHeader("userId", ""+data.getData().getUserId());
                                setUserInfo();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                        }
                    });
        }
    }


    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //头像
            case R.id.fl_person_data_head:
                // Only the first selected file, data.get(0), is uploaded. The request goes to a
                // server defined inline that posts a form body to ReleaseServer.host with path
                // "/".
                PhotoActivity.start(getActivity(), new PhotoActivity.OnPhotoSelectListener() {

                    @Override
                    public void onSelected(List<String> data) {
                        // 上传头像
                        EasyHttp.post(getActivity())
                                .server(new IRequestServer() {
                                    @Override
                                    public BodyType getType() {
                                        return BodyType.FORM;
                                    }

                                    @Override
                                    public String getHost() {
                                        return ReleaseServer.host;
                                    }

                                    @Override
                                    public String getPath() {
                                        return "/";
                                    }
                                })
                                .api(new UpdateImageApi().setImage(new File(data.get(0))))
                                .request(new HttpCallback<HttpData<UploadResultBean>>(PersonalDataActivity.this) {

                                    @Override
                                    public void onSucceed(HttpData<UploadResultBean> data) {
                                        if (data.isSuccess() && data.getData() != null) {
                                            // The returned path replaces the cached icon, the
                                            // displayed image, the view tag and mAvatarUrl
                                            // together, and marks the profile as changed. The new
                                            // URL is saved to the server only later, on back.
                                            mAvatarUrl = data.getData().path;
                                            SpUtil.setString("userHeadIcon", mAvatarUrl);
                                            GlideApp.with(getActivity())
                                                    .load(mAvatarUrl)
                                                    .into(img_ueser_icon);
                                            change = true;
                                            img_ueser_icon.setTag(mAvatarUrl);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.iv_person_data_avatar:
                // 查看头像
                if (mAvatarUrl == null || "".equals(mAvatarUrl)) {
                    onClick(findViewById(R.id.fl_person_data_head));
                    return;
                }
                ImageActivity.start(getActivity(), mAvatarUrl);
                break;
            case R.id.sb_person_user_borthdate:
                //出生年月日
                new DateDialog.Builder(this)
                        .setTitle(getString(R.string.date_title))
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new DateDialog.OnListener() {

                            @Override
                            public void onSelected(BaseDialog dialog, int year, int month, int day) {
                                // Month and day are joined without padding, so 1990, 3, 7 becomes
                                // "1990-3-7". The initial value uses yyyy-MM-dd instead, and
                                // updateUserInfo sends whichever text is shown.
                                userBorthDate.setRightText(year + "-" + month + "-" + day);
                                change = true;
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        })
                        .show();
                break;
            case R.id.sb_person_user_sex:
                //性别
                int sex = 0;
                if (userSex.getRightText().toString().contains("女")) {
                    sex = 1;
                }
                new SelectDialog.Builder(this)
                        .setTitle("请选择你的性别")
                        .setList("男", "女")
                        .setSingleSelect()
                        .setSelect(sex)
                        .setListener(new SelectDialog.OnListener<String>() {

                            @Override
                            public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                                // With single selection the map holds one entry, so its first
                                // value is the chosen label.
                                userSex.setRightText(data.values().iterator().next());
                                change = true;
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        })
                        .show();
                break;
            case R.id.sb_person_user_name:
                //姓名
                new InputDialog.Builder(this)
                        .setTitle(getString(R.string.personal_data_name_hint))
                        .setContent(userName.getRightText())
                        .setListener((dialog, content) -> onNameChanged(dialog, content))
                        .show();

                break;
            default:
                break;
        }
    }

    /**
     * Marks a change only when the text really differs. Confirming the dialog with the name
     * untouched therefore does not force a save on back.
     */
    private void onNameChanged(BaseDialog dialog, String content) {
        if (!userName.getRightText().equals(content)) {
            userName.setRightText(content);
            change = true;

        }
    }

    /**
     * Builds the request from what the views show rather than from loginBean, so every field is
     * sent, including ones that were not edited.
     */
    private void updateUserInfo() {
        UpdateUserApi updateUserApi = new UpdateUserApi();
        // headIcon is left unset when no tag was ever stored, which happens when setUserInfo never
        // ran and no upload succeeded.
        if (img_ueser_icon!=null&&img_ueser_icon.getTag()!=null){
            updateUserApi.headIcon = img_ueser_icon.getTag().toString();
        }
        if (userSex.getRightText().toString().contains("女")) {
            updateUserApi.gender = "0";
        } else {
            updateUserApi.gender = "1";

        }
        updateUserApi.birthDate = userBorthDate.getRightText().toString();
        updateUserApi.name = userName.getRightText().toString();

        EasyHttp.post(this)
                .api(updateUserApi)
                .request(new OnHttpListener<HttpData<Boolean>>() {
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {

                        // Only an explicit true counts as success. A false or null result keeps
                        // the screen open and shows the server message.
                        if (Boolean.TRUE.equals(result.getData())) {
                            ToastUtils.show("修改成功");
                            finish();
                        } else
                            ToastUtils.show(result.getMsg());
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });


    }

}
