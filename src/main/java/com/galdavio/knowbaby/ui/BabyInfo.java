/*
 * Activity screen for registering a new baby or editing the logged-in user's existing one. When
 * the app context holds a baby, submit calls doUpdate; getBabyInfo prefills the form only if that
 * baby has a birthday, and then locks the birthday pickers. Otherwise submit calls doAdd with the
 * date and time picked into the shared calendar. Province, city and county spinners cascade
 * through their selection listeners, each refilling the next list from AreaDB, and the chosen
 * names are mapped back to AreaDB ids when a request is built. A successful add stores the
 * returned baby, schedules a yearly birthday alarm and closes the screen.
 */
package com.galdavio.knowbaby.ui;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.AreaDB;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.AddBabyResult;
import com.galdavio.knowbaby.bean.Baby;
import com.galdavio.knowbaby.bean.UpdateBabyResult;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.receiver.BabyBirhReceiver;
import com.galdavio.knowbaby.task.AddBabyTask;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.task.UpdateBabyTask;
import com.galdavio.knowbaby.util.DateUtils;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;

import java.util.Calendar;
import java.util.Date;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.task.listener.AsyncTaskResultListener;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

/**
 * Views injected with click = true send their clicks to onClick below.
 */
@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class BabyInfo extends BaseLoginedActivity implements
		View.OnClickListener {

	public static final String TAG = BabyInfo.class.getSimpleName();

	@InjectView(id = R.id.btn_submit, click = true)
	private Button mBtn_submit;

	@InjectView(id = R.id.btn_reset, click = true)
	private Button mBtn_reset;

	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;

	@InjectView(id = R.id.sp_sex)
	private Spinner spn_sex;

	@InjectView(id = R.id.spn_city)
	private Spinner spn_city;

	@InjectView(id = R.id.spn_country)
	private Spinner spn_country;

	@InjectView(id = R.id.sp_province)
	private Spinner spn_province;

	@InjectView(id = R.id.bt_day, click = true)
	private Button mBtn_day;

	@InjectView(id = R.id.bt_time, click = true)
	private Button mBtn_time;

	@InjectView(id = R.id.edt_name)
	private EditText edt_name;

	@InjectView(id = R.id.ed_doc_name)
	private EditText ed_doc_name;

	@InjectView(id = R.id.ed_address)
	private EditText ed_address;

	// Both come from the app context at creation; mBaby being non-null is what switches submit
	// from add to update.
	private User mUser;
	private Baby mBaby;
	// Birthday chosen for a new baby: it starts at the current time with seconds cleared, and each
	// picker listener changes only its own fields.
	private Calendar calendar;

	// Copied from the text fields at the start of every onClick, before doAdd or doUpdate read
	// them.
	private String bb_name = "";
	private String address = "";
	private String doc_name = "";

	// Names of the current spinner items, set by the selection listeners; doAdd and doUpdate turn
	// them back into positions by string comparison.
	private String select_province = "";
	private String select_city = "";
	private String select_county = "";

	// getBabyInfo runs inside initListener before initProvinceSpinner, so provinceIndex, cityIndex
	// and countyIndex are filled before the area spinners use them as their first selection.
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUser = AppContext.getInstance().getLoginUser();
		mBaby = AppContext.getInstance().getBaby();
		mNavBar.setTitle("宝宝信息登记");

		initListener();
		initProvinceSpinner();
		calendar = Calendar.getInstance();
		// Zeroing seconds makes the birthday that doAdd formats from this calendar end in whole
		// minutes.
		calendar.set(Calendar.SECOND, 0);
	}

	@Override
	public void onPreInject() {
		// The layout is set before the base pre-inject step so the views exist when the annotated
		// fields are injected.
		setContentView(R.layout.baby_info);
		super.onPreInject();

	}

	// Calendar months are zero-based, hence the +1; there is no zero padding, so the fifth of
	// February shows as year-2-5.
	private void initDate() {
		mBtn_day.setText(new StringBuilder()
				.append(calendar.get(Calendar.YEAR)).append("-")
				.append(calendar.get(Calendar.MONTH) + 1).append("-")
				.append(calendar.get(Calendar.DAY_OF_MONTH)).toString());
	}

	// 24-hour time without padding, so 9:05 shows as 9:5.
	private void initTime() {
		mBtn_time.setText(new StringBuilder()
				.append(calendar.get(Calendar.HOUR_OF_DAY)).append(":")
				.append(calendar.get(Calendar.MINUTE)).toString());
	}

	// Only year, month and day change here; the hour and minute chosen separately are kept.
	DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker datePicker, int year, int month,
				int dayOfMonth) {

			calendar.set(year, month, dayOfMonth);// 把选中的年、月、日设置到日历
			initDate();
		}
	};
	TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);
			initTime();
		}
	};

	/**
	 * ========= 省市区列表控制 ======================================== 开始
	 **/
	String[] provinces;

	// Setting the adapter fires the province listener, which rebuilds the city list and, through
	// it, the county list. provinceIndex is 0 unless getBabyInfo found a stored province.
	public void initProvinceSpinner() {
		// provinces is kept as a field because doAdd and doUpdate search it by name.
		provinces = AreaDB.getProvinces();
		ArrayAdapter<String> ProvinceAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_text, provinces);
		ProvinceAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_province.setAdapter(ProvinceAdapter);
		spn_province.setSelection(provinceIndex);
		ProvinceAdapter.notifyDataSetChanged();
	}

	// The city list depends on the current province position. cityIndex is an index within the
	// stored province's cities, so another province starts from its first city.
	public void initCitySpinner() {
		int province = spn_province.getSelectedItemPosition();
		String[] cities = AreaDB.getCity(province);
		ArrayAdapter<String> CityAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_text, cities);
		CityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_city.setAdapter(CityAdapter);
		spn_city.setSelection(province == provinceIndex ? cityIndex : 0);
		CityAdapter.notifyDataSetChanged();
	}

	// countyIndex indexes the counties of the stored province and city; another city starts from
	// its first county. The list may be empty, which doAdd and doUpdate check.
	public void initAreaSpinner() {
		int province = spn_province.getSelectedItemPosition();
		int city = spn_city.getSelectedItemPosition();
		String[] countrys = AreaDB.getCountys(province, city);
		ArrayAdapter<String> AreaAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_text, countrys);
		AreaAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_country.setAdapter(AreaAdapter);
		spn_country.setSelection(province == provinceIndex && city == cityIndex ? countyIndex : 0);
		AreaAdapter.notifyDataSetChanged();
	}

	/************************** 结束 ***********************************/
	public void initListener() {
		getBabyInfo();

		mNavBar.registerReturn(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		spn_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				initCitySpinner();
				// initCitySpinner reads the spinner position directly, so running it before
				// select_province is updated does not change the new city list.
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
				// select_city is set before the county list is rebuilt; the county listener then
				// sets select_county.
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

	private String[] times;

	// 回显已有的宝宝信息
	int provinceIndex = 0, cityIndex = 0, countyIndex = 0;

	public void getBabyInfo() {
		if (mBaby == null || Strings.isEmpty(mBaby.getBirthday()))
			return;
		edt_name.setText(mBaby.getName());
		// The stored birthday must hold a date and a time separated by a space; without the space
		// times[1] is out of range.
		times = mBaby.getBirthday().split(" ");
		mBtn_day.setText(times[0]);
		mBtn_time.setText(times[1]);
		// The pickers are locked because doUpdate sends the stored birthday, not the calendar.
		mBtn_day.setEnabled(false);
		mBtn_time.setEnabled(false);
		// Sex is stored as the spinner position, the same value doAdd and doUpdate send.
		spn_sex.setSelection(mBaby.getSex());
		if (Strings.isNotEmpty(mBaby.getBirthHospital())) {
			ed_address.setText(mBaby.getBirthHospital().toString());
		}
		if (Strings.isNotEmpty(mBaby.getBirthDoctor())) {
			ed_doc_name.setText(mBaby.getBirthDoctor().toString());
		}
		// Area fields are stored as numeric id strings and are turned into spinner positions by
		// searching AreaDB's id tables.
		int province = Integer.parseInt(mBaby.getBirthProvince().toString());
		int city = Integer.parseInt(mBaby.getBirthCity().toString());
		int county = Integer.parseInt(mBaby.getBirthCounty().toString());

		int[] proIds = AreaDB.provincesId;
		// provinceIndex becomes the position whose id matches; with no match it stays 0.
		for (int i = 0; i < proIds.length; i++) {
			if (proIds[i] == province) {
				provinceIndex = i;
				break;
			}
		}
		int[][] cityIds = AreaDB.cityIds;
		// cityIndex and countyIndex keep only the position inside their own row, because
		// initCitySpinner and initAreaSpinner index into the lists of the selected province and
		// city.
		for (int i = 0; i < cityIds.length; i++) {
			for (int j = 0; j < cityIds[i].length; j++) {
				if (cityIds[i][j] == city) {
					cityIndex = j;
					break;
				}
			}
		}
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
		// These run before the city and county adapters exist; initCitySpinner and initAreaSpinner
		// apply the indexes again once their lists are built.
		spn_city.setSelection(cityIndex);
		spn_country.setSelection(countyIndex);
		System.out.println("获取到的信息是p==" + province + "p1==" + city + "p2==" + county);
		System.out.println("p_id==" + provinceIndex + "p1_id==" + cityIndex + "p2_id=="
				+ countyIndex);
	}

	public void initSexSpinner() {
		// Called only from reset; it replaces the sex spinner's adapter with the arr_sex resource.
		String[] sexs = getResources().getStringArray(R.array.arr_sex);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_text, sexs);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_sex.setAdapter(adapter);

	}

	// 重置操作
	public void reset() {
		// The birthday buttons are cleared, but calendar keeps the last date and time picked.
		edt_name.setText("");
		ed_doc_name.setText("");
		ed_address.setText("");

		mBtn_day.setText("");
		mBtn_time.setText("");

		initSexSpinner();
		initCitySpinner();
		// Rebuilding the province spinner reselects provinceIndex, so for an existing baby the
		// stored province comes back rather than the first one, and its listener refills cities
		// and counties.
		initProvinceSpinner();
	}

	/** 添加 **/
	public void doAdd() {

		SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(
				BabyInfo.this);
		// Progress listener with a please-wait message, handed to the task along with the result
		// listener.
		proListener.setMessage("请稍后...");
		AddBabyTask task = new AddBabyTask(BabyInfo.this, proListener,
				new AsyncTaskResultListener<AddBabyResult>() {

					@Override
					public void onAsyncTaskFailure(Exception e) {
						ToastUtil.createCenterToast(BabyInfo.this, "宝宝信息添加失败",
								Toast.LENGTH_SHORT);
						L.d("失败信息是1" + e.getMessage());
					}

					@Override
					public void onAsyncTaskSuccess(AddBabyResult result) {

						// Error code 0 means success; any other value keeps the screen open and
						// logs the server message.
						if (result.getError() == 0) {
							// 获取Baby
							mBaby = result.getBaby();
							AppContext.getInstance().setBaby(mBaby);
							ToastUtil.createToast(BabyInfo.this, "宝宝信息添加成功",
									Toast.LENGTH_SHORT);
							// The alarm is set only after a successful add, from the baby the
							// server returned.
							doSetBabyBirthAlarm(mBaby);
							// 完成后当前页结束
							finish();
						} else {
							ToastUtil.createToast(BabyInfo.this, "宝宝信息添加失败",
									Toast.LENGTH_SHORT);
							L.d("失败信息是2" + result.getErrorMsg());
						}

					}

				});
		// Selected names are mapped back to positions; a name that is not found leaves its
		// position at 0.
		int sex = spn_sex.getSelectedItemPosition();
		int provinceIndex = 0;
		int cityIndex = 0;
		int countyIndex = 0;
		for (int i = 0; i < provinces.length; i++) {
			if (provinces[i].equals(select_province)) {
				provinceIndex = i;
				System.out.println("当前省Id是" + provinceIndex + select_province);
				break;
			}
		}
		// Cities are read under the resolved province and counties under the resolved city, so
		// each name is matched only within its parent.
		String[] cities = AreaDB.getCity(provinceIndex);
		int cityCount = cities.length;
		for (int i = 0; i < cityCount; i++) {
			if (cities[i].equals(select_city)) {
				cityIndex = i;
				System.out.println("当前城市Id是" + cityIndex + select_city);
				break;
			}
		}

		String[] countrys = AreaDB.getCountys(provinceIndex, cityIndex);
		int countryCount = countrys.length;
		for (int i = 0; i < countryCount; i++) {
			if (countrys[i].equals(select_county)) {
				countyIndex = i;
				System.out.println("当前区Id是" + countyIndex + countrys[i]);
				break;
			}
		}

		// A city with no counties sends -1 as the county id instead of calling getCountyId.
		if (countrys.length != 0) {
			// Fields in order: user id, name, birthday formatted from calendar, sex position,
			// province, city and county ids, hospital address and doctor name.
			task.execute(task.new Params(mUser.getId() + "", bb_name,
					DateUtils.toYYYYMMDDHHMMSS(calendar.getTimeInMillis()), sex
							+ "",
					AreaDB.getProvinceId(provinceIndex) + "", AreaDB
							.getCityId(provinceIndex, cityIndex)
							+ "", AreaDB.getCountyId(provinceIndex, cityIndex, countyIndex) + "",
					address, doc_name));

		} else {
			task.execute(task.new Params(mUser.getId() + "", bb_name,
					DateUtils.toYYYYMMDDHHMMSS(calendar.getTimeInMillis()), sex
							+ "",
					AreaDB.getProvinceId(provinceIndex) + "", AreaDB
							.getCityId(provinceIndex, cityIndex)
							+ "", "-1", address, doc_name));
		}

	}

	/** 更新 **/
	public void doUpdate() {
		// Same request as doAdd, but keyed by the baby's id instead of the user's, with the stored
		// birthday (its pickers are disabled). No birthday alarm is set on success.
		SimpleAsyncTaskProgressListener proListener = new SimpleAsyncTaskProgressListener(
				BabyInfo.this);
		proListener.setMessage("请稍后...");
		UpdateBabyTask task = new UpdateBabyTask(BabyInfo.this, proListener,
				new AsyncTaskResultListener<UpdateBabyResult>() {

					@Override
					public void onAsyncTaskFailure(Exception e) {
						// Unlike doAdd, the failure toast shows the exception message itself.
						ToastUtil.createCenterToast(BabyInfo.this, e
								.getMessage(), Toast.LENGTH_SHORT);
						L.d("失败信息是1" + e.getMessage());

					}

					@Override
					public void onAsyncTaskSuccess(UpdateBabyResult result) {
						System.out.println(result);
						if (result.getError() == 0) {
							// 获取Baby
							mBaby = result.getBaby();
							AppContext.getInstance().setBaby(mBaby);
							ToastUtil.createToast(BabyInfo.this, "宝宝信息更新成功",
									Toast.LENGTH_SHORT);
							// 完成后当前页结束
							finish();
						} else {
							ToastUtil.createToast(BabyInfo.this, "宝宝信息更新失败",
									Toast.LENGTH_SHORT);
							L.d("失败信息是2" + result.getErrorMsg());
						}

					}

				});
		// Position lookup and county fallback work exactly as in doAdd.
		int sex = spn_sex.getSelectedItemPosition();

		int provinceIndex = 0;
		int cityIndex = 0;
		int countyIndex = 0;
		for (int i = 0; i < provinces.length; i++) {
			if (provinces[i].equals(select_province)) {
				provinceIndex = i;
				System.out.println("当前省Id是" + provinceIndex + select_province);
				break;
			}
		}
		String[] cities = AreaDB.getCity(provinceIndex);
		int cityCount = cities.length;
		for (int i = 0; i < cityCount; i++) {
			if (cities[i].equals(select_city)) {
				cityIndex = i;
				System.out.println("当前城市Id是" + cityIndex + select_city);
				break;
			}
		}

		String[] countrys = AreaDB.getCountys(provinceIndex, cityIndex);
		int countryCount = countrys.length;
		for (int i = 0; i < countryCount; i++) {
			if (countrys[i].equals(select_county)) {
				countyIndex = i;
				System.out.println("当前区Id是" + countyIndex + countrys[i]);
				break;
			}
		}
		
		if (countrys.length != 0) {
			// mBaby is non-null here, since onClick calls doUpdate only in that case.
			task.execute(task.new Params(mBaby.getId() + "", bb_name,
					mBaby.getBirthday(), sex
							+ "",
					AreaDB.getProvinceId(provinceIndex) + "", AreaDB
							.getCityId(provinceIndex, cityIndex)
							+ "", AreaDB.getCountyId(provinceIndex, cityIndex, countyIndex) + "",
					address, doc_name));

		} else {
			task.execute(task.new Params(mBaby.getId() + "", bb_name,
					mBaby.getBirthday(), sex
							+ "",
					AreaDB.getProvinceId(provinceIndex) + "", AreaDB
							.getCityId(provinceIndex, cityIndex)
							+ "", "-1", address, doc_name));
		}
		
		
		
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		bb_name = edt_name.getText().toString();
		address = ed_address.getText().toString();
		doc_name = ed_doc_name.getText().toString();
		// The text fields above are read on every click, including the picker and reset buttons.
		if (v == mBtn_submit) {
			if (Strings.isEmpty(bb_name)) {
				ToastUtil.createToast(BabyInfo.this, "请填写宝宝姓名",
						Toast.LENGTH_SHORT);
				return;

			}

			// The birthday check applies only to a new baby; an update sends the stored birthday.
			if (mBaby == null && Strings.isEmpty(mBtn_day.getText().toString())) {
				ToastUtil.createToast(BabyInfo.this, "请填写宝宝生日",
						Toast.LENGTH_SHORT);
				return;
			}
			// 进行添加或更新
			if (mBaby != null) {
				doUpdate();
			} else {
				doAdd();
			}
		} else if (v == mBtn_reset) {
			reset();
		} else if (v == mBtn_day) {

			// The dialog opens at the calendar's current values and writes back through
			// dateListener.
			DatePickerDialog dpd = new DatePickerDialog(this, dateListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			dpd.show();// 让日期选择框显示
		} else if (v == mBtn_time) {
			// The last argument opens the picker in 24-hour mode, matching initTime.
			TimePickerDialog dpd = new TimePickerDialog(this, timeListener,
					calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE), true);
			dpd.show();// 让时间选择框显示
		}

	}

	public void doSetBabyBirthAlarm(Baby baby) {
		// 设置宝宝周岁提醒 每年
		Intent intent = new Intent(this, BabyBirhReceiver.class);
		// The baby travels as an intent extra to the receiver when the alarm fires.
		intent.putExtra("baby_info", baby);
		// Request code
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 100001,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// The fixed request code with FLAG_UPDATE_CURRENT means a later call updates the same
		// pending intent's extras instead of adding a second one.
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Only month and day of the birthday are used; the birth year is ignored.
		int month = Integer.parseInt(DateUtils.toMM(baby.getBirthday()));
		int date = Integer.parseInt(DateUtils.toDD(baby.getBirthday()));

		int curYear = Integer.parseInt(DateUtils.getCurrentYear());
		String alarmString = curYear + "-" + month + "-" + date + " "
				+ "10:00:00";
		// Example: birthday month 3 day 15 in current year Y gives Y-3-15 10:00:00; if that moment
		// has passed it moves to (Y+1)-3-15 10:00:00.
		if (DateUtils.toDate(alarmString).before(new Date())) {
			alarmString = (curYear + 1) + "-" + month + "-" + date + " "
					+ "10:00:00";
		}
		long startTime = DateUtils.toDate(alarmString).getTime();
		Log.i(TAG, "宝宝生日时间：" + alarmString);
		// Wakes the device at the first time, then repeats every 365 days.
		am.setRepeating(AlarmManager.RTC_WAKEUP, startTime,
				AlarmManager.INTERVAL_DAY * 365, pendingIntent);
		// Records in the app context that the birthday alarm has been set.
		AppContext.getInstance().setBabyBirth(true);

	}
}
