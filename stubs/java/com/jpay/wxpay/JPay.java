// 替身 (stand-in)：微信支付封装 com.jpay.wxpay.JPay —— 微信支付（收费服务）不重建。
// toWxPay 总是回答“未支付”：参数不完整时 onPayError(3, "支付参数错误")，否则 onPayError(1, "未安装微信或微信版本过低")。
// 只有测试自己的调用 JPay.setTestResult(true) 才会让它回答 onPaySuccess()；应用代码、运行命令和任何设置都不得调用它。
// 回调在主线程异步发出。
package com.jpay.wxpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JPay {

    public static final int WXPAY_UNSUPPORT = 1;
    public static final int WXPAY_ERROR_PARAMS = 3;

    private static volatile boolean sTestPaid;
    private static JPay sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface WxPayListener {
        void onPaySuccess();

        void onPayError(int error_code, String message);

        void onPayCancel();
    }

    private JPay() {
    }

    public static synchronized JPay getIntance(Activity activity) {
        if (sInstance == null) {
            sInstance = new JPay();
        }
        return sInstance;
    }

    /** 仅供测试：true 时下一次起的 toWxPay 回答支付成功，false 恢复为“未支付”。 */
    public static void setTestResult(boolean paid) {
        sTestPaid = paid;
    }

    /** payParameters：{"appId","partnerId","prepayId","sign","nonceStr","timeStamp"} */
    public void toWxPay(String payParameters, final WxPayListener listener) {
        final boolean valid = validParameters(payParameters);
        final boolean paid = sTestPaid;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!valid) {
                    listener.onPayError(WXPAY_ERROR_PARAMS, "支付参数错误");
                } else if (paid) {
                    listener.onPaySuccess();
                } else {
                    listener.onPayError(WXPAY_UNSUPPORT, "未安装微信或微信版本过低");
                }
            }
        });
    }

    private static boolean validParameters(String payParameters) {
        try {
            JSONObject json = new JSONObject(payParameters);
            for (String key : new String[]{"appId", "partnerId", "prepayId", "sign", "nonceStr", "timeStamp"}) {
                if (TextUtils.isEmpty(json.optString(key))) {
                    return false;
                }
            }
            return true;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }
}
