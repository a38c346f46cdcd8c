/*
 * Lets the user pick a province, city and district from three linked lists loaded from the server,
 * then either hands the choice back to the caller or saves it over the network, depending on the
 * integer passed as pos_select_from. initData fetches the location tree, and paserData seeds a
 * default selection before wiring the three list click handlers. A province click fills the city
 * list and a city click fills the district list. Province and city clicks hide the save button,
 * and a district click shows it. The pos1 to pos3 names and the three ids are shared state that
 * the save paths read.
 */
package com.renrenex.florist.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.home.adapter.CityPosSelectAdapter;
import com.renrenex.florist.home.adapter.DistrictCityPosSelectAdapter;
import com.renrenex.florist.home.adapter.PosSelectAdapter;
import com.renrenex.florist.home.bean.NewPositionLocationBean;
import com.renrenex.florist.home.bean.SavePositionBean;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.logininfo.view.PopOfHintDialog;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 地址 省市区 三级联动
 */
public class PositionSelectActivity extends Activity implements View.OnClickListener {

	/**
	 * 打开本页面的来源，由 pos_select_from 传入
	 */
	int from = -1;
	/**
	 * Set only when the page is left by the back key or the title back button while from is 0. It
	 * lets the save callbacks close the page even when the network call fails or the server
	 * reports no success.
	 */
	boolean isQuit = false;//返回离开，保存结束后关闭本页

	/**
	 * Save types passed to homeSaveSelectPosition. They pick result code 1002 or 1003 and decide
	 * whether a rejected response still stores the selection locally.
	 */
	private static final String SaveType_SEEK_FAILED = "seekFailed";
	private static final String SaveType_SWITCH_POS = "switchPosition";//切换地址

	ListView pos_province_lv;
	ListView pos_city_lv;
	ListView pos_district_lv;
	private TextView position_title_province;
	private TextView position_title_city;
	private TextView position_title_district;
	private TextView pos_select_str;

	private PosSelectAdapter adapter1;
	private CityPosSelectAdapter adapter2;
	private DistrictCityPosSelectAdapter adapter3;
	private RelativeLayout loading_page_;

	/**
	 * Title
	 */
	private RelativeLayout title_left_shop;
	private TextView title_txt;
	private RelativeLayout title_right_save;

	private Gson gson;

	/**
	 * Ids and names of the current province, city and district. paserData seeds them from the
	 * first entries, each list click overwrites them, and every save path reads them.
	 */
	private int provincesId;
	private int cityId;
	private int regionsId;

	private String pos1;
	private String pos2;
	private String pos3;

	NewPositionLocationBean posLocationBean;

	/**
	 * The lists currently shown in the city and district ListViews, so the click positions in
	 * those handlers index into them.
	 */
	List<NewPositionLocationBean.DataBean.ProvincesBean.CitysBean> citys;
	private List<NewPositionLocationBean.DataBean.ProvincesBean.CitysBean.RegionsBean> regions;
	List<NewPositionLocationBean.DataBean.ProvincesBean> provinces;

	SavePositionBean savePositionBean;

	PopOfHintDialog dialog;
	String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_position_select);
		gson = new Gson();

		// Defaults to -1 when the extra is missing. Then back closes at once, and confirming a
		// save leaves the page open, because ConfigToSave handles only 0, 3 and 4.
		from = this.getIntent().getIntExtra("pos_select_from", -1);


		//初始化标题
		initTitle();
		//初始化view
		initView();
		//网络获取初始化信息
		initData();

		// Only logs the class of each activity in the application's list and changes no state.
		List<Activity> activityList = MyApplication.getInstance().getActivityList();
		for (int i = 0; i < activityList.size(); i++) {
			Activity activity = activityList.get(i);
			LogUtil.i(" ------------ activityList = " + String.valueOf(activity.getClass()));
		}

	}

	/**
	 * OkHttp callbacks run off the main thread, so each one posts back with runOnUiThread before
	 * touching views or fields.
	 */
	private void initData() {
		loading_page_.setVisibility(View.VISIBLE);
		Http.getLocationList(HttpCoreUrl.LOCATION_LIST, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				PositionSelectActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LogUtil.i(" 地址列表 失败 ");
						loading_page_.setVisibility(View.GONE);
						netGetPositionListFail();
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read on the callback thread because reading it does I/O. Only the
				// resulting string crosses to the UI thread.
				final String string = response.body().string();
				PositionSelectActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loading_page_.setVisibility(View.GONE);
						LogUtil.i(" json === 地址列表   " + string);
						// The tree is parsed only when IsSuccess accepts the response and the data
						// part is non-null; otherwise this callback only hides the overlay.
						if (IsSuccess.isSuccess(string, PositionSelectActivity.this)) {
							posLocationBean = gson.fromJson(string, NewPositionLocationBean.class);
							if (posLocationBean != null && posLocationBean.getData() != null) {
								paserData(posLocationBean);
							}
						}
					}
				});

			}
		});
	}

	/**
	 * Seeds the selection from the first province, its first city and that city's first district,
	 * so leaving with from equal to 0 saves this default if nothing was clicked. If the first
	 * province has no cities, the city and district fields keep their earlier values (0 and null
	 * on first load).
	 */
	protected void paserData(NewPositionLocationBean bean) {
		provinces = bean.getData().getProvinces();
		// An empty or missing province list is treated like a failed request: it shows a toast and
		// builds no lists.
		if (provinces == null || provinces.size() <= 0) {
			netGetPositionListFail();
			return;
		}
		provincesId = provinces.get(0).getId();
		pos1 = provinces.get(0).getName();

		NewPositionLocationBean.DataBean.ProvincesBean provincesBean = provinces.get(0);
		if (provincesBean != null && provincesBean.getCitys() != null && provincesBean.getCitys().size() > 0) {
			cityId = provincesBean.getCitys().get(0).getId();
			pos2 = provincesBean.getCitys().get(0).getName();

			regions = provincesBean.getCitys().get(0).getRegions();
			if (regions != null && regions.size() > 0) {
				regionsId = provinces.get(0).getCitys().get(0).getRegions().get(0).getId();
				pos3 = provinces.get(0).getCitys().get(0).getRegions().get(0).getName();
			}
		}
		// When neither a stored position name nor id exists, the default district becomes the
		// stored position. Otherwise the stored values are read and written back unchanged.
		if (TextUtils.isEmpty(SharedPrefHelper.getInstance().getSelectPosition()) &&
				TextUtils.isEmpty(SharedPrefHelper.getInstance().getSelectPositionID())) {
			LogUtil.i("setSelectPositionisEmpty");
			SharedPrefHelper.getInstance().setSelectPosition(pos3);
			SharedPrefHelper.getInstance().setSelectPositionID(regionsId + "");
		} else {
			String str = SharedPrefHelper.getInstance().getSelectPosition();
			String selectPositionID = SharedPrefHelper.getInstance().getSelectPositionID();
			SharedPrefHelper.getInstance().setSelectPosition(str);
			SharedPrefHelper.getInstance().setSelectPositionID(selectPositionID + "");
		}
		// The city and district adapters are created on the first province and city clicks, so
		// adapter2 and adapter3 stay null until then.
		adapter1 = new PosSelectAdapter(PositionSelectActivity.this, provinces);
		pos_province_lv.setAdapter(adapter1);
		pos_province_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter1.setSelectMap(position);
				pos1 = provinces.get(position).getName();
				provincesId = provinces.get(position).getId();
				// The district list and its title are hidden because the districts shown belong to
				// the previous province's city.
				pos_district_lv.setVisibility(View.GONE);
				position_title_city.setVisibility(View.VISIBLE);
				position_title_district.setVisibility(View.GONE);

				pos_city_lv.setVisibility(View.VISIBLE);

				/*读取城市*/
				citys = provinces.get(position).getCitys();
				for (int i = 0; i < citys.size(); i++) {
					NewPositionLocationBean.DataBean.ProvincesBean.CitysBean citysBean = citys.get(i);
					LogUtil.i(" ------------------------------  citys = " + citysBean.getName());
				}

				// After the first province click, setNewData swaps the new province's cities into
				// the same adapter and the same ListView.
				if (adapter2 == null) {
					adapter2 = new CityPosSelectAdapter(PositionSelectActivity.this, citys);
					pos_city_lv.setAdapter(adapter2);
				} else {
					adapter2.setNewData(provinces.get(position).getCitys());
				}
				// The trailing dash marks the path as incomplete. For example, province A shows
				// "A-", and later city B gives "A-B-".
				pos_select_str.setText(pos1 + "-");
				// Hidden again so a half-chosen path cannot be confirmed until a district is
				// clicked.
				title_right_save.setVisibility(View.GONE);
			}
		});

		pos_city_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter2.setSelectMap(position);
				pos2 = citys.get(position).getName();
				cityId = citys.get(position).getId();
				position_title_district.setVisibility(View.VISIBLE);
				pos_district_lv.setVisibility(View.VISIBLE);

				// regions is replaced here and read by the district handler, so district positions
				// match the visible list. The branch below always leaves adapter3 non-null before
				// its selection is cleared.
				regions = citys.get(position).getRegions();
				if (adapter3 == null) {
					adapter3 = new DistrictCityPosSelectAdapter(PositionSelectActivity.this, regions);
					pos_district_lv.setAdapter(adapter3);
				} else {
					adapter3.setNewData(regions);
				}
				pos_select_str.setText(pos1 + "-" + pos2 + "-");
				title_right_save.setVisibility(View.GONE);
				//切换城市后清空区县列表的选中状态
				adapter3.clearMap();
			}
		});


		pos_district_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only this handler shows the save button. By then, pos1 to pos3 and the three ids
				// describe one full path, for example "A-B-C".
				adapter3.setSelectMap(position);
				pos3 = regions.get(position).getName();
				regionsId = regions.get(position).getId();
				title_right_save.setVisibility(View.VISIBLE);
				pos_select_str.setText(pos1 + "-" + pos2 + "-" + pos3);
			}
		});
	}

	/**
	 * Shared by the network-failure path and the empty-province case. It only shows a toast and
	 * leaves the page open.
	 */
	private void netGetPositionListFail() {
		LogUtil.i("---------  地址没有信息 ！ ");
		Toast.makeText(this, "未获取到地址列表", Toast.LENGTH_SHORT).show();
	}

	private void initView() {
		pos_province_lv = (ListView) findViewById(R.id.pos_province_lv);
		pos_city_lv = (ListView) findViewById(R.id.pos_city_lv);
		pos_district_lv = (ListView) findViewById(R.id.pos_district_lv);
		pos_select_str = (TextView) findViewById(R.id.pos_select_str);
		position_title_province = (TextView) findViewById(R.id.position_title_province);
		position_title_city = (TextView) findViewById(R.id.position_title_city);
		position_title_district = (TextView) findViewById(R.id.position_title_district);

		loading_page_ = (RelativeLayout) findViewById(R.id.rl_loading);
	}


	private void initTitle() {
		title_left_shop = (RelativeLayout) findViewById(R.id.title_left_shop);
		title_txt = (TextView) findViewById(R.id.title_txt);
		title_right_save = (RelativeLayout) findViewById(R.id.title_right_save);

		title_txt.setText("收货地区");

		// Both title buttons route to onClick, which switches on the view id.
		title_left_shop.setOnClickListener(this);
		title_right_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_shop:
				// With from equal to 0, back saves the current selection instead of closing, and
				// isQuit makes the save callbacks close the page whatever the outcome.
				if (from == 0) {
					//网络保存当前选择的地址
					isQuit = true;
					homeSaveSelectPosition(SaveType_SEEK_FAILED);
				} else {
					finish();
				}
				break;
			case R.id.title_right_save:
				toSave();
				break;

		}
	}

	/**
	 * Asks for confirmation using only the district name. ConfigToSave runs only on OK; cancel
	 * just dismisses the dialog.
	 */
	private void toSave() {
		content = "您确认" + pos3 + "为您的收货地区吗？";
		dialog = PopOfHintDialog.newInstance(this, null, content, null,null);
		dialog.show(getFragmentManager(), "POSITION_SELECT");
		dialog.setPopDialogItemClick(new PopOfHintDialog.PopDialogItemClick() {
			@Override
			public void onOkItemClick() {
				dialog.dismiss();
				ConfigToSave();
			}

			@Override
			public void onCancleItemClick() {
				dialog.dismiss();
			}
		});

	}


	/**
	 * from picks the route. 0 saves remotely as SEEK_FAILED. 3 stores the selection locally and
	 * returns it with result code 1001, with no network call. 4 saves remotely as SWITCH_POS. Any
	 * other value does nothing.
	 */
	protected void ConfigToSave() {
		Intent intent = new Intent();
		if (from == 0) {
			//网络保存当前选择的地址
			homeSaveSelectPosition(SaveType_SEEK_FAILED);
		} else if (from == 3) {
			SharedPrefHelper.getInstance().setSelectPosition(pos3);
			SharedPrefHelper.getInstance().setSelectPositionID(regionsId + "");

			//回传到select界面显示
			intent.putExtra("SELECT_POS", pos1 + "-" + pos2 + "-" + pos3);
			intent.putExtra("SELECT_POS3", pos3);
			intent.putExtra("PROVINCESID", provincesId +"");
			intent.putExtra("CITYID", cityId +"");
			intent.putExtra("REGIONSID", regionsId +"");
			setResult(1001, intent);
			finish();
		} else if (from == 4) {
			//网络保存当前选择的地址
			homeSaveSelectPosition(SaveType_SWITCH_POS);
		}
	}

	//网络保存当前选择的地址
	private void homeSaveSelectPosition(final String saveType) {
		LogUtil.i("provincesId ====== " + provincesId);
		loading_page_.setVisibility(View.VISIBLE);
		Http.SaveShopPosition(HttpCoreUrl.COMFIG_SHOP_POSITION, "" + regionsId, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				PositionSelectActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LogUtil.i(" 保存地址 失败 ");
						loading_page_.setVisibility(View.GONE);
						if (isQuit) {
							finish();
						}
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Read off the main thread for the same reason as in initData.
				final String string = response.body().string();
				PositionSelectActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loading_page_.setVisibility(View.GONE);
						LogUtil.i(" json === 保存地址   " + string);
						if (IsSuccess.isSuccess(string, PositionSelectActivity.this)) {
							savePositionBean = gson.fromJson(string, SavePositionBean.class);
							SavePositionBean.DataBean data = savePositionBean.getData();
							if (data != null && data.isSuccess()) {
								if (saveType.equals(SaveType_SEEK_FAILED)) {
									SharedPrefHelper.getInstance().setSelectPosition(pos3);
									SharedPrefHelper.getInstance().setSelectPositionID(regionsId + "");
									SharedPrefHelper.getInstance().setProvinceId(provincesId+"");

									//回传到select界面显示
									Intent intent = new Intent();
									PositionSelectActivity.this.setResult(1002, intent);
									finish();
								} else if (saveType.equals(SaveType_SWITCH_POS)) {
									SharedPrefHelper.getInstance().setSelectPosition(pos3);
									SharedPrefHelper.getInstance().setSelectPositionID(regionsId + "");
									SharedPrefHelper.getInstance().setProvinceId(provincesId+"");

									//回传到select界面显示
									Intent intent = new Intent();
									PositionSelectActivity.this.setResult(1003, intent);
									finish();
								}

							} else if (isQuit) {
								finish();
							}
						} else {
							// When IsSuccess rejects the response, SEEK_FAILED still stores the
							// selection and returns 1002. SWITCH_POS closes without storing
							// anything or setting a result.
							if (saveType.equals(SaveType_SEEK_FAILED)) {
								SharedPrefHelper.getInstance().setSelectPosition(pos3);
								SharedPrefHelper.getInstance().setSelectPositionID(regionsId + "");
								SharedPrefHelper.getInstance().setProvinceId(provincesId+"");

								//回传到select界面显示
								Intent intent = new Intent();
								PositionSelectActivity.this.setResult(1002, intent);
								finish();
							} else if (saveType.equals(SaveType_SWITCH_POS)) {
								finish();
							}
						}
					}
				});

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key (returning true) stops the default finish. quitPager decides
		// whether to close now or after saving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			quitPager();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Applies the same rule as the title back button, so the hardware back key and the title back
	 * button behave alike.
	 */
	private void quitPager() {
		LogUtil.i(" --------------------------  =  quitPager(); " + from);
		if (from == 0) {
			//网络保存当前选择的地址
			isQuit = true;
			homeSaveSelectPosition(SaveType_SEEK_FAILED);
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i(" ------------------++++++++++++++++--  =  positionActivity onResume ");
		// Page start and end are paired across onResume and onPause under the same page name, so
		// each visit is timed.
		MobclickAgent.onPageStart("PositionSelectActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.i(" ------------------++++++++++++++++--  =  positionActivity onPause ");
		MobclickAgent.onPageEnd("PositionSelectActivity");
		MobclickAgent.onPause(this);
	}
}
