/*
 * Shows one article passed in the intent extra "detail": the title bar, title, creation time, an
 * HTML outline and the article body in two BrowserViews, plus an image banner. Banner entries come
 * from the "banner" extra, followed by one entry per comma-separated thumbnail of the article. The
 * back button only finishes the activity.
 */
package com.brirono.carework.ui.activity;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.hjq.bar.TitleBar;
import com.brirono.carework.R;
import com.brirono.carework.aop.SingleClick;
import com.brirono.carework.bean.BannerBean;
import com.brirono.carework.bean.OrgArticleBean;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.ui.adapter.ImageAdapter;
import com.brirono.carework.widget.BrowserView;
import com.tencent.smtt.sdk.WebSettings;
import com.youth.banner.Banner;

import java.util.ArrayList;

public class HospitalDetailActivity extends MyActivity {
	@BindView(R.id.tv_title)
	TextView tv_title;
	@BindView(R.id.tv_sub_title)
	BrowserView tv_sub_title;
	@BindView(R.id.tv_create_time)
	TextView tv_create_time;
	@BindView(R.id.btn_back)
	AppCompatButton btn_back;
	@BindView(R.id.webview_content)
	BrowserView webview_content;
	@BindView(R.id.title_bar)
	TitleBar title_bar;
	@BindView(R.id.banner_hospital)
	Banner banner_hospital;

	OrgArticleBean detail = null;
	ArrayList<BannerBean> banner = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_hospital_detail;
	}
	@Override
	protected void initView() {
		// May be null; every view that depends on the article is then left unset.
		detail = getIntent().getParcelableExtra("detail");
		// Settings are applied before any content is loaded, and only to webview_content;
		// tv_sub_title keeps its own settings.
		initWebview();
		if(detail!=null){
			title_bar.setTitle(detail.getFullName());
			// Html.fromHtml(...).toString() removes the markup first, so the view receives plain
			// text in place of the original tags.
			webview_content.loadDataWithBaseURL(null, Html.fromHtml(detail.getContent()).toString(), "text/html", "utf-8", null);
		}

		banner = getIntent().getParcelableArrayListExtra("banner");
		// A missing extra becomes an empty list, so thumbnails can still be appended below.
		if(banner==null){
			banner = new ArrayList<>();
		}
		if(detail!=null){
			tv_title.setText(detail.getTitle());
			tv_create_time.setText(detail.getCreateTime());
			// An empty outline or the literal string "null" in any case loads an empty page
			// instead of the outline.
			if(TextUtils.isEmpty(detail.getOutline())||"null".equalsIgnoreCase(detail.getOutline())){
				tv_sub_title.loadDataWithBaseURL(null, Html.fromHtml("").toString(), "text/html", "utf-8", null);
			}else{
				tv_sub_title.loadDataWithBaseURL(null, Html.fromHtml(detail.getOutline()).toString(), "text/html", "utf-8", null);
			}

			String thumbnail = detail.getThumbnail();
			if(!TextUtils.isEmpty(thumbnail)){
				// Example: "a.jpg,b.jpg" adds two BannerBeans after any entries passed in the
				// "banner" extra.
				String[] thumbnails = thumbnail.split(",");
				if(thumbnails!=null){
					for(String image:thumbnails){
						BannerBean item = new BannerBean();
						item.setThumbnail(image);
						banner.add(item);
					}
				}
			}
		}
		if(banner!=null){
			ImageAdapter mImageAdapter = new ImageAdapter(this,banner);
			mImageAdapter.clicked=false;
			banner_hospital.setAdapter(mImageAdapter);
		}
	}

	@Override
	protected void initData() {
		setOnClickListener(R.id.btn_back);
	}

	@SingleClick
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
		}
	}

	private void initWebview(){
		WebSettings settings = webview_content.getSettings();
		// The largest text size combined with 300% text zoom makes article text render at three
		// times its normal size.
		settings.setTextSize(WebSettings.TextSize.LARGEST);
		settings.setTextZoom(300);
		settings.setJavaScriptEnabled(false);  //文章内容不执行js
		// Wide viewport plus overview mode lays the page out at full width and zooms out to fit
		// the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// 支持缩放(适配到当前屏幕)
		settings.setSupportZoom(true);
		// 使用WebView内置的缩放组件，由浮动在窗口上的缩放控制和手势缩放控制组成
		settings.setBuiltInZoomControls(true);
		webview_content.getSettings().setAllowFileAccess(false);
		webview_content.getSettings().setSaveFormData(true);
		webview_content.getSettings().setGeolocationEnabled(true);
		webview_content.getSettings().setDomStorageEnabled(true);
		webview_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			webview_content.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webview_content.getSettings().setBlockNetworkImage(false);
		// The cookie setting is made on the process-wide CookieManager singleton.
		CookieManager mCookieManager = CookieManager.getInstance();
		mCookieManager.setAcceptCookie(true);
		settings.setJavaScriptEnabled(false);
		settings.setBlockNetworkImage(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//这里是常量5.0
			settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

	}
}
