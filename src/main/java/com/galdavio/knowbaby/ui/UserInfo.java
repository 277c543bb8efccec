/*
 * Edits the logged-in user's address, phone, email and area, then saves them through
 * UpdateUserTask. onCreate turns the stored province, city and county ids into list positions,
 * sets up the spinner listeners, then fills the province spinner. Each province pick rebuilds the
 * city list and each city pick rebuilds the county list. Saved positions are restored only while
 * the parent picks match them. On submit, the picked names are turned back into positions and then
 * AreaDB ids. On success the returned user becomes the login user and the screen closes.
 */
package com.galdavio.knowbaby.ui;

import android.annotation.SuppressLint;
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
import com.galdavio.knowbaby.bean.UpdateUserResult;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.task.UpdateUserTask;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

@SuppressLint({"NewApi", "SimpleDateFormat"})
public class UserInfo extends BaseLoginedActivity implements View.OnClickListener {

	@InjectView(id = R.id.sp_province)
	private Spinner spn_province;
	@InjectView(id = R.id.spn_city)
	private Spinner spn_city;
	@InjectView(id = R.id.spn_country)
	private Spinner spn_country;
	@InjectView(id = R.id.edt_name)
	private EditText edt_name;
	@InjectView(id = R.id.ed_address)
	private EditText ed_address;
	@InjectView(id = R.id.edit_tel)
	private EditText edit_tel;
	@InjectView(id = R.id.edit_email)
	private EditText edit_email;
	@InjectView(id = R.id.btn_submit, click = true)
	private Button mBtn_submit;
	@InjectView(id = R.id.btn_reset, click = true)
	private Button mBtn_reset;

	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;

	// Login user from AppContext. When it is null the fields stay empty and the saved indexes stay
	// at 0.
	private User mUser;

	private String phone="";
	private String address="";
	private String email="";
	
	// Names of the current spinner picks, set by the item-selected listeners and matched back to
	// positions in doUpdateUser.
	private String select_province ="";
	private String select_city ="";
	private String select_county ="";
	
	String[] provinces;
	// Positions of the saved area in the AreaDB lists, filled by getUserInfo.
	int provinceIndex = 0;
	int cityIndex = 0;
	int countyIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mUser = AppContext.getInstance().getLoginUser();

		mNavBar.setTitle("用户信息登记");
		// getUserInfo has to come first so the indexes are set before initProvinceSpinner selects
		// provinceIndex. The listeners go in before the province adapter so that the first
		// selection sets off the city and county rebuild.
		getUserInfo();
		initListener();
		initProvinceSpinner();

		
	}
	@Override
	public void onPreInject() {
		setContentView(R.layout.user_info);
		super.onPreInject();
	}
	/** 初始化 省列表 */
	public void initProvinceSpinner() {
		// Spinner positions are used as indexes into AreaDB.provincesId by getUserInfo, so the two
		// orders must match.
		provinces = AreaDB.getProvinces();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_text, provinces);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_province.setAdapter(adapter);
		spn_province.setSelection(provinceIndex);
		adapter.notifyDataSetChanged();
	}
	/** 初始化 城市列表 */
	public void initCitySpinner() {
		// The city list follows the current province. cityIndex is a position in the saved
		// province's list, so another province starts from its first city.
		int province = spn_province.getSelectedItemPosition();
		String[] citys = AreaDB.getCity(province);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_text, citys);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_city.setAdapter(adapter);
		spn_city.setSelection(province == provinceIndex ? cityIndex : 0);
		adapter.notifyDataSetChanged();
	}

	/** 初始化 地区列表 */
	public void initAreaSpinner() {
		// The saved county position is kept only when both the province and the city match the
		// saved ones. Changing just the city, for example, resets the county to the first entry.
		int province = spn_province.getSelectedItemPosition();
		int city = spn_city.getSelectedItemPosition();
		String[] countrys = AreaDB.getCountys(province, city);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_text, countrys);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_country.setAdapter(adapter);
		spn_country.setSelection(province == provinceIndex && city == cityIndex ? countyIndex : 0);
		adapter.notifyDataSetChanged();
	}

	public void initListener() {
		mNavBar.registerReturn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// A province pick rebuilds the city spinner. The new city selection then rebuilds the
		// county spinner through the city listener.
		spn_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				initCitySpinner();
				select_province = (String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		spn_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				select_city = (String) parent.getItemAtPosition(position);
				initAreaSpinner();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spn_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				select_county = (String) parent.getItemAtPosition(position);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}

	// Scans AreaDB's id tables: provincesId is flat, cityIds is per province, and countyIds is per
	// province and city. Only the innermost index is kept, so a matching city id sets cityIndex to
	// its place in the list where it was found. An id with no match leaves its index at 0.
	public void getUserInfo() {
		if (mUser != null) {
			ed_address.setText(mUser.getAddress());
			edit_tel.setText(mUser.getMobile());
			edit_email.setText(mUser.getEmail());
			
			int province = mUser.getProvince();
			int city = mUser.getCity();
			int county = mUser.getCounty();
			int[] provincesId = AreaDB.provincesId;
			// 获取省ID
			for (int i = 0; i < provincesId.length; i++) {
				if (provincesId[i] == province) {
					provinceIndex = i;
					break;
				}

			}
			// 获取市ID
			int[][] cityId = AreaDB.cityIds;
			for (int i = 0; i < cityId.length; i++) {
				for (int j = 0; j < cityId[i].length; j++) {
					if (cityId[i][j] == city) {
						cityIndex = j;
						break;
					}

				}
			}
			// 获取地区ID
			int[][][] countryIds = AreaDB.countyIds;
			for (int i = 0; i < countryIds.length; i++) {
				for (int j = 0; j < countryIds[i].length; j++) {
					for (int z = 0; z < countryIds[i][j].length; z++) {
						if (countryIds[i][j][z] == county) {
							countyIndex = z;
							break;
						}
					}
				}
			}

			spn_city.setSelection(cityIndex);
			spn_country.setSelection(countyIndex);

		}
	}

	public void initSexSpinner() {
		String[] sexs = getResources().getStringArray(R.array.arr_sex);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_text, sexs);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	// Clears the text fields and rebuilds the city list and then the province list.
	// initProvinceSpinner reselects the saved province position.
	public void reset() {
		edt_name.setText("");
		ed_address.setText("");
		edit_tel.setText("");
		edit_email.setText("");
		initSexSpinner();
		initCitySpinner();
		initProvinceSpinner();
	}

	// Checks the email, turns the picked names back into ids, then runs the task with the user id,
	// phone, email, province, city and county ids, and address, in that order.
	public void doUpdateUser() {
		SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(
				this);
		proListener.setMessage("请稍后...");
		UpdateUserTask task = new UpdateUserTask(this, proListener,
				new AsyncTaskResultListener<UpdateUserResult>() {
					@Override
					public void onAsyncTaskSuccess(UpdateUserResult updateResult) {
						// Error 0 replaces the login user with the returned user, carrying over
						// the previous login user's recommend number.
						if (updateResult.getError() == 0) {
							mUser = updateResult.getUser();
							mUser.setRecommendNo(AppContext.getInstance()
									.getLoginUser().getRecommendNo());
							AppContext.getInstance().setLoginUser(mUser);
							ToastUtil.createToast(UserInfo.this, "用户信息更新成功",
									Toast.LENGTH_SHORT);
							finish();
						} else {
							ToastUtil.createToast(UserInfo.this, "用户信息更新失败",
									Toast.LENGTH_SHORT);
							L.d("失败信息是2" + updateResult.getErrorMsg());
						}
					}

					@Override
					public void onAsyncTaskFailure(Exception e) {
						ToastUtil.createCenterToast(UserInfo.this, "用户信息更新失败",
								Toast.LENGTH_SHORT);
						L.d("失败信息是1" + e.getMessage());
					}
				});

		address = ed_address.getText().toString();
		phone = edit_tel.getText().toString();
		email = edit_email.getText().toString();
		// An empty email is accepted. A non-empty one must pass AppContext.isEmail, or the method
		// returns with a toast before the task runs.
		if (!Strings.isEmpty(email)) {
			if (!AppContext.isEmail(email)) {
				ToastUtil.createToast(this, "邮箱格式不正确.", Toast.LENGTH_SHORT);
				return;
			}
		}
		int province_p = 0;
		int city_p = 0;
		int county_p = 0;
		// A name maps to the position of its first exact match. A name with no match, such as
		// before any pick is made, leaves position 0.
		for (int i = 0; i < provinces.length; i++) {
			if (provinces[i].equals(select_province)) {
				province_p = i;
				break;
			}
		}
		// Cities are looked up under the matched province position, so a city name from another
		// province falls back to position 0.
		String[] citys = AreaDB.getCity(province_p);
		int c_length = citys.length;
		for (int i = 0; i < c_length; i++) {
			if (citys[i].equals(select_city)) {
				city_p = i;
				break;
			}
		}
		String[] countrys = AreaDB.getCountys(province_p, city_p);
		int country_length = countrys.length;
		for (int i = 0; i < country_length; i++) {
			if (countrys[i].equals(select_county)) {
				county_p = i;
				break;
			}
		}
		// A city with no counties sends "-1" as the county id. Otherwise the county id comes from
		// AreaDB for the matched positions.
		if (countrys.length == 0) {
			task.execute(task.new Params("" + AppContext.getInstance().getLoginUser().getId()
					,phone, email, "" + AreaDB.getProvinceId(province_p),
					 "" + AreaDB.getCityId(province_p, city_p), 
					"-1", address));
		}else {
		task.execute(task.new Params("" + AppContext.getInstance().getLoginUser().getId()
				,phone, email, "" + AreaDB.getProvinceId(province_p),
				 "" + AreaDB.getCityId(province_p, city_p), 
				"" + AreaDB.getCountyId(province_p, city_p, county_p), address));
		}
	}

	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		if (v == mBtn_submit) {
			doUpdateUser();

		} else if (v == mBtn_reset) {
			reset();
		}
	}
}
