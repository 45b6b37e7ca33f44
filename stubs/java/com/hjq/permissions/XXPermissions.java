// Replacement for com.hjq.permissions (XXPermissions): asks the manifest's dangerous permissions through a headless fragment, only the members carework calls.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限请求：XXPermissions.with(activity).constantRequest().request(callback)
 */
public final class XXPermissions {

    private final FragmentActivity mActivity;

    private XXPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalArgumentException("XXPermissions 需要 FragmentActivity");
        }
        return new XXPermissions((FragmentActivity) activity);
    }

    /** 申请清单里声明的全部危险权限 */
    public XXPermissions constantRequest() {
        // Does nothing here. In the library this option makes the request repeat after a denial
        // until the user grants the permission or refuses it permanently; here a single denial
        // goes straight to noPermission.
        return this;
    }

    public void request(OnPermission callback) {
        List<String> permissions = getManifestDangerousPermissions(mActivity);
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // 已经全部授予
            callback.hasPermission(permissions, true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        Bundle arguments = new Bundle();
        arguments.putStringArray(PermissionFragment.PERMISSIONS, denied.toArray(new String[0]));
        arguments.putStringArrayList(PermissionFragment.ALL, new ArrayList<>(permissions));
        fragment.setArguments(arguments);
        fragment.mCallback = callback;
        mActivity.getSupportFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.class.getName())
                .commitAllowingStateLoss();
    }

    /** 跳到本应用的系统设置页（手动授权） */
    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 清单里声明的危险权限 */
    private static List<String> getManifestDangerousPermissions(Context context) {
        List<String> result = new ArrayList<>();
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return result;
            }
            for (String permission : info.requestedPermissions) {
                try {
                    PermissionInfo permissionInfo = manager.getPermissionInfo(permission, 0);
                    if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE)
                            == PermissionInfo.PROTECTION_DANGEROUS) {
                        result.add(permission);
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                    // 系统不认识的权限不申请
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // 取不到自己的包信息，当作没有危险权限
        }
        return result;
    }

    /**
     * 不可见的 Fragment：发起申请并接收 onRequestPermissionsResult
     */
    public static final class PermissionFragment extends Fragment {

        static final String PERMISSIONS = "permissions";
        static final String ALL = "all";
        private static final int REQUEST_CODE = 1024;

        OnPermission mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mCallback == null) {
                // 界面重建后回调已丢失，直接移除
                remove();
                return;
            }
            requestPermissions(getArguments().getStringArray(PERMISSIONS), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || mCallback == null) {
                return;
            }
            OnPermission callback = mCallback;
            mCallback = null;

            List<String> denied = new ArrayList<>();
            boolean quick = false;
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                    // 拒绝后系统不再弹出说明，就是被永久拒绝
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        quick = true;
                    }
                }
            }
            // 已授予 = 全部危险权限里除去这次被拒绝的
            List<String> granted = new ArrayList<>(getArguments().getStringArrayList(ALL));
            granted.removeAll(denied);
            remove();

            if (denied.isEmpty()) {
                callback.hasPermission(granted, true);
                return;
            }
            callback.noPermission(denied, quick);
            if (!granted.isEmpty()) {
                callback.hasPermission(granted, false);
            }
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
