/*
 * Lists the logged-in user's delivery addresses and lets one be picked and returned to the caller.
 * doGetAddress runs AddressListTask with the user's id and fills the list through AddressAdapter
 * when a result arrives. Tapping an entry saves it as JSON in shared preferences and returns it
 * under "selected_address" with RESULT_OK, while the return button gives RESULT_CANCELED. The add
 * button opens the edit screen for a result, and a RESULT_OK from it reloads the list.
 */
package com.galdavio.knowbaby.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galdavio.knowbaby.AppConfig;
import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.adapter.AddressAdapter;
import com.galdavio.knowbaby.bean.Address;
import com.galdavio.knowbaby.bean.AddressListResult;
import com.galdavio.knowbaby.task.AddressListTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.JSONUtils;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;

public class AddressManager extends BaseLoginedActivity {

    @InjectView(id = R.id.navbar)
    private NavBar navBar;

    @InjectView(id = R.id.listview)
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navBar.setTitle("我的收货地址");
        initListener();
        doGetAddress();
    }

    @Override
    public void onPreInject() {
        super.onPreInject();
        setContentView(R.layout.address_manager);
    }

    /**
     * 初始化监听事件
     */

    private void initListener() {

        // The edit screen is started with ADD_ADDRESS so onActivityResult can tell its result
        // apart and reload.
        navBar.registerAdd(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressManager.this, AddressManagerEditActivity.class);
                startActivityForResult(intent, AppConfig.RequestCode.ADD_ADDRESS);
            }
        });

        navBar.registerReturn(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AddressManager.this.setResult(Activity.RESULT_CANCELED);
                AddressManager.this.finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter; it is saved before returning so the choice is
                // kept in shared preferences.
                Address address = (Address) parent.getItemAtPosition(position);
                saveAddressToSharePref(address);
                Intent intent = getIntent();
                intent.putExtra("selected_address", address);
                AddressManager.this.setResult(Activity.RESULT_OK, intent);
                AddressManager.this.finish();

            }
        });

    }

    // 将地址存入到sp
    public void saveAddressToSharePref(Address address) {
        // A null address stores an empty string; any error while converting or saving is
        // swallowed, so the selection is still returned.
        try {
            String jsonAddress = "";
            if (address != null) {
                jsonAddress = JSONUtils.toJson(address, false);
                System.out.println("转换结果是" + jsonAddress);
            }
            AppContext.mSharePreferenceUtils.setAddressInfo(jsonAddress);
        } catch (Exception e) {
        }
    }

    private void doGetAddress() {
        // The progress listener shows a waiting message while the task runs.
        SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(this);
        proListener.setMessage("请稍候...");
        AddressListTask searchTask = new AddressListTask(this, proListener,
                new AsyncTaskResultListener<AddressListResult>() {

                    @Override
                    public void onAsyncTaskSuccess(AddressListResult result) {
                        // A null result leaves the list as it was; failures are ignored, so no
                        // error is shown.
                        if (result != null) {
                            AddressAdapter adapter = new AddressAdapter(result, AddressManager.this);
                            listView.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onAsyncTaskFailure(Exception e) {

                    }
                });

        // 查询地址
        AddressListTask.Params params = searchTask.new Params(AppContext.getInstance().getLoginUser().getId() + "",
                "1", "40");
        searchTask.execute(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add triggers a reload, and each reload sets a new adapter on the list.
        if (requestCode == AppConfig.RequestCode.ADD_ADDRESS) {
            if (resultCode == RESULT_OK) {
                doGetAddress();
            }
        }
    }



}
