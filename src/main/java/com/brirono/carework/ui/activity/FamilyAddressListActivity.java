/*
 * Lists the user's saved addresses. Tapping a row opens FamilyAddressUpdateActivity with that
 * record as the "detail" extra. The delete icon asks for confirmation and then posts a delete
 * request, and the add button opens FamilyAddressAddActivity. The first page is loaded in initData
 * and loaded again in onRestart, so changes made on the add or update screen show when the user
 * comes back.
 */
package com.brirono.carework.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.brirono.base.BaseDialog;
import com.brirono.carework.R;
import com.brirono.carework.bean.AddressResultBean;
import com.brirono.carework.common.MyActivity;
import com.brirono.carework.http.model.HttpData;
import com.brirono.carework.http.request.AddressDelApi;
import com.brirono.carework.http.request.AddressListApi;
import com.brirono.carework.ui.adapter.AddressAdapter;
import com.brirono.carework.ui.dialog.MessageDialog;
import com.brirono.carework.other.Contast;

public class FamilyAddressListActivity extends MyActivity {

    @BindView(R.id.rv_address_list)
    RecyclerView rv_address_list;

    @BindView(R.id.btn_address_add)
    View btn_address_add;

    AddressAdapter addressAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_address_list;
    }

    @Override
    protected void initView() {

        setOnClickListener(R.id.btn_address_add);
        rv_address_list.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter =new AddressAdapter(this);


        rv_address_list.setAdapter(addressAdapter);
        addressAdapter.notifyDataSetChanged();
        // The empty view is inflated with custom tip text and sized to fill the list. It shows
        // while the adapter has no rows.
        View emptyView = getLayoutInflater().inflate(R.layout.fragment_article_empty, null);
        ((TextView) emptyView.findViewById(R.id.tv_empty_tips)).setText("暂无地址信息");
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addressAdapter.setEmptyView(emptyView);
        addressAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //修改地址
                Intent intent = new Intent(FamilyAddressListActivity.this, FamilyAddressUpdateActivity.class);
                // Passes the tapped address object itself, taken from the adapter's data at that
                // position.
                intent.putExtra("detail", addressAdapter.getData().get(position));
                startActivity(intent);
            }
        });
        addressAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the delete icon is handled. Clicks on other child views do nothing.
                if(view.getId()==R.id.img_del){

                    showDelDialog(addressAdapter.getData().get(position).getId());
                }
            }
        });
    }


    /**
     * Confirm runs the delete request. Cancel only shows a toast.
     */
    private void showDelDialog(int id) {
        new MessageDialog.Builder(this)
                .setMessage("确认删除该地址？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        toast("确定了");
                        del(id);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        toast("取消了");
                    }
                })
                .show();
    }

    /**
     * The delete reply is read as an address page. When it carries records, they replace the list.
     * Otherwise the rows on screen stay as they are until the next reload.
     */
    private void del(int id) {

        AddressDelApi addressDelApi = new AddressDelApi();

        addressDelApi.id=id;

        EasyHttp.post(this)
                .api(addressDelApi)
                .request(new OnHttpListener<HttpData<AddressResultBean>>() {

                    @Override
                    public void onSucceed(HttpData<AddressResultBean> result) {
                        if(result.getData()!=null&&result.getData().records!=null){

                            addressAdapter.setNewData(result.getData().records);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });



    }

    @Override
    protected void initData() {
        // Only page 1 is requested, Contast.pageSize rows at most, and this screen has no
        // load-more.
        getAddressList(1);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //新增、修改地址返回后刷新
        getAddressList(1);
    }

    private void getAddressList(int page) {

        AddressListApi addressListApi = new AddressListApi();

        // patientId is sent as an empty string.
        addressListApi.patientId="";
        addressListApi.size=Contast.pageSize;
        addressListApi.current=page;

        EasyHttp.post(this)
                .api(addressListApi)
                .request(new OnHttpListener<HttpData<AddressResultBean>>() {

                    @Override
                    public void onSucceed(HttpData<AddressResultBean> result) {
                        // Only a non-empty reply replaces the rows. An empty reply leaves the rows
                        // already on screen.
                        if(result.getData()!=null&&result.getData().records!=null&&result.getData().records.size()>0){

                            addressAdapter.setNewData(result.getData().records);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_address_add:
                // The new address appears through the reload in onRestart when the add screen
                // closes.
                startActivity(FamilyAddressAddActivity.class);
                break;
        }
    }


}
