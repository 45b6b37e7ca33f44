package com.brirono.carework.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.PictureConfig;
import com.brirono.base.BaseDialog;
import com.brirono.carework.R;
import com.brirono.carework.bean.UploadResultBean;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.FeedBackApi;
import com.brirono.carework.http.request.UpdateImageApi;
import com.brirono.carework.ui.adapter.GridViewAdapter;
import com.brirono.carework.ui.dialog.SelectDialog;
import com.brirono.carework.util.PictureSelectorConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Collects a feedback type, phone, text and up to MAX_SELECT_PIC_NUM pictures. Pictures are
 * uploaded first, and their returned ids are sent with the feedback.
 */
public class FeedbackActivity extends MyActivity {

    @BindView(R.id.img_upload_pic)
    ImageView img_upload_pic;
    @BindView(R.id.tv_submit)
    TextView  tv_submit;
    @BindView(R.id.rv_pic_upload)
    GridView gridView;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.layout_select_type)
    View layout_select_type;
    private GridViewAdapter mGridViewAddImgAdapter;
    /**
     * Also sizes each picker request to the remaining slots.
     */
    public static int MAX_SELECT_PIC_NUM = 6;// 最多选择图片数
    private ArrayList<String> mPicList = new ArrayList<>();
    @BindView(R.id.tv_type_select)
    TextView tv_type_select;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.img_upload_pic,R.id.layout_select_type, R.id.tv_submit);
    }

    @Override
    protected void initData() {
        initGridView();
    }
    private void initGridView() {
        mGridViewAddImgAdapter = new GridViewAdapter(this, mPicList);
        gridView.setAdapter(mGridViewAddImgAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell is treated as the add button unless the list is full. When it is
                // full, that cell is the sixth picture and opens the viewer.
                if (position == parent.getChildCount() - 1) {
                    if (mPicList.size() == MAX_SELECT_PIC_NUM) {
                        viewPluImg(position);
                    } else {
                        // 选择图片
                        selectPic(MAX_SELECT_PIC_NUM - mPicList.size());
                    }
                } else {
                    viewPluImg(position);
                }
            }
        });
    }

    private void selectPic(int maxTotal) {
        PictureSelectorConfig.initMultiConfig(FeedbackActivity.this, maxTotal);
    }

    // 查看大图
    private void viewPluImg(int position) {
        Intent intent = new Intent(FeedbackActivity.this, PlusImageActivity.class);
        intent.putStringArrayListExtra("img_list", mPicList);
        intent.putExtra("position", position);
        // Request code 10 pairs with the check in onActivityResult, which expects result code 11
        // and a replacement list under "img_list".
        startActivityForResult(intent, 10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_select_type:
                new SelectDialog.Builder(this)
                        .setTitle("请选择反馈类型")
                        .setList("普通", "护工服务", "其他")
                        // 设置单选模式
                        .setSingleSelect()
                        // 设置默认选中的位置
                        .setSelect(0)
                        .setListener(new SelectDialog.OnListener<String>() {
                            @Override
                            public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                                tv_type_select.setText(data.values().iterator().next());
                                // The tag holds the chosen index (0, 1 or 2), which becomes the
                                // feedback type on submit. Single-select mode yields one entry.
                                tv_type_select.setTag(data.keySet().iterator().next() );
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;
            case R.id.img_upload_pic:

                break;
            case R.id.tv_submit:
                // Placeholder text still containing "请选择" means no type was chosen.
                if(tv_type_select.getText().toString().contains("请选择")){
                    ToastUtils.show("请选择反馈类型");
                    return;
                }
                if(TextUtils.isEmpty(et_phone.getText().toString())){
                    ToastUtils.show("请填写手机号码");
                    return;
                }
                List<Integer> uploadPicIds = new ArrayList<>();
                FeedBackApi feedBackApi = new FeedBackApi();
                // Each upload that succeeds appends its id. The feedback is sent once the id count
                // equals the picture count, so ids follow completion order. A failed upload only
                // shows its message, and the feedback is not sent.
                for(String path:mPicList){
                    EasyHttp.post(getActivity())
                            .api(new UpdateImageApi().setImage(new File(path)))
                            .request(new HttpCallback<HttpData<UploadResultBean>>(this) {
                                @Override
                                public void onSucceed(HttpData<UploadResultBean> data) {
                                    if(data.isSuccess() && data.getData()!=null){
                                        uploadPicIds.add(data.getData().id);
                                        // 图片都上传完再提交反馈
                                        if(uploadPicIds.size()==mPicList.size()){
                                            sendFeedback(feedBackApi, uploadPicIds);
                                        }
                                    }else{
                                        ToastUtils.show(data.getMsg());
                                    }
                                }
                            });
                }

                // The same feedBackApi instance is completed here and then sent either by the last
                // upload callback or by the empty-list branch below.
                feedBackApi.content = et_feedback.getText().toString();
                feedBackApi.phone = et_phone.getText().toString();
                // The tag is set only by the type dialog. Its string form parses back to the
                // index.
                feedBackApi.type = Integer.valueOf(tv_type_select.getTag()+"");
                // With no pictures no upload callback fires, so the feedback is sent at once with
                // an empty id list.
                if(mPicList.isEmpty()){
                    sendFeedback(feedBackApi, uploadPicIds);
                }
                break;
        }
    }

    private void sendFeedback(FeedBackApi feedBackApi, List<Integer> uploadPicIds) {
        // For example, [12, 7] becomes "12,7", and an empty list becomes "".
        feedBackApi.uploadIdList = TextUtils.join(",", uploadPicIds);
        EasyHttp.post(getActivity())
                .api(feedBackApi)
                .request(new HttpCallback<HttpData<Boolean>>(this) {
                    @Override
                    public void onSucceed(HttpData<Boolean> data) {
                        if(data.isSuccess()){
                            // The screen closes only when the payload is TRUE. A success with
                            // false or null data shows nothing.
                            if(Boolean.TRUE.equals(data.getData())){
                                ToastUtils.show("反馈成功");
                                finish();
                            }
                        }else{
                            ToastUtils.show(data.getMsg());
                        }
                    }
                });
    }
    @BindView(R.id.et_feedback)
    EditText et_feedback;
    private void refreshAdapter(List<LocalMedia> picList) {
        for (LocalMedia localMedia : picList) {
            // Only compressed results are added, and they are added by their compressed path.
            if (localMedia.isCompressed()) {
                String compressPath = localMedia.getCompressPath();
                mPicList.add(compressPath);
                mGridViewAddImgAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> picList = PictureSelector.obtainMultipleResult(data);
                    refreshAdapter(picList);
                    break;
            }
        }

        // The viewer returns code 11 with the pictures left, and that list replaces mPicList
        // wholesale.
        if (requestCode == 10 && resultCode == 11) {
            ArrayList<String> toDeletePicList = data.getStringArrayListExtra("img_list");
            mPicList.clear();
            mPicList.addAll(toDeletePicList);
            mGridViewAddImgAdapter.notifyDataSetChanged();
        }
    }
}
