/*
 * Shows the real-name verification state stored through SpUtil. A certStatus of "0" shows the
 * submit button and the not-passed image and hides the detail block. A certStatus of "1" hides the
 * button, shows the passed image, and fills in the name, ID number and audit status from the
 * cached userInfo JSON. Any other value leaves the inflated layout unchanged.
 */
package com.brirono.carework.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.google.gson.Gson;
import com.brirono.carework.R;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.response.LoginBean;
import com.brirono.carework.util.SpUtil;

public class CertActivty extends MyActivity {

    @BindView(R.id.img_cert_pic)
    ImageView img_cert_pic;
    @BindView(R.id.tv_cert_status)
    TextView tv_cert_status;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_id_card_no)
    TextView tv_id_card_no;
    @BindView(R.id.tv_audit_status)
    TextView tv_audit_status;
    @BindView(R.id.btn_register_commit)
    AppCompatButton btn_register_commit;
    @BindView(R.id.cert_content)
    View cert_content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cert;
    }

    @Override
    protected void initView() {
        // TextUtils.equals tolerates null, so a missing certStatus matches neither branch.
        if (TextUtils.equals(SpUtil.getString("certStatus"), "0")) {
            //未实名认证
            btn_register_commit.setVisibility(View.VISIBLE);
            img_cert_pic.setImageResource(R.drawable.ceert_no_pass);
            cert_content.setVisibility(View.GONE);
            tv_cert_status.setText("您还未实名认证");
        } else if (TextUtils.equals(SpUtil.getString("certStatus"), "1")) {
            //已认证
            btn_register_commit.setVisibility(View.GONE);
            img_cert_pic.setImageResource(R.drawable.cert_pass);
            cert_content.setVisibility(View.VISIBLE);
            // The details come only from the locally cached userInfo JSON, parsed by Gson into
            // LoginBean; no request is made here.
            String userInfo = SpUtil.getString("userInfo");
            Gson gson = new Gson();
            LoginBean loginBean = gson.fromJson(userInfo, LoginBean.class);
            tv_user_name.setText(loginBean.name);
            tv_id_card_no.setText(loginBean.idCardNo);
            // The audit text comes from getCertStatus() rather than from a raw field of the bean.
            tv_audit_status.setText(loginBean.getCertStatus());
            tv_cert_status.setText("您已经实名认证");


        }
    }

    /**
     * This is left empty because initView already reads everything it needs from local storage.
     */
    @Override
    protected void initData() {

    }


}
