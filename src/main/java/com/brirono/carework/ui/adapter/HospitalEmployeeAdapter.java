/*
 * Lists employees with their name and group, work years, level, star rating and work photo.
 * Tapping a row opens EmployeeDetailActivity with the employee id and the type given to the
 * constructor.
 */
package com.brirono.carework.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirono.carework.R;
import com.brirono.carework.bean.Employee;
import com.brirono.carework.ui.activity.EmployeeDetailActivity;
import com.squareup.picasso.Picasso;

public class HospitalEmployeeAdapter extends BaseQuickAdapter<Employee, BaseViewHolder> {
    /**
     * The type is never read during binding. It is only forwarded to the detail screen.
     */
    private int type;
    public HospitalEmployeeAdapter(Context context,int type) {
        super(R.layout.item_hospital_employee);
        this.type=type;
    }
    RequestOptions options  = new RequestOptions()
            .placeholder(R.drawable.mine_icon)
            .fallback(R.drawable.mine_icon)
            .error(R.drawable.mine_icon);
    @Override
    protected void convert(BaseViewHolder helper, Employee item) {
        helper.setText(R.id.tv_employee_name_type,item.getName()+"("+item.getGroupName()+")");
        helper.setText(R.id.tv_employee_workage,"经验:"+item.getWorkYear()+"年");
        helper.setText(R.id.tv_employee_level,"级别:"+item.getLevelName());
        helper.setText(R.id.tv_employee_org_name,""+item.getOrgName());
        // The organization name is set, then hidden with GONE, so it takes no space in the row.
        helper.setGone(R.id.tv_employee_org_name,true);

        RatingBar rb_employee = helper.getView(R.id.rb_employee);
        // A null rate shows zero stars. intValue drops any fraction, so a rate of 4.5 shows 4
        // stars.
        if (item.getRateLevel() != null) {
            rb_employee.setRating(item.getRateLevel().intValue());
        } else {
            rb_employee.setRating(0);
        }
        ImageView img_thumbnail = helper.getView(R.id.img_thumbnail);
        // The photo is loaded through Picasso at 100 by 120 pixels, with mine_icon as the
        // placeholder.
        Picasso.get()
                .load(item.getWorkPic())
                .resize(100,120)
                .placeholder(R.drawable.mine_icon)
                .into(img_thumbnail);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), EmployeeDetailActivity.class);
                // The id goes as a string extra under "id", and type as an int extra.
                intent.putExtra("id",""+item.getId());
                intent.putExtra("type",type);
                getContext().startActivity(intent);
            }
        });
    }
}
