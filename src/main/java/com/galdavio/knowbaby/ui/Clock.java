/*
 * Lists the stored reminders ordered by time and keeps them in step with system alarms. Adding
 * goes through AddAlert: the returned Alert is saved by AlertEntityManager, scheduled with
 * AlarmManager, and then the list is reloaded. A long press asks for confirmation, then cancels
 * the matching alarm, deletes the record and reloads the list. The request code built from the
 * alert's time is what lets the cancel find the alarm that was set earlier.
 */
package com.galdavio.knowbaby.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.adapter.AlertItemAdapter;
import com.galdavio.knowbaby.bean.Alert;
import com.galdavio.knowbaby.persist.AlertEntityManager;
import com.galdavio.knowbaby.receiver.AlarmReceiver;
import com.galdavio.knowbaby.widget.NavBar;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class Clock extends BaseActivity implements AdapterView.OnItemLongClickListener {
	private List<Alert> list;
	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;
	@InjectView(id = R.id.listview)
	private ListView listView;
	@InjectView(id = R.id.empty_view)
	private ImageView emptyView;
	private AlarmManager am;
	private AlertEntityManager alertEntityManager;
	private AlertItemAdapter adapter;
	/**
	 * 添加
	 */
	final int REQUEST_CODE_ADD = 1;
	private UMSocialService controller = UMServiceFactory
			.getUMSocialService("know_baby", RequestType.SOCIAL);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNavBar.setTitle("宝宝生物钟");
		am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		alertEntityManager = new AlertEntityManager(this);
		initListView();
		initListener();
	}

	@Override
	public void onPreInject() {
		setContentView(R.layout.clock);
	}

	/**
	 *@category 界面事件
	 */
	private void initListener() {
		mNavBar.registerReturn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 跳转到添加提醒页面
		mNavBar.registerAdd(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Clock.this, AddAlert.class);
				startActivityForResult(intent, REQUEST_CODE_ADD);
			}
		});
		listView.setOnItemLongClickListener(this);
	}

	/**
	 *@category 显示list
	 */
	private void initListView() {
		// The list is rebuilt from storage with a fresh adapter after each add or delete, and the
		// empty view shows when there are no reminders.
		list = alertEntityManager.readAll(alertEntityManager.select().orderBy(
				"time", true));
		adapter = new AlertItemAdapter(Clock.this, list);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
	}

	/**
	 *@category 新增一项提醒
	 * @param alert
	 */
	private void setAlarm(Alert alert) {
		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.putExtra("alarm_alert", alert);
		// The request code is the alert time cast to int, so alerts whose times truncate to the
		// same int share one PendingIntent slot.
		PendingIntent pi = PendingIntent.getBroadcast(this,
				(int) alert.getTime(), intent, 0);
		// Type 0 fires once at the alert time; any other type repeats every day from that time.
		// Both kinds wake the device.
		if (alert.getType() == 0) {
			am.set(AlarmManager.RTC_WAKEUP, alert.getTime(), pi);
		} else {
			am.setRepeating(AlarmManager.RTC_WAKEUP, alert.getTime(),
					AlarmManager.INTERVAL_DAY, pi);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from AddAlert carries an alert under add.alert; any other code,
		// or a cancel, changes nothing.
		switch (requestCode) {
		case REQUEST_CODE_ADD:
			if (resultCode == RESULT_OK) {
				Alert alert = (Alert) data.getSerializableExtra("add.alert");
				alertEntityManager.create(alert);
				setAlarm(alert);
				initListView();
			}
			break;

		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		boolean consumed = true;
		Alert alert = (Alert) parent.getItemAtPosition(position);
		if (alert != null) {
			final AlertDialog dialog = new AlertDialog(this);
			dialog.setTitle("删除提醒");
			dialog.setMessage("\"" + alert.getMsg() + "\"\n将被删除！");
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.registerButton1("确定", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					L.d("onItemLongClick");
					Intent intent = new Intent(Clock.this,
							AlarmReceiver.class);
							// The alarm is matched by the same receiver class and request code
							// that setAlarm used, and the extras are not part of that match.
							intent.putExtra("alarm_alert", alert);
					PendingIntent pi = PendingIntent.getBroadcast(Clock.this,
							(int) alert.getTime(), intent, 0);
					am.cancel(pi);
					// The record is removed by id only after its alarm is cancelled, and then the
					// list is reloaded from storage.
					alertEntityManager.delete(alert.id);
					initListView();
					dialog.dismiss();
				}
			});
			dialog.registerButton2("取消", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} else {
			// Returning false for a row with no item lets the long press fall through.
			consumed = false;
		}
		return consumed;
	}
}
