/*
 * Personal-center screen showing the logged-in user's contact details and address, plus the baby's
 * photo, name, sex, birthday, birth hospital, doctor and birth area. From here the user can open
 * the user, baby and password screens or replace the baby's photo. onResume re-reads both records
 * from AppContext each time the screen returns to the foreground and turns stored province, city
 * and county ids into names through AreaDB. A photo tap starts ChoosePhoto for a result, and
 * onActivityResult passes the returned file to doUploadImg, which uploads it in an async task and
 * shows the new image on success.
 */
package com.galdavio.knowbaby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.AreaDB;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.Baby;
import com.galdavio.knowbaby.bean.UploadBabyImgResult;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.common.UIHelper;
import com.galdavio.knowbaby.task.SimpleAsyncTaskProgressListener;
import com.galdavio.knowbaby.task.UploadBabyImgTask;
import com.galdavio.knowbaby.util.DateUtils;
import com.galdavio.knowbaby.util.ImageUrlUtils;
import com.galdavio.knowbaby.util.ToastUtil;
import com.galdavio.knowbaby.widget.NavBar;

import java.io.File;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.net.ImageFetcher;
import org.droidparts.task.listener.AsyncTaskResultListener;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

public class MyCenter
        extends BaseLoginedActivity
        implements View.OnClickListener
{
    
    @InjectView(click = true,id = R.id.btn_password)
    private Button btnChangePassword;
    
    @InjectView(click = true,id = R.id.btn_user)
	private Button btn_user;
	
	@InjectView(click = true,id = R.id.btn_baby)
	private Button btn_baby;
	
	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;
	
	@InjectView(click = true, id=R.id.bb_image)
	private ImageView imageView_bb_image; 
    
	@InjectView(id=R.id.txt_top)
	private TextView txtTop;
	
	@InjectView(id=R.id.bb_name)
	private TextView txtBabyName;
	
	@InjectView(id=R.id.bb_sex)
	private TextView txt_sex;	
	
	@InjectView(id=R.id.bb_birthday)
	private TextView txtBirthday;
	
	@InjectView(id=R.id.user_address)
	private TextView txt_address;	
	
	@InjectView(id=R.id.user_tel)
	private TextView txt_tel;
	
	@InjectView(id=R.id.user_email)
	private TextView txt_email;
	
	@InjectView(id=R.id.baby_address)
	private TextView txt_baby_address;
	
	@InjectView(id=R.id.txt_hosname)
	private TextView txt_hosname;
	
	@InjectView(id=R.id.txt_docname)
	private TextView txt_docname;
	
	/**
	 * Last picked photo file, set in onActivityResult before it is handed to doUploadImg.
	 */
	private File file;	
	
	private Baby mBaby;
	
	private User mUser;
	
	private ImageFetcher imageFetcher;
	
	android.app.AlertDialog selectImgDialog;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        if(AppContext.getInstance().getLoginUser().getRegType()!=0){
			//如果不是普通登录，则不能修改密码
			btnChangePassword.setVisibility(View.GONE);
		}
        initListener();
        
        // Created in onCreate because onResume, which runs after it, attaches the baby's head
        // image through this fetcher.
        imageFetcher = new ImageFetcher(this);
        
        mNavBar.setTitle("个人中心");
    }
    
	@Override
	public void onPreInject() {
		setContentView(R.layout.my_center);
        super.onPreInject();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		mUser = AppContext.getInstance().getLoginUser();
		mBaby = AppContext.getInstance().getBaby();
		
		
		// Without a baby record only txtTop is made visible, and the baby fields keep whatever
		// text they already had.
		if(mBaby !=null){
			txtTop.setVisibility(View.GONE);

			String headUrl = ImageUrlUtils.buildImageUrl(mBaby.getHeadImg());
			if (!Strings.isEmpty(headUrl)) {
				imageFetcher.attachImage(imageView_bb_image, headUrl);
			}
			
			txtBabyName.setText(mBaby.getName());
			
			
			// Sex 0 is shown as 男 and every other value as 女.
			if(mBaby.getSex() == 0){
			   txt_sex.setText("男");
			}else{
				txt_sex.setText("女");
			}
			
			if(!Strings.isEmpty(mBaby.getBirthday())){
				String time = DateUtils.toYYYYMMDDHHMM(mBaby.getBirthday())
						;
				txtBirthday.setText(time);
			}
			
			
			// The birth area ids are parsed from their toString text, so each must hold integer
			// text; anything else throws NumberFormatException out of onResume.
			int province = Integer.parseInt(mBaby.getBirthProvince().toString());
			int city = Integer.parseInt(mBaby.getBirthCity().toString());
			int county = Integer.parseInt(mBaby.getBirthCounty().toString());
			
			int[] provincesId = AreaDB.provincesId;
			// An id that matches nothing leaves the index at 0, so the first entry's name is used.
			int provinceIndex = 0;
			for (int i = 0; i < provincesId.length; i++) {
				if (provincesId[i] == province) {
					provinceIndex = i;
					break;
				}
			}
			
			int[][] cityId = AreaDB.cityIds;
			int cityIndex = 0;
			// break leaves only the inner loop, so scanning continues through later rows and
			// cityIndex ends as the column of the last match. The row is dropped and the name is
			// later read under provinceIndex; for example, a match at cityIds[2][5] gives
			// cityIndex 5.
			for (int i = 0; i < cityId.length; i++) {
				for (int j = 0; j < cityId[i].length; j++) {
					if (cityId[i][j] == city) {
						cityIndex = j;
						break;
					}
				}
			}

			int[][][] countryIds = AreaDB.countyIds;
			int countyIndex = 0;
			// Same pattern one level deeper: countyIndex becomes the position k of the last match
			// found in any province and city row.
			for (int i = 0; i < countryIds.length; i++) {
				for (int j = 0; j < countryIds[i].length; j++) {
					for (int k = 0; k < countryIds[i][j].length; k++) {
						if (countryIds[i][j][k] == county) {
							countyIndex = k;
							break;
						}
					}
				}
			}
			select_province = select_city = select_county = "";
			if(province !=0 || city !=0){
				select_province = AreaDB.getProvinceName(provinceIndex);
				select_city = AreaDB.getCityName(provinceIndex, cityIndex);
				if(county != -1){
				   select_county = AreaDB.getCountyName(provinceIndex, cityIndex, countyIndex);
				}
			}
			
			txt_hosname.setText(mBaby.getBirthHospital());
			txt_docname.setText(mBaby.getBirthDoctor());
			
			// The three names are joined with no separator, so any name left empty simply drops
			// out of the text.
			txt_baby_address.setText(select_province+select_city+select_county);
		}else{
			
			txtTop.setVisibility(View.VISIBLE);
		}
		// The user lookup repeats the baby steps on int ids read directly, with the same index
		// defaults and last-match rules.
		if(mUser !=null){

			txt_tel.setText(mUser.getMobile());
			txt_email.setText(mUser.getEmail());
			
			int province = mUser.getProvince();
			int city = mUser.getCity();
			int county = mUser.getCounty();
			
			int[] provincesId = AreaDB.provincesId;
			int provinceIndex = 0;
			for (int i = 0; i < provincesId.length; i++) {
				if (provincesId[i] == province) {
					provinceIndex = i;
					break;
				}
			}
			
			int[][] cityId = AreaDB.cityIds;
			int cityIndex = 0;
			for (int i = 0; i < cityId.length; i++) {
				for (int j = 0; j < cityId[i].length; j++) {
					if (cityId[i][j] == city) {
						cityIndex = j;
						break;
					}
				}
			}

			int[][][] countryIds = AreaDB.countyIds;
			int countyIndex = 0;
			for (int i = 0; i < countryIds.length; i++) {
				for (int j = 0; j < countryIds[i].length; j++) {
					for (int k = 0; k < countryIds[i][j].length; k++) {
						if (countryIds[i][j][k] == county) {
							countyIndex = k;
							break;
						}
					}
				}
			}
			select_province = select_city = select_county = "";
			if(province !=0 || city !=0){
				select_province = AreaDB.getProvinceName(provinceIndex);
				select_city = AreaDB.getCityName(provinceIndex, cityIndex);
				if(county != -1){
				   select_county = AreaDB.getCountyName(provinceIndex, cityIndex, countyIndex);
				}
			}
			txt_address.setText(select_province+select_city+select_county+mUser.getAddress());			
		}
	}
	
	/**
	 * These fields are shared by the baby and user lookups in onResume. Each lookup clears them
	 * first, then sets them only when its province or city is nonzero, and the county only when
	 * it is not -1.
	 */
	private String select_province = "";
	private String select_city = "";
	private String select_county = "";
	
    /**
     * 初始化每个事件监听器
     */
    public void initListener()
    {
        mNavBar.registerReturn(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				MyCenter.this.finish();
			}
		});
    }
	
	/*实现onClick方法*/
	@Override
	public void onClick(View v) {
		if(v == imageView_bb_image){
		    // The chooser opens only when UIHelper.checkBabyInfo returns true; request code 4 is
		    // the value onActivityResult checks for.
		    if(UIHelper.checkBabyInfo(this)){
			    Intent intent = new Intent(MyCenter.this, ChoosePhoto.class);
	        	startActivityForResult(intent, 4);
		    }
		}else if(v == btn_user){
			UIHelper.showOtherActivy(this, UserInfo.class);			
		}else if(v == btn_baby){
			UIHelper.showOtherActivy(this, BabyInfo.class);			
		}else if(v == btnChangePassword){
			UIHelper.showChangePassword(this);			
		}
	}

	private void doUploadImg(File file){		
		// Without a baby record there is no id to upload against, so a toast asks for the baby
		// info and no task starts.
		if(mBaby == null){
			ToastUtil.createToast(this, "请先完善宝宝信息", Toast.LENGTH_SHORT);
			
		}
		else{
			SimpleAsyncTaskProgressListener proListener;
			AsyncTaskResultListener<UploadBabyImgResult> listener;
			proListener = new SimpleAsyncTaskProgressListener(this); 
			proListener.setMessage("正在上传头像...");
			
			listener = new AsyncTaskResultListener<UploadBabyImgResult>() {
				
				@Override
				public void onAsyncTaskSuccess(UploadBabyImgResult result) {
					// Error 0 marks success: the new image name is stored on mBaby and turned into
					// a URL through ImageUrlUtils before display. Any other code shows the
					// result's errorMsg.
					if(result.getError() ==0){
						//如果上传成功，则更换imageview
						mBaby.setHeadImg(result.getHeadImg());
						String headUrl = ImageUrlUtils.buildImageUrl(mBaby.getHeadImg());		
						if (!Strings.isEmpty(headUrl)) {
							imageFetcher.attachImage(imageView_bb_image, headUrl);
						}
						ToastUtil.createToast(MyCenter.this, "上传成功", Toast.LENGTH_SHORT);
					}else{
						ToastUtil.createToast(MyCenter.this, result.getErrorMsg(), Toast.LENGTH_SHORT);						
					}
				}

				@Override
				public void onAsyncTaskFailure(Exception e) {
					// Task exceptions show their message in a centered toast with duration 1000
					// and are also logged.
					ToastUtil.createCenterToast(MyCenter.this, e.getMessage(), 1000);
					L.d("失败信息是1"+e.getMessage());
				}
				
			};
			
			UploadBabyImgTask task = new UploadBabyImgTask(this, proListener, listener);
			UploadBabyImgTask.Params params = task.new Params(mBaby.getId(), file);
			task.execute(params);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes and cancelled results are ignored. A successful result must carry
		// the chosen path under result_file, since new File throws NullPointerException on a null
		// path.
		if(requestCode == 4 && resultCode == RESULT_OK){
			String strFile = data.getStringExtra("result_file");
			file = new File(strFile);
			doUploadImg(file);
		}
	}
	
}
