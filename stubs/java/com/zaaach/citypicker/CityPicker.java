// Replacement for CityPicker 2.x (com.zaaach.citypicker.CityPicker)：
// from(activity).enableAnimation(..).setLocatedCity(..).setOnPickListener(..).show() 弹出城市列表对话框；
// locateComplete(city, 132) 把新的定位结果交给正在显示的对话框（132 = 定位成功，其它 = 失败）
package com.zaaach.citypicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.LocatedCity;

import java.lang.ref.WeakReference;

public class CityPicker {

    static final String TAG = "CityPicker";

    private final WeakReference<FragmentActivity> mActivity;
    private boolean mAnimation;
    private LocatedCity mLocatedCity;
    private OnPickListener mListener;

    private CityPicker(FragmentActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public CityPicker enableAnimation(boolean enable) {
        mAnimation = enable;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity locatedCity) {
        mLocatedCity = locatedCity;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Unlike CityPicker, this does not remove an already shown picker first, so calling show twice
     * stacks two dialogs.
     */
    public void show() {
        FragmentActivity activity = mActivity.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CityPickerDialogFragment dialog = new CityPickerDialogFragment();
        dialog.setup(mLocatedCity, mListener, mAnimation);
        dialog.show(activity.getSupportFragmentManager(), TAG);
    }

    public void locateComplete(LocatedCity location, int state) {
        FragmentActivity activity = mActivity.get();
        if (activity == null) {
            return;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment instanceof CityPickerDialogFragment) {
            ((CityPickerDialogFragment) fragment).locationChanged(location, state);
        }
    }
}
