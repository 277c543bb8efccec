/*
 * Collects a delivery address for the logged-in user and submits it with AddAddressTask. The form
 * holds a recipient name, phone, province, city and county from linked spinners, a street address
 * and a postal code. Picking a province rebuilds the city spinner from AreaDB, and the city
 * listener then rebuilds the county spinner, so each list matches the positions above it. Submit
 * checks the fields in order and shows a toast for the first missing one; only a complete form
 * starts the task. The caller gets RESULT_OK after a successful add, or RESULT_CANCELED when the
 * nav bar's return is pressed.
 */
package com.galdavio.knowbaby.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.AreaDB;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.AddAddressResult;
import com.galdavio.knowbaby.task.AddAddressTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

/**
 * 添加收货地址
 *
 */
public class AddressManagerEditActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(id = R.id.sp_province)
	private Spinner spn_province;
	@InjectView(id = R.id.spn_city)
	private Spinner spn_city;
	@InjectView(id = R.id.spn_area)
	private Spinner spn_area;
	@InjectView(click=true,id=R.id.btn_submit)
	private Button mBtn_submit;
	@InjectView(click=true,id=R.id.btn_reset)
	private Button mBtn_reset;
	@InjectView(id=R.id.ed_address)
	private EditText ed_address;
	@InjectView(id=R.id.ed_zipcode)
	private EditText ed_zipcode;
	@InjectView(id=R.id.navbar)
	private NavBar mNavBar;
	@InjectView(id=R.id.edt_name)
	private EditText edtName;
	@InjectView(id=R.id.edt_tel)
	private EditText edtTel;
	/**
	 * Names looked up from AreaDB at submit time; they stay null until the first complete submit.
	 */
	private String select_province,select_city,select_county;
	
	private String address = "",zipcode="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNavBar.setTitle("添加收货地址");
		initListener();
		initProvinceSpinner();
	}

	@Override
	public void onPreInject() {
		// The layout is set in this hook, ahead of view injection, so the @InjectView ids above
		// resolve against it.
		setContentView(R.layout.addaddress);
	}

	public void initProvinceSpinner(){
		// Each later AreaDB lookup uses a province's position in this list as its index.
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,R.layout.spinner_text , AreaDB.getProvinces());
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//下拉框样式
		spn_province.setAdapter(arrayAdapter);
	}
	
	public void initCitySpinner(){
		// The city list depends only on the selected province position, e.g. position 3 loads
		// AreaDB.getCity(3).
		int province = spn_province.getSelectedItemPosition();
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,R.layout.spinner_text , AreaDB.getCity(province));
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//下拉框样式
		spn_city.setAdapter(arrayAdapter);
	}
	
	public void initAreaSpinner(){
		int province = spn_province.getSelectedItemPosition();
		int city = spn_city.getSelectedItemPosition();
		// Both indexes come from the current selections, so this must run after the city adapter
		// is set; the city listener keeps that order.
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,R.layout.spinner_text , AreaDB.getCountys(province, city));
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//下拉框样式
		spn_area.setAdapter(arrayAdapter);
	}
	public void initListener(){
		mNavBar.registerReturn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		// A province pick rebuilds the cities, and the new city list in turn drives the listener
		// below.
		spn_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				initCitySpinner();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		spn_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				initAreaSpinner();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}

	/**
	 * Rebuilding the province adapter puts the selection back on the first entry; name and phone
	 * are left as typed.
	 */
	public void reset(){
		ed_address.setText("");
		ed_zipcode.setText("");
		initProvinceSpinner();

	}
	
	/**
	 * Reads every input once, then checks name, phone, province, city, address and zip code in
	 * that order; only the first failure is reported.
	 */
	public void doAdd(){
		String name = edtName.getText().toString();
		String tel = edtTel.getText().toString();
		address = ed_address.getText().toString();
		zipcode = ed_zipcode.getText().toString();

		int provincePos = spn_province.getSelectedItemPosition();
		int cityPos = spn_city.getSelectedItemPosition();
		int countyPos = spn_area.getSelectedItemPosition();
		
		if(Strings.isEmpty(name)){
			ToastUtil.createToast(this, "请输入收货人姓名", Toast.LENGTH_SHORT);
		}else if(Strings.isEmpty(tel)){
			ToastUtil.createToast(this, "请输入联系电话", Toast.LENGTH_SHORT);
		}else if(provincePos<1){
			ToastUtil.createToast(this, "请选择省份", Toast.LENGTH_SHORT);
		}else if(cityPos<0){
			ToastUtil.createToast(this, "请选择市", Toast.LENGTH_SHORT);
		}else if(Strings.isEmpty(address)){
			ToastUtil.createToast(this, "请输入详细地址", Toast.LENGTH_SHORT);
		}else if(Strings.isEmpty(zipcode)){
			ToastUtil.createToast(this, "请输入邮政编码", Toast.LENGTH_SHORT);
		}else{
			if(provincePos>-1&&cityPos>-1){
			select_province = AreaDB.getProvinceName(provincePos);
			select_city = AreaDB.getCityName(provincePos, cityPos);
			// A city with no counties leaves the county spinner at -1, so the county is sent as an
			// empty string instead of failing the checks.
			if(countyPos<0){
				select_county = "";
			}else {
				select_county = AreaDB.getCountyName(provincePos, cityPos, countyPos);
			}	
			}
			// Shows a progress message while the request runs; the result listener below decides
			// whether the screen closes.
			SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(this);
			proListener.setMessage("请稍候...");
			AddAddressTask task = new AddAddressTask(this, proListener, 
					new AsyncTaskResultListener<AddAddressResult>(){
						@Override
						public void onAsyncTaskFailure(Exception e) {
							// A thrown failure only shows the exception message; the form stays
							// open.
							ToastUtil.createCenterToast(AddressManagerEditActivity.this, e.getMessage(),1000);
							L.d("失败信息是1"+e.getMessage());
						}

						@Override
						public void onAsyncTaskSuccess(AddAddressResult result) {
							// Error code 0 means success: the caller gets RESULT_OK and the screen
							// closes. Any other code shows the result's error message and keeps
							// the form for another try.
							if(result.getError()==0){
								ToastUtil.createToast(AddressManagerEditActivity.this, "添加成功", Toast.LENGTH_SHORT);
								setResult(RESULT_OK);
								finish();
							}else{
								ToastUtil.createToast(AddressManagerEditActivity.this, result.getErrorMsg(), Toast.LENGTH_SHORT);
								L.d("失败信息是2"+result.getErrorMsg());
							}

						}
				
			});
		// Every value is sent as a string: the user id and the three area names are each joined to
		// "" first, and the county may be empty.
		task.execute(task.new Params(""+AppContext.getInstance().getLoginUser().getId(),name,tel,""+select_province,""+select_city,""+select_county,address,zipcode));
		}
	}
	
	@Override
	public void onClick(View view) {
		// Buttons are compared by identity with the injected fields; other views fall through with
		// no action.
		if(view == mBtn_submit){
			doAdd();
		}
		else if(view == mBtn_reset){
			reset();
		}
		 
	}

	
}
