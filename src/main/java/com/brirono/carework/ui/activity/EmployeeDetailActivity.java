/*
 * Loads one employee's profile from the server by the "id" intent extra and shows it, with picture
 * grids, proof-photo viewers, a button that leads on to another list screen, and a title-bar
 * action that shares a snapshot of the page. initView wires the clicks and the title bar. initData
 * sends the detail request, whose success callback stores the Employee and its certificate URLs
 * and then calls setData to fill every view. The employee field is null until that response
 * arrives, so sharing, setData and the proof-photo clicks all check it first. Sharing draws the
 * scroll content into a bitmap, shrinks it through imageZoom and zoomImage, and hands it to
 * ShareDialog.
 */
package com.brirono.carework.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridViewAdapter;
import com.lzy.ninegrid.NineGridViewNew;
import com.brirono.carework.R;
import com.brirono.carework.bean.Employee;
import com.brirono.carework.bean.TUploadpathQueryVo;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.EmployeeDetailApi;
import com.brirono.carework.ui.adapter.ImagePersonAdapter;
import com.brirono.carework.ui.dialog.ShareDialog;
import com.brirono.carework.util.SpUtil;
import com.brirono.umeng.Platform;
import com.brirono.umeng.UmengShare;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.zzhoujay.richtext.RichText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills the MyActivity hooks: getLayoutId supplies the layout, initView and initData do setup, and
 * onClick receives the clicks registered in initView.
 */
public class EmployeeDetailActivity extends MyActivity{
    @BindView(R.id.tv_name_type)
    TextView tv_name_type;
    @BindView(R.id.tv_name_type_desc)
    TextView tv_name_type_desc;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.img_employee_icon)
    ImageView img_employee_icon;
    @BindView(R.id.tv_age_educational)
    TextView tv_age_educational;
    @BindView(R.id.tv_shuxiang)
    TextView tv_shuxiang;
    @BindView(R.id.tv_nation_native)
    TextView tv_nation_native;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_workage)
    TextView tv_workage;
    @BindView(R.id.rb_employee)
    RatingBar rb_employee;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.gridview_grfc)
    NineGridViewNew gridview_grfc;
    @BindView(R.id.gridview_grzs)
    NineGridViewNew gridview_grzs;
    @BindView(R.id.banner_cert)
    Banner banner_cert;
    @BindView(R.id.tv_person_advantage)
    TextView tv_person_advantage;
    @BindView(R.id.btn_invoke_employee)
    AppCompatButton btn_invoke_employee;
    @BindView(R.id.tv_getLanguage)
    TextView tv_getLanguage;
    @BindView(R.id.tv_work_age)
    TextView tv_work_age;
    @BindView(R.id.ly_bdhg)
    View ly_bdhg ;
    @BindView(R.id.ly_myhls)
    View ly_myhls;
    @BindView(R.id.ly_tjbg)
    View ly_tjbg;
    @BindView(R.id.ly_sfz)
    View ly_sfz;
    @BindView(R.id.layout_basic)
    View layout_basic;
    @BindView(R.id.layout_grfc)
    View layout_grfc;
    @BindView(R.id.layout_rzxx)
    View layout_rzxx;
    @BindView(R.id.sv_content)
    NestedScrollView sv_content;
    /**
     * Employee key read from the launching intent; it is sent unchanged as the request id.
     */
    private String id;
    /**
     * Response data, null until getEmplyeeInfo succeeds; every reader checks it before use.
     */
    Employee employee ;
    List<String> personPic ,workPic;
    /**
     * Certificate image URLs, rebuilt on each successful response and used by both the certificate
     * grid and the banner.
     */
    ArrayList<String> certificatePic;
    RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.mine_icon)
            .fallback(R.drawable.mine_icon)
            .error(R.drawable.mine_icon);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_employee_detail;
    }

    @Override
    protected void initView() {
        // getStringExtra returns null when the extra is absent, and that null is then sent as the
        // request id.
        id = getIntent().getStringExtra("id");
        // These views route to onClick below, where each id has its own case.
        setOnClickListener(R.id.btn_invoke_employee
                ,R.id.ly_bdhg
                ,R.id.ly_myhls
                ,R.id.ly_tjbg
                ,R.id.ly_sfz);
        TitleBar title_bar = findViewById(R.id.title_bar);
        title_bar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
                // The share action does nothing until the employee has loaded, because
                // showShareDialogInfo returns early on null.
                showShareDialogInfo();
            }
        });
    }

    @Override
    protected void initData() {
        getEmplyeeInfo() ;
    }
    /**
     * 获取到控件里面的真实高度
     * ScrollView
     *
     * @param scrollView
     */
    public static Bitmap getBitmapByView(NestedScrollView scrollView) {
        // The bitmap height is the sum of the children's measured heights, so the full scrollable
        // content fits, not only the visible part; the view must already be laid out, since a zero
        // width or height makes Bitmap.createBitmap throw.
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // A fresh RGB_565 bitmap starts with all pixels zero, which is black, and the format
            // has no alpha, so each child gets an opaque white background before drawing to keep
            // unpainted areas from showing as black.
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // 创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        // Drawing the scroll view itself renders all children at their laid-out positions onto the
        // tall canvas.
        scrollView.draw(canvas);

        return bitmap;
    }



    public String saveImageToGallery(Bitmap bmp) {
        // The target folder is "hg" directly under the external storage root; mkdir creates only
        // that last level.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"hg";
        // 首先保存图片
        File appDir = new File(path);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The millisecond timestamp prefix gives each save its own name, e.g.
        // 1700000000000employee.jpg.
        String fileName=System.currentTimeMillis()+ "employee.jpg";
        File file = new File(appDir,  fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 60 trades image detail for a smaller file; the returned path is null if
            // writing fails.
            bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
         return     path+File.separator+fileName;
    }
    public void showShareDialogInfo() {
        // Nothing is shared before the employee has loaded, since the description below reads
        // employee.getName().
        if(employee==null){
            return;
        }
        // The capture runs here on the UI thread, before the worker thread starts, because it
        // reads the live view hierarchy.
        Bitmap bitmap = getBitmapByView(sv_content);
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();

                // Building and showing the dialog must happen on the UI thread, so the worker
                // thread posts the whole body back with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                        // The dialog gets the launcher icon as its logo and the captured page,
                        // reduced by imageZoom, as the shared picture; each listener result shows
                        // a short toast.
                        new ShareDialog.Builder(EmployeeDetailActivity.this,"").setShareTitle("\u9752\u679c\u667a\u62a4" )
                                .setShareDescription("\u62a4\u5de5"+employee.getName() )
                                .setLogo(bmp)
                                .setShareLogoBitMap(imageZoom(bitmap))
                                .setListener(new UmengShare.OnShareListener() {

                                    @Override
                                    public void onSucceed(Platform platform) {
                                        toast("\u5206\u4eab\u6210\u529f");
                                    }

                                    @Override
                                    public void onError(Platform platform, Throwable t) {
                                        toast("\u5206\u4eab\u51fa\u9519");
                                    }

                                    @Override
                                    public void onCancel(Platform platform) {
                                        toast("\u5206\u4eab\u53d6\u6d88");
                                    }
                                })
                                .show();
                    }
                });
            }
        };
        thread.start();

    }
    private  Bitmap imageZoom(Bitmap bitMap) {
        // 图片允许的最大大小，单位KB
        double maxSize = 100.00;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The size check measures the bitmap encoded as JPEG at full quality, not its raw pixel
        // memory.
        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        // 压缩后的大小，单位KB
        double mid = b.length / 1024;
        // 超过最大大小时按面积比例缩小宽高
        if (mid > maxSize) {
            // Both sides are divided by the square root of the size ratio so the area drops by
            // that ratio: a 400 KB encoding gives i = 4, sqrt 2, and a 1080 x 3000 capture becomes
            // 540 x 1500. Because b.length / 1024 is integer division, 102500 bytes gives mid =
            // 100, which is not over the limit, so the bitmap is returned unchanged.
            double i = mid / maxSize;
            bitMap = zoomImage(bitMap, bitMap.getWidth() / Math.sqrt(i),
                    bitMap.getHeight() / Math.sqrt(i));
        }
        return bitMap;
    }
    /***
     * 按指定宽高缩放图片
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        Matrix matrix = new Matrix();
        // Separate scale factors per axis, e.g. 540 / 1080 = 0.5; equal factors keep the aspect
        // ratio.
        float scaleWidth = ((float)newWidth) / width;
        float scaleHeight = ((float)newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        // createBitmap applies the matrix to the whole source with filtering on and returns a new
        // bitmap; the source is left as it was.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int)width,(int)height, matrix, true);
        return bitmap;
    }
    private void setData(){
        if(employee==null){
            return;
        }
       // listStr keeps every picture URL for the full-screen viewer, while list feeds the grid and
       // is capped at nine.
       ArrayList<String> listStr = new ArrayList<>() ;
        List<ImageInfo> list = new ArrayList<>();
        if(employee.personPicListNew!=null&&employee.personPicListNew.size()>0){
            for(TUploadpathQueryVo item : employee.personPicListNew){
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.thumbnailUrl = item.getPathFull();
                imageInfo.bigImageUrl = item.getPathFull();
                // Only the first nine pictures go into the grid, but they keep their order, so a
                // tapped grid index matches the same position in listStr: with 12 pictures,
                // tapping index 3 opens the fourth of all 12.
                if(list.size()<9){
                    list.add(imageInfo);
                }
                listStr.add(item.getPathFull());
            }
        }
        NineGridViewAdapter nineGridViewAdapter = new NineGridViewAdapter(this,list) {
            @Override
            protected void onImageItemClick(Context context, NineGridViewNew nineGridView, int index, List<ImageInfo> imageInfo) {
                super.onImageItemClick(context, nineGridView, index, imageInfo);
                // The viewer opens on the full URL list at the tapped index, not only on the nine
                // shown in the grid.
                ImageNewActivity.start(EmployeeDetailActivity.this,listStr,index,"\u4e2a\u4eba\u98ce\u91c7");
            }

            @Override
            protected ImageView generateImageView(Context context) {
                return super.generateImageView(context);
            }

            @Override
            public List<ImageInfo> getImageInfo() {
                return super.getImageInfo();
            }

            @Override
            public void setImageInfoList(List<ImageInfo> imageInfo) {
                super.setImageInfoList(imageInfo);
            }
        };
        gridview_grfc.setAdapter(nineGridViewAdapter) ;
        // Both grids allow any size here, but the lists built above never exceed nine items.
        gridview_grfc.setMaxSize(Integer.MAX_VALUE);
        gridview_grzs.setMaxSize(Integer.MAX_VALUE);
        ArrayList<String> listStr2 = new ArrayList<>();
        List<ImageInfo> list2  = new ArrayList<>();
        // Certificate URLs are used as both thumbnail and large image, with the same nine-item cap
        // and index mapping as the first grid.
        if(certificatePic!=null&&certificatePic.size()>0){
            for(String item : certificatePic){
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.thumbnailUrl = item;
                imageInfo.bigImageUrl = item;
                if(list2.size()<9){
                    list2.add(imageInfo);
                }
                listStr2.add(item);
            }
        }

        NineGridViewAdapter nineGridViewAdapter2 = new NineGridViewAdapter(this,list2) {
            @Override
            protected void onImageItemClick(Context context, NineGridViewNew nineGridView, int index, List<ImageInfo> imageInfo) {
                super.onImageItemClick(context, nineGridView, index, imageInfo);
                ImageNewActivity.start(EmployeeDetailActivity.this,listStr2,index,"\u4e2a\u4eba\u8bc1\u4e66");
            }

            @Override
            protected ImageView generateImageView(Context context) {
                return super.generateImageView(context);
            }

            @Override
            public List<ImageInfo> getImageInfo() {
                return super.getImageInfo();
            }

            @Override
            public void setImageInfoList(List<ImageInfo> imageInfo) {
                super.setImageInfoList(imageInfo);
            }
        };
        gridview_grzs.setAdapter(nineGridViewAdapter2) ;
        // Each flag is shown only when it equals the string "1"; TextUtils.equals treats a null
        // value as unequal, so a missing flag hides the view.
        if(TextUtils.equals("1",employee.getType())){
            tv_type.setVisibility( View.GONE);
            tv_workage.setVisibility( View.GONE);
        }else{
            tv_type.setVisibility( View.VISIBLE);
            tv_workage.setVisibility( View.VISIBLE);
        }
        if(TextUtils.equals("1",employee.getTjbg())){
            ly_tjbg.setVisibility(View.VISIBLE);
        }else {
            ly_tjbg.setVisibility(View.GONE);
        }
        if(TextUtils.equals("1",employee.getCert())){
            ly_sfz.setVisibility(View.VISIBLE);
        } else {
            ly_sfz.setVisibility(View.GONE);
        }
        if(TextUtils.equals("1",employee.getMyhls())){
            ly_myhls.setVisibility(View.VISIBLE);
        } else {
            ly_myhls.setVisibility(View.GONE);
        }
        if(TextUtils.equals("1",employee.getBdhg())){
            ly_bdhg.setVisibility(View.VISIBLE);
        } else {
            ly_bdhg.setVisibility(View.GONE);
        }
        // The basic block becomes INVISIBLE rather than GONE, so it keeps its space in the layout;
        // the other blocks collapse.
        if(TextUtils.equals("1",employee.getShowBasic())){
            layout_basic.setVisibility(View.VISIBLE);
        } else {
            layout_basic.setVisibility(View.INVISIBLE);
        }
        if(TextUtils.equals("1",employee.getShowPersonalStyle())){
            layout_grfc.setVisibility(View.VISIBLE);
        } else {
            layout_grfc.setVisibility(View.GONE);
        }
        if(TextUtils.equals("1",employee.getShowCert())){
            layout_rzxx.setVisibility(View.VISIBLE);
        } else {
            layout_rzxx.setVisibility(View.GONE);
        }

        // The photo is loaded into a fixed 100 x 120 size, with the same placeholder drawable
        // shown while it loads.
        Picasso.get().load(employee.getWorkPic())
                .resize(100, 120)
                .placeholder(R.drawable.mine_icon)
                .into(img_employee_icon);
        tv_name_type.setText(employee.getName());
        tv_name_type_desc.setText(employee.getEmployeeTypeDesc());
        tv_age_educational.setText("\u5b66\u5386\uff1a" + employee.getTiptopDegree());
        tv_shuxiang.setText("\u5c5e\u76f8\uff1a" + employee.getBornAnimal());
        tv_nation_native.setText("\u6c11\u65cf\uff1a" + employee.getNationId());
        tv_type.setText("\u533b\u9662:" + employee.getOrgName());
        tv_workage.setText("\u79d1\u5ba4:" + employee.getGroupName());
        tv_getLanguage.setText("\u8bed\u8a00:" + employee.getLanguage());
        // The age and work-year numbers are joined to a unit suffix by plain string concatenation.
        tv_age.setText(employee.getAge() + "\u5c81");
        tv_work_age.setText(employee.getWorkYear() + "\u5e74");
        // The native place may arrive with HTML entities escaped, so translation unescapes it
        // before RichText renders it as HTML.
        RichText.fromHtml(translation(employee.getNativePlace())).noImage(false)
                .into(tv_area);
        banner_cert.setIndicator(new CircleIndicator(this));
        banner_cert.setAdapter(new ImagePersonAdapter(certificatePic));
        // The rating is set only when present and uses intValue, so only the whole-number part is
        // shown.
        if(employee.getRateLevel()!=null){
            rb_employee.setRating(employee.getRateLevel().intValue());
        }

        // Work experience and package case are rendered together in one view, separated by a
        // newline; a missing part becomes an empty string.
        RichText.fromHtml(translation(employee.getWorkExp())+"\n"+translation(employee.getPackageCase())).noImage(false)
                .into(tv_person_advantage);
    }
    private String translation(String content){
        // Empty input and the literal text "null" both give an empty string, so the word null
        // never reaches the screen.
        if(TextUtils.isEmpty(content)||"null".equalsIgnoreCase(content)){
            return "" ;
        }
        // Replacements run in order with &amp; after &lt; and &gt;, so a double-escaped "&amp;lt;"
        // becomes "&lt;" and is not unescaped a second time.
        String result = content.replaceAll("&lt;","<")
                .replaceAll("&gt;",">")
                .replaceAll("&amp;","&")
                .replaceAll("&quot;","\"")
                .replaceAll("&copy;","\u00a9");
        return result;
    }
    /**
     * 获取护工详情
     */
    private void getEmplyeeInfo() {
        EmployeeDetailApi employeeDetailApi = new EmployeeDetailApi();
        employeeDetailApi.setId(id);
        // The progress dialog is shown before the request, and both callbacks hide it again.
        showDialog();
        EasyHttp.get(this).api(employeeDetailApi).request(new OnHttpListener<HttpData<Employee>>() {
            @Override
            public void onSucceed(HttpData<Employee> result) {
                hideDialog();
                // Stored first, because setData and the click handlers read it from the field.
                employee = result.getData();
                personPic = employee.getPersonPicList();
                // A new list is made on each response, so a repeated request does not add to old
                // certificates; a null id list leaves it empty.
                certificatePic = new ArrayList<>();
                certificatePic.clear();
                if(employee.getCertificateIdList()!=null){
                    certificatePic.addAll(employee.getCertificateIdList());
                }
                setData() ;
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                // On failure the employee stays as it was, null on the first load, so the guarded
                // actions keep doing nothing.
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // An empty "userId" preference means no login, so the login screen opens instead;
            // otherwise the next screen gets this screen's "type" extra, 0 if it was absent.
            case R.id.btn_invoke_employee:
                // 未登录时先跳转登录页
                if(TextUtils.isEmpty(SpUtil.getString("userId"))){
                    Intent intent = new Intent(this, LoginIndexActivity.class);
                    startActivity(intent);
                    ToastUtils.show("\u7528\u6237\u672a\u767b\u5f55");
                    return;
                }
                Intent intent = new Intent(this, InvoteEmployeeListActivity.class);
                intent.putExtra("type",getIntent().getIntExtra("type",0));
                startActivity(intent);
                break;
            case R.id.ly_tjbg:
                // Each proof-photo view requires a loaded employee and a non-empty value other
                // than "null" before opening the viewer at the first image.
                if(employee==null||TextUtils.isEmpty(employee.tjbgPic)||"null".equalsIgnoreCase(employee.tjbgPic)){
                    ToastUtils.show("\u65e0\u4f53\u68c0\u62a5\u544a\u7167\u7247");
                    return;
                }
               // The value is a comma-separated URL list: "a.jpg,b.jpg" gives two viewer entries,
               // and String.split drops trailing empty parts, so "a.jpg," gives one.
               String [ ]pic = employee.tjbgPic.split(",");
                ArrayList<String> listPic = new ArrayList<>();
                for(String item : pic){
                    listPic.add(item);
                }
                ImageNewActivity.start(this,listPic,0,"\u4f53\u68c0\u62a5\u544a\u7167\u7247");
                break;
            case R.id.ly_bdhg:
                if(employee==null||TextUtils.isEmpty(employee.bdhgPic)||"null".equalsIgnoreCase(employee.bdhgPic)){
                    ToastUtils.show("\u65e0\u80cc\u8c03\u5408\u683c\u7167\u7247");
                    return;
                }
                 // pic and listPic were declared in the ly_tjbg case; one switch block shares a
                 // single scope, so the later cases reuse them but must assign them first.
                 pic = employee.bdhgPic.split(",");
                 listPic = new ArrayList<>();
                for(String item : pic){
                    listPic.add(item);
                }
                ImageNewActivity.start(this,listPic,0,"\u80cc\u8c03\u5408\u683c\u7167\u7247");
                break;
            case R.id.ly_myhls:
                if(employee==null||TextUtils.isEmpty(employee.myhlsPic)||"null".equalsIgnoreCase(employee.myhlsPic)){
                    ToastUtils.show("\u65e0\u6bcd\u5a74\u62a4\u7406\u5e08\u7167\u7247");
                    return;
                }
                 pic = employee.myhlsPic.split(",");
                 listPic = new ArrayList<>();
                for(String item : pic){
                    listPic.add(item);
                }
                ImageNewActivity.start(this,listPic,0,"\u6bcd\u5a74\u62a4\u7406\u5e08\u7167\u7247");
                break;
            case R.id.ly_sfz:
                if(employee==null||TextUtils.isEmpty(employee.certPic)||"null".equalsIgnoreCase(employee.certPic)){
                    ToastUtils.show("\u65e0\u8eab\u4efd\u8bc1\u7167\u7247");
                    return;
                }
                 pic = employee.certPic.split(",");
                 listPic = new ArrayList<>();
                for(String item : pic){
                    listPic.add(item);
                }
                ImageNewActivity.start(this,listPic,0,"\u8eab\u4efd\u8bc1\u7167\u7247");
                break;
        }
    }
}
