/*
 * Lists patient contacts with checkboxes, using one of two row formats chosen by the type given at
 * construction. Type 2 shows the name and phone above the organization, group and bed number, and
 * hides the address; any other type shows the appointment time and the address. The modify button
 * opens the update screen with the bean and the type. The delete button calls del on the hosting
 * InvoteEmployeeListActivity, so the adapter must live inside that activity.
 */
package com.brirono.carework.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirono.carework.R;
import com.brirono.carework.bean.PatientContactBean;
import com.brirono.carework.ui.activity.InvoteEmployeeListActivity;
import com.brirono.carework.ui.activity.InvoteEmployeeUpdateActivity;
import com.brirono.carework.util.DateUtils;

public class PatientContactAdapter extends BaseQuickAdapter<PatientContactBean, BaseViewHolder> implements View.OnClickListener {

    int type;

    public PatientContactAdapter(Context context, int type) {
        super(R.layout.item_patient_contact);
        this.type = type;
    }


    @Override
    protected void convert(BaseViewHolder helper, final PatientContactBean item) {

        CheckBox cb_contact = helper.getView(R.id.cb_contact);
        // Reset from the bean on every bind because holders are recycled. No listener is attached
        // here, so taps on the box are not written back to isCheck by this code.
        cb_contact.setChecked(item.isCheck);
        if (2 == type) {
            helper.setText(R.id.tv_article_title, item.getContactName() + "  " + item.getContactPhone());
            // The organization, group and bed number are joined with no separator.
            helper.setText(R.id.tv_article_sub_title, item.getOrgName() + item.getGroupName() + item.getBedNo());
            // The address view is set in both branches so a recycled row never keeps the other
            // format's visibility.
            helper.setGone(R.id.tv_article_address, true);
        } else {
            helper.setText(R.id.tv_article_title, item.getContactName() + "     " + item.getContactPhone());
            // The appointment time is formatted with the same pattern the order list uses for
            // creation time.
            helper.setText(R.id.tv_article_sub_title, "上门时间：" + DateUtils.dateFormat(item.getAppointmentTime(), "yyyy-MM-dd HH:mm:ss"));
            helper.setText(R.id.tv_article_address, item.getContactAddress());
            helper.setGone(R.id.tv_article_address, false);
        }

        helper.getView(R.id.tv_modify_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), InvoteEmployeeUpdateActivity.class);
                // The bean travels as an Intent extra, so PatientContactBean must be Serializable
                // or Parcelable for this overload to compile.
                intent.putExtra("detail", item);
                // The type is forwarded so the update screen can tell which of the two contact
                // formats it is editing.
                intent.putExtra("type", type);
                getContext().startActivity(intent);
            }
        });
        helper.getView(R.id.tv_del_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InvoteEmployeeListActivity) getContext()).del(item.getId(),item);
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
