// Replacement for CityPicker 2.x (com.zaaach.citypicker.CityPickerDialogFragment)：全屏城市列表（代码生成，不用资源）。
// 顶部“取消”，“当前定位”一行（定位失败时点击重新定位 → onLocate），下面是常用城市列表。
package com.zaaach.citypicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CityPickerDialogFragment extends DialogFragment {

    // 城市名、省份、高德 citycode（电话区号）
    private static final String[][] CITIES = {
            {"北京市", "北京市", "010"}, {"上海市", "上海市", "021"}, {"天津市", "天津市", "022"}, {"重庆市", "重庆市", "023"},
            {"广州市", "广东省", "020"}, {"深圳市", "广东省", "0755"}, {"杭州市", "浙江省", "0571"}, {"南京市", "江苏省", "025"},
            {"苏州市", "江苏省", "0512"}, {"武汉市", "湖北省", "027"}, {"成都市", "四川省", "028"}, {"西安市", "陕西省", "029"},
            {"沈阳市", "辽宁省", "024"}, {"长沙市", "湖南省", "0731"}, {"郑州市", "河南省", "0371"}, {"济南市", "山东省", "0531"},
            {"青岛市", "山东省", "0532"}, {"合肥市", "安徽省", "0551"}, {"福州市", "福建省", "0591"}, {"厦门市", "福建省", "0592"},
            {"南昌市", "江西省", "0791"}, {"昆明市", "云南省", "0871"}, {"贵阳市", "贵州省", "0851"}, {"南宁市", "广西壮族自治区", "0771"},
            {"海口市", "海南省", "0898"}, {"石家庄市", "河北省", "0311"}, {"太原市", "山西省", "0351"}, {"呼和浩特市", "内蒙古自治区", "0471"},
            {"长春市", "吉林省", "0431"}, {"哈尔滨市", "黑龙江省", "0451"}, {"兰州市", "甘肃省", "0931"}, {"西宁市", "青海省", "0971"},
            {"银川市", "宁夏回族自治区", "0951"}, {"乌鲁木齐市", "新疆维吾尔自治区", "0991"}, {"拉萨市", "西藏自治区", "0891"}};

    private LocatedCity mLocatedCity;
    private OnPickListener mListener;
    private boolean mAnimation;
    private boolean mLocating;
    private TextView mLocatedView;

    public CityPickerDialogFragment() {
    }

    void setup(LocatedCity locatedCity, OnPickListener listener, boolean animation) {
        mLocatedCity = locatedCity;
        mListener = listener;
        mAnimation = animation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mListener == null) {
            // 重建后监听已丢失，直接关闭
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(inflater.getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#1DB98A"));
        TextView title = text("选择城市", Color.WHITE, padding);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        TextView cancel = text("取消", Color.WHITE, padding);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });

        mLocatedView = text("", Color.parseColor("#333333"), padding);
        root.addView(mLocatedView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        showLocated();
        mLocatedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasLocation()) {
                    pick(0, mLocatedCity);
                } else if (!mLocating && mListener != null) {
                    mLocating = true;
                    showLocated();
                    mListener.onLocate();
                }
            }
        });

        final List<City> cities = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String[] item : CITIES) {
            cities.add(new City(item[0], item[1], item[2]));
            names.add(item[0]);
        }
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(position + 1, cities.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (mAnimation) {
                // Uses the platform's input-method window animation; the library applies its own
                // picker animation style, which callers can override.
                window.setWindowAnimations(android.R.style.Animation_InputMethod);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    /** 定位结果：132 成功，其它失败 */
    void locationChanged(LocatedCity location, int state) {
        mLocating = false;
        mLocatedCity = state == 132 ? location : null;
        showLocated();
    }

    private boolean hasLocation() {
        return mLocatedCity != null && mLocatedCity.getName() != null && mLocatedCity.getName().length() > 0;
    }

    private void showLocated() {
        if (mLocatedView == null) {
            return;
        }
        if (mLocating) {
            mLocatedView.setText("正在定位...");
        } else if (hasLocation()) {
            mLocatedView.setText("当前定位：" + mLocatedCity.getName());
        } else {
            mLocatedView.setText("定位失败，点击重新定位");
        }
    }

    private void pick(int position, City city) {
        dismissAllowingStateLoss();
        if (mListener != null) {
            mListener.onPick(position, city);
        }
    }

    private TextView text(String text, int color, int padding) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }
}
