/*
 * Robolectric tests that drive the Me tab of the home screen through taps, dialogs and activity
 * results, then check shown text, toasts, intent extras and stored rows. meTab logs in and
 * switches to the tab. pick answers whichever activity is waiting on an image picker with freshly
 * written PNG files. dialog returns the most recent dialog. Each test follows one screen flow from
 * start to finish: personal data and avatar, feedback with photos, certification, the help centre
 * and the service centre.
 */
package com.brirono.carework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirono.carework.ui.activity.CertActivty;
import com.brirono.carework.ui.activity.FeedbackActivity;
import com.brirono.carework.ui.activity.HomeActivity;
import com.brirono.carework.ui.activity.ImageActivity;
import com.brirono.carework.ui.activity.PersonalDataActivity;
import com.brirono.carework.ui.activity.PhotoActivity;
import com.brirono.carework.ui.activity.PlusImageActivity;
import com.brirono.carework.ui.activity.QuestionActivity;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** 我的页——个人信息和头像、意见反馈、实名认证、帮助中心 */
public class MeTabTest extends Harness {

    private HomeActivity meTab() {
        HomeActivity home = login();
        click(home, R.id.home_me);
        return home;
    }

    /** 回答图片选择器：n 张本机图片 */
    private static void pick(Activity from, int n) throws Exception {
        // The pending request intent is taken here so that the same object can be handed back to
        // receiveResult, which matches a result to its request.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            // Files are named pic0.png, pic1.png and so on in the app cache directory, so a later
            // call overwrites files from an earlier one.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A real 40x30 PNG is written so that code decoding the picked file gets a valid
                // image.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            // The first item creates the ClipData with the image/png type and later items are
            // appended, so n = 3 gives one clip with three items; with n = 0 the clip stays null
            // and the result carries no clip data.
            if (clip == null) clip = new ClipData("pics", new String[]{"image/png"}, item);
            else clip.addItem(item);
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, result);
        // Idling the main looper runs the work that onActivityResult posted before the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog dialog() {
        // Unlike OrderTest.dialog(int), this neither waits nor checks that the dialog is still
        // showing.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void personalDataNameAndAvatar() throws Exception {
        HomeActivity home = meTab();
        click(home, R.id.tv_me_name);
        PersonalDataActivity data = next(home, PersonalDataActivity.class);
        View page = data.getWindow().getDecorView();
        // The stored name and birth date must be on screen before the name is edited, or the late
        // load could overwrite the edit.
        waitUntil("the stored user", () -> shows(page, "张三") && shows(page, "1991-06-18"));
        click(data, R.id.sb_person_user_name);
        ((EditText) dialog().findViewById(R.id.et_input_message)).setText("张三丰");
        // Nothing is sent yet; the edited data is saved when the page is left with back.
        dialog().findViewById(R.id.tv_dialog_confirm).performClick();

        click(data, R.id.fl_person_data_head);
        PhotoActivity photo = next(data, PhotoActivity.class);
        // One picked image is uploaded, and the avatar view's tag then holds its URL.
        pick(photo, 1);
        View avatar = data.findViewById(R.id.img_ueser_icon);
        waitUntil("the uploaded avatar", () -> String.valueOf(avatar.getTag()).contains("/files/upload/"));
        click(data, R.id.iv_person_data_avatar);
        ImageActivity image = next(data, ImageActivity.class);
        // The full-size viewer receives exactly the URL held in the avatar's tag, passed as the
        // "url" extra.
        assertEquals(avatar.getTag(), image.getIntent().getStringExtra("url"));

        // 断网时保存失败：提示，页面留着；联网后再返回就保存
        offline();
        // While offline, back tries to save, fails with the network toast and keeps the page open.
        data.onBackPressed();
        waitUntil("the failure", () -> lastToast().equals("网络连接失败，请检查网络"));
        assertFalse(data.isFinishing());
        online();
        data.onBackPressed();
        // Right after the second back press the page is still open, because it closes only once
        // the save has answered.
        assertFalse("the page stays until saved", data.isFinishing());
        waitUntil("saved", () -> lastToast().equals("修改成功"));
        assertTrue(data.isFinishing());
        ((SmartRefreshLayout) home.findViewById(R.id.me_status_refresh)).autoRefresh();
        waitUntil("the new name on the Me tab", () -> shows(home.getWindow().getDecorView(), "张三丰"));
    }

    @Test
    public void feedbackWithPhotos() throws Exception {
        HomeActivity home = meTab();
        click(home, R.id.tv_my_facebook);
        FeedbackActivity feedback = next(home, FeedbackActivity.class);
        click(feedback, R.id.layout_select_type);
        ((ListView) dialog().findViewById(R.id.lv_select_list)).performItemClick(null, 1, 1);
        dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        type(feedback, R.id.et_feedback, "护工很好");
        click(feedback, R.id.tv_submit);
        // The missing phone number is reported on submit before any photo or network step.
        assertEquals("请填写手机号码", lastToast());

        GridView grid = feedback.findViewById(R.id.rv_pic_upload);
        // In the still-empty grid, cell 0 opens the picker.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        pick(feedback, 3);
        // Three picked images give an adapter count of four, one more than the number of images.
        assertEquals(4, grid.getAdapter().getCount());
        // Position 1 is a picked image, and tapping it opens the image viewer with delete.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        PlusImageActivity plus = next(feedback, PlusImageActivity.class);
        click(plus, R.id.tv_plus_image_delete);
        plus.onBackPressed();
        // 结果像在真机上一样经过 Parcel 传回
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivityForResult().intent, shadowOf(plus).getResultCode(), parcelled(shadowOf(plus).getResultIntent()));
        // After one deletion the count falls from 4 to 3, which is two images plus the extra cell.
        assertEquals(3, grid.getAdapter().getCount());

        type(feedback, R.id.et_phone, PATIENT_PHONE);
        click(feedback, R.id.tv_submit);
        waitUntil("sent", () -> lastToast().equals("反馈成功"));
        // The last row of the feedbacks table is the one this submit created.
        JsonObject stored = table("feedbacks").get(table("feedbacks").size() - 1);
        assertEquals("护工很好", stored.get("content").getAsString());
        assertEquals(1, stored.get("type").getAsInt());
        // Upload ids are stored as one comma-separated string, here two ids for the two remaining
        // images.
        assertEquals(2, stored.get("uploadIdList").getAsString().split(",").length);
    }

    @Test
    public void certState() {
        HomeActivity home = meTab();
        click(home, R.id.tv_cert_id);
        CertActivty cert = next(home, CertActivty.class);
        View page = cert.getWindow().getDecorView();
        // No wait is used: the certified state, ID number and "通过" are expected as soon as the
        // page opens.
        assertTrue(shows(page, "您已经实名认证"));
        assertTrue(shows(page, "320102199106180026"));
        assertTrue(shows(page, "通过"));
    }

    @Test
    public void helpCenterAnswer() {
        // This test starts HomeActivity directly, without login().
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.home_me);
        click(home, R.id.tv_help_center);
        QuestionActivity help = next(home, QuestionActivity.class);
        RecyclerView list = help.findViewById(R.id.rv_question);
        waitUntil("the questions", () -> shows(list, "预付款可以退吗？"));
        // An answer stays hidden until its question row is tapped.
        assertFalse(shows(list, "签约前取消订单"));
        // Child 1 is the second laid-out row; settle lets the expanded answer be laid out before
        // the check.
        list.getChildAt(1).performClick();
        settle();
        assertTrue(shows(list, "签约前取消订单"));
    }

    /** 客服中心：没有拨号权限时打开拨号盘，不直接拨出 */
    @Test
    public void serviceCenterDialsWithoutCallPermission() {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.home_me);
        click(home, R.id.tv_service_center);
        // After confirming, the intent that was started is checked; with no call permission it
        // must be a dial intent, not a direct call.
        dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }
}
