/*
 * Splash activity that, once external storage write access is granted, saves screen size and
 * session state, then either opens the main index screen or first shows a randomly chosen
 * full-screen advert with a countdown. Startup runs onCreate → loadPermission → (request and
 * re-check) → setUI. setUI filters the cached adverts into NewscreenList and wires the advert
 * views, then schedules runnable. runnable builds the shared intent that the countdown, the close
 * button and the no-advert path all start later. All timing goes through one Handler, whose
 * pending posts are dropped in onDestroy.
 */
package com.jallatix.yiwukan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.luoyigo.yiwukan.R;
import com.jallatix.activity.QuitApp;
import com.jallatix.activity.TopTenStore;
import com.jallatix.balance.BuyerBalance;
import com.jallatix.creditpayment.Views.DefaultToast;
import com.jallatix.db.screen_advert;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.index.YouXuanGouProListAct;
import com.jallatix.jupianyi.JuPianYiFragmentActivity;
import com.jallatix.laobanniang.LaoBanNiangActivity;
import com.jallatix.newserach.NewGoodsSerachActivity;
import com.jallatix.recharge.RechargeMobileActivity;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.FileUtil;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.UpdateTool;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;
import com.jallatix.vegetables.activitys.BuyVegetablesActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class IndexPage extends Activity {
	Intent intent;
	/**
	 * Base address used only by setStartScreen, getStartScreen and the downloads they trigger.
	 */
	final String ServerUrl = "http://203.0.113.12:15221/";
	/**
	 * Fixed when the activity is constructed; getImgScreenFull parses it with Integer.valueOf and
	 * compares it with the starttime/endtime columns, so the query only succeeds if it is all
	 * digits.
	 */
	final String screen_date = MyString.toDateFormat();
	/**
	 * JSON list of adverts written by setStartScreen and read back by it and by getStartScreen.
	 */
	final String screen_path = Environment.getExternalStorageDirectory()
			+ "/luoyigo/uploadDir/screen/json.cache";
	SharedPreferences sp;
	SharedPreferences.Editor spEditor;

	/**
	 * Created during construction on the main thread, so every runnable posted here runs on the UI
	 * thread and may touch views.
	 */
	Handler handler = new Handler();
	boolean finishFlag = false;
	int address = 0;
	/**
	 * Runs about 600 ms after setUI (500 ms, then 100 ms) and chooses between advert and direct
	 * entry; it also creates intent, which every later navigation to the main screen reuses.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			intent = new Intent(IndexPage.this, MainIndexActivity.class);
			spEditor.putString("shichang_id", getString(R.string.shichang_id));
			spEditor.apply();
			if (User.uuid.equals("")) {
				intent.putExtra("isFirst", 1);
			}


				// Math.random() is in [0,1), so the cast gives 0..size-1; with 3 adverts and 0.7
				// the product 2.1 gives index 2.
				if (NewscreenList.size() > 0) {
					int num = (int) (Math.random() * NewscreenList.size());
					setALLADvert(NewscreenList.get(num));
				} else {
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}

		}

	};
	// 闪屏广告参数
	List<screen_advert> screenAdList;
	List<String> screenList;
	/**
	 * Holds only adverts inside their date window whose image is already in the local screen
	 * cache; getImgScreenFull fills it before runnable reads it.
	 */
	List<screen_advert> NewscreenList = new ArrayList<screen_advert>();
	ImageOptions imageOptions;
	RelativeLayout show_srceen_ad_layout;
	ImageView show_srceen_ad_img;
	/**
	 * Advert currently shown; set only in setALLADvert and read by the image click handler.
	 */
	screen_advert sa;
	TextView showtime;
	/**
	 * Seconds of countdown; also the first label value, set in setFullAD.
	 */
	int showcount = 3;
	LinearLayout show_srceen_ad_close;
	DbManager db;

	/**
	 * Each tick shows showcount and then decrements it; starting from 3, the label reads 3, 2, 1
	 * one second apart, and at 0 the main screen opens 100 ms later. It relies on intent having
	 * been set by runnable.
	 */
	private Runnable toShowTime = new Runnable() {
		public void run() {
			showtime.setText(String.valueOf(showcount));
			showcount--;
			if (showcount < 1) {
				handler.postDelayed(new Runnable() {
					public void run() {
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				}, 100);

			} else {
				handler.postDelayed(toShowTime, 1000);
			}
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;
	private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;

	/**
	 * Only setup that needs no permission happens here; the splash logic waits for loadPermission
	 * because setUI reads and writes external storage.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indexpage_webview);
		String cachDir=Environment.getExternalStorageDirectory()+"/luoyigo/ImageCache";
		FileUtil.createDir(new File(cachDir));
		StatService.start(this);
		// The splash background is both placeholder and fallback, so a missing advert file still
		// shows the normal splash image.
		imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.index_bg)
				.setFailureDrawableId(R.drawable.index_bg).build();
		sp = getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE);
		spEditor =sp.edit();
		loadPermission();
	}

    /**
     * 设置ui
     */
	private void setUI(){
		// Screen size goes into prefs with commit, which writes synchronously, so the values are
		// stored before startup continues.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		spEditor.putInt("disWidth", dm.widthPixels);
		spEditor.putInt("disHeight", dm.heightPixels);
		spEditor.commit();
		boolean isFirstRun = sp.getBoolean("isFirstRun", true);
		String versionId = sp.getString("versionId", "");
		String newVersionId = UpdateTool.getVerName(IndexPage.this);
		// A stored version name that differs from the one UpdateTool reports runs QuitApp.quit
		// with these prefs; with nothing stored, the empty default is what gets compared.
		if (!versionId.equals(newVersionId)) {
			QuitApp quit = new QuitApp(IndexPage.this, sp);
			quit.quit();
		}
		// Restores the user from prefs only when the stored state says not logged out and no user
		// is loaded in memory yet.
		if (!sp.getBoolean("logoutFlag", true) && User.uuid.length() == 0) {
			User.setUserBySp(sp);
		}
		address = getIntent().getIntExtra("address", 0);

		// Deletes the image cache only on a first run with a network connection; clearFile does
		// the work on a background thread.
		if (MyIo.isConnect(this) && isFirstRun) {
			clearFile();
		}
		getImgScreenFull();
		setFullAD();
		// setFullAD must have found the views before runnable can call setALLADvert, which is why
		// the delayed post comes last.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				handler.postDelayed(runnable, 100);
			}
		}, 500);

	}
	
	
	/**
	 * 加载sd的闪屏广告图片
	 */
	private void getImgScreenFull() {
		// Joins two sources: names found in the screenCache folder and rows in screenimg.db where
		// starttime <= today <= endtime. A failed query, such as a non-numeric screen_date, yields
		// no adverts instead of a crash.
		screenList = Fchlutils.getImagPath(Fchlutils.SDPATH + "luoyigo/screenCache/", new ArrayList<String>());
		db = initXutils.initDB("screenimg.db");
		try {
			screenAdList = db.selector(screen_advert.class).where("starttime", "<=", Integer.valueOf(screen_date))
					.and(WhereBuilder.b("endtime", ">=", Integer.valueOf(screen_date))).findAll();
		} catch (Exception e) {
			screenAdList = new ArrayList<screen_advert>();
		}
		// findAll may return null when no row matches, hence the guard.
		if (screenAdList != null) {
			for (int i = 0; i < screenAdList.size(); i++) {
				String imgurl = screenAdList.get(i).getImg();
				Logger.getLogger(getClass()).d("getImgScreenFull-screenAdList-imgurl = %s", imgurl);
				// An advert is kept if its image URL contains any cached entry; the break stops at
				// the first match, so each advert is added at most once.
				for (int j = 0; j < screenList.size(); j++) {
					if (imgurl.contains(screenList.get(j))) {
						NewscreenList.add(screenAdList.get(i));
						break;
				}
			}
				Logger.getLogger(getClass()).d("getImgScreenFull-screenAdList-imgurl = %s", imgurl);
		}
		}
	}

	/**
	 * 加闪屏广告
	 */
	@Deprecated
	//注明弃用
	private void setStartScreen() {
		try {
			// If today's list is saved and its images are not yet marked fetched, missing images
			// are downloaded from the saved file and screen_time_ok is set. Otherwise (a new day,
			// or already marked), the list is fetched again on a background thread, saved with
			// today's date and ok reset to false, and missing images are downloaded.
			boolean isok = sp.getBoolean("screen_time_ok", false);
			String Date = sp.getString("screen_time", "");
			final String apiString = ServerUrl + "start_screen_img_list.htm";
			Logger.getLogger(getClass()).d("screen_date-%s",screen_date+",,,"+Date+"--"+isok);
			if (Date.equals(screen_date) && !isok) {
				String content = FileUtil.readFile(new File(screen_path));
				JSONArray arr = new JSONArray(content);
				for (int i = 0; i < arr.length(); i++) {
					String img1920 = arr.getJSONObject(i).getString("img1920");
					// Each image is saved as its server path plus .cach under the luoyigo folder;
					// files that already exist are not fetched again.
					final String path = Environment.getExternalStorageDirectory() + "/luoyigo/" + img1920 + ".cach";
					if (!MyIo.isFileExistByFile(path))
						loadScreenIMG(ServerUrl + img1920, path);
				}
				spEditor.putBoolean("screen_time_ok", true);
				spEditor.commit();
			} else {
				// 缓存到本地
				new Thread(new Runnable() {
					@Override
					public void run() {
						String resString = MyIo.HttpGet(apiString);
						try {
							if (FileUtil.write(screen_path, resString)) {
								spEditor.putString("screen_time", screen_date);
								spEditor.putBoolean("screen_time_ok",false);
								spEditor.commit();
							}
							JSONArray arr = new JSONArray(resString);
							for (int i = 0; i < arr.length(); i++) {
								String img1920 = arr.getJSONObject(i).getString("img1920");
								String path = Environment.getExternalStorageDirectory() + "/luoyigo/" + img1920 + ".cach";
								if (!MyIo.isFileExistByFile(path))
									loadScreenIMG(ServerUrl + img1920, path);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取sd卡闪屏
	 */
	@Deprecated
	private void getStartScreen() {
		// An empty or missing cache clears the saved date and flag, so the next setStartScreen
		// call takes the fetch branch.
		String content = FileUtil.readFile(new File(screen_path));
		if (content == null || content.length() < 1) {
			spEditor.putString("screen_time", "");
			spEditor.putBoolean("screen_time_ok",false);
			spEditor.commit();
		} else {
			try {
				JSONArray arr = new JSONArray(content);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject js = arr.getJSONObject(i);
					String timeStart = js.getString("timeStart");
					String timeEnd = js.getString("timeEnd");
					String img1920 = js.getString("img1920");

					// Removing the dashes turns dashed dates into digit strings that compare as
					// numbers in date order, provided all three use the same layout.
					long t1 = Long.valueOf(timeStart.replaceAll("-", ""));
					long t2 = Long.valueOf(timeEnd.replaceAll("-", ""));
					long t3 = Long.valueOf(screen_date.replaceAll("-", ""));
					String path = Environment.getExternalStorageDirectory()+"/"+"luoyigo"+"/"+img1920+".cach";
					Logger.getLogger(getClass()).d("time-start-%s", t3);
					// The download happens before the range test, so every entry up to and
					// including the first one covering today is fetched; the loop stops at that
					// entry.
					if (!MyIo.isFileExistByFile(path))
						loadScreenIMG(ServerUrl + img1920, path);
					if (t3 >= t1 && t3 <= t2) {
						Logger.getLogger(getClass()).d("path-%s", path);
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 加载闪屏广告
	 * @param imgurl
	 * @param savefile
	 */
	private void loadScreenIMG(String imgurl, String savefile) {

		// Fire-and-forget: all callbacks are empty, so a failed download only means the file is
		// still absent on the next existence check.
		initXutils.DownLoadFile(imgurl, savefile, new Callback.CommonCallback<File>() {
			@Override
			public void onSuccess(File result) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});

	}

	@Override
	public void onDestroy() {
		finishFlag = true;
		// A start still waiting (splash delay or countdown) must not open the main screen after leaving.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void loadPermission() {
		// When write access is missing, the request's result comes back through
		// onRequestPermissionsResult, which calls this again so setUI runs once the grant is seen.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			requestWriteMntStatePermission();
		} else {
			setUI();
		}
	}

	/**
	 * Asks for phone state with request code 0; both branches send the same request.
	 */
	private void requestReadPhoneStatePermission() {
		if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				Manifest.permission.READ_PHONE_STATE)) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_PHONE_STATE},
					MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
		} else {

			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
					MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
		}

	}

	/**
	 * Requests write access with code 1; both branches make the same request whatever the
	 * rationale check returns.
	 */
	private void requestWriteMntStatePermission() {
		if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				Manifest.permission.READ_PHONE_STATE)) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
		} else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		// A grant re-runs loadPermission, which for code 1 now finds access and calls setUI; a
		// denial shows a dialog that leaves the screen.
		if (requestCode == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE) {
			if (grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				loadPermission();
			} else {
				alertAlert(getString(R.string.permissions_not_granted_read_phone_state));
			}

		}
		if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
			if (grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				loadPermission();
			} else {
				alertAlert(getString(R.string.permissions_not_granted_write_external_state));
			}

		}

	}

	/**
	 * 显示提示框
	 *
	 * @param msg 提示内容
	 */
	private void alertAlert(String msg) {
		// Not cancelable, so the user must press the button; it calls onBackPressed, which leaves
		// the splash without setUI ever running.
		new android.app.AlertDialog.Builder(IndexPage.this)
				.setTitle("获取权限失败")
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						onBackPressed();
					}
				}).show();
	}

	private void setALLADvert(screen_advert screenad) {
		// A null advert is ignored. The image is bound from the local screen cache; 300 ms later
		// the layout appears and the first tick follows after one second, so the main screen opens
		// about 3.4 s after the bind (0.3 + 3 × 1 + 0.1).
		if (screenad != null) {
			sa = screenad;
			x.image().bind(show_srceen_ad_img, Fchlutils.SDPATH + "luoyigo/screenCache/" + sa.getImg(), imageOptions);
			handler.postDelayed(new Runnable() {
				public void run() {
					show_srceen_ad_layout.setVisibility(View.VISIBLE);
					handler.postDelayed(toShowTime, 1000);
				}
			}, 300);

		}

	}// setALLADvert

	private void setFullAD() {
		show_srceen_ad_close = (LinearLayout) findViewById(R.id.show_srceen_ad_close);
		show_srceen_ad_layout = (RelativeLayout) findViewById(R.id.show_srceen_ad_layout);
		show_srceen_ad_img = (ImageView) findViewById(R.id.show_srceen_ad_img);
		// Routes by advert type: 1 opens a store page and 2 a goods page. Type 3 opens the page
		// for the first matching #marker in targetid, or a web view of targetid otherwise. An
		// empty targetid or any other type does nothing, and the countdown keeps running.
		show_srceen_ad_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sa.getTargetid() == null || sa.getTargetid().length() < 1)
					return;
				Intent adintent;
				if (sa.getType().equals("1")) {
					adintent = new Intent(IndexPage.this, StoreDetailViewActivity.class);
					adintent.putExtra("shopid", sa.getTargetid());
					adintent.putExtra("whichpage", 1);
					adintent.putExtra("isScreenAdvert", true);
				} else if (sa.getType().equals("2")) {
					adintent = new Intent(IndexPage.this, Goods_Online_Detail_View.class);
					adintent.putExtra("shopid", sa.getTargetid());
					adintent.putExtra("isScreenAdvert", true);
				} else if (sa.getType().equals("3")) {
					if (sa.getTargetid().indexOf("#") >= 0) {

						if (sa.getTargetid().indexOf("#shida") >= 0) {
							adintent = new Intent(IndexPage.this, TopTenStore.class);
						} else if (sa.getTargetid().indexOf("#zuimei") >= 0) {
							adintent = new Intent(IndexPage.this, LaoBanNiangActivity.class);
						} else if (sa.getTargetid().indexOf("#qianbao") >= 0) {
							if ("".equals(User.uuid)) {
								adintent = new Intent(IndexPage.this, LoginActivity.class);
							} else {
								adintent = new Intent(IndexPage.this, BuyerBalance.class);
							}
						} else if (sa.getTargetid().indexOf("#huafei") >= 0) {
							adintent = new Intent(IndexPage.this, RechargeMobileActivity.class);
						} else if (sa.getTargetid().indexOf("#yxg") >= 0) {
							adintent = new Intent(IndexPage.this, YouXuanGouProListAct.class);
						} else if (sa.getTargetid().indexOf("#mct") >= 0) {
							if (("").equals(User.uuid)) {
								DefaultToast.shortToast(x.app(), "请先登录");
								adintent = new Intent(IndexPage.this, LoginActivity.class);
							} else {
								if ("1".equals(User.userType)) {
									adintent = new Intent(IndexPage.this, BuyVegetablesActivity.class);

								} else {
									adintent = new Intent(IndexPage.this, BuyVegetablesActivity.class);

								}
							}
						} else if (sa.getTargetid().indexOf("#search=") >= 0) {
							// 8 is the length of "#search=", so a targetid ending in "#search=tea"
							// passes keywords "tea".
							int adbegin = sa.getTargetid().indexOf("#search=");
							if (adbegin == -1) {
								return;
							}
							adintent = new Intent(IndexPage.this, NewGoodsSerachActivity.class);
							adintent.putExtra("keywords", sa.getTargetid().substring(adbegin+8));
							adintent.putExtra("searchid", 0);

						} else if (sa.getTargetid().indexOf("#jupianyi") >= 0) {
							adintent = new Intent(IndexPage.this, JuPianYiFragmentActivity.class);

						} else {
							adintent = new Intent(IndexPage.this, AdvertWebView.class);
							adintent.putExtra("targetid", sa.getTargetid());
						}
					} else {
						adintent = new Intent(IndexPage.this, AdvertWebView.class);
						adintent.putExtra("targetid", sa.getTargetid());
					}

					adintent.putExtra("isScreenAdvert", true);
				} else {
					return;
				}
				// Removing the pending tick keeps the countdown from also opening the main screen
				// after the advert page has started.
				handler.removeCallbacks(toShowTime);
				startActivity(adintent);
				finish();

			}
		});

		showtime = (TextView) findViewById(R.id.show_srceen_ad_time);
		showtime.setText(String.valueOf(showcount));
		// Skipping the advert stops the countdown and goes straight to the main screen, using the
		// intent built by runnable.
		show_srceen_ad_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.removeCallbacks(toShowTime);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

	}
	/**
	 * Recursively deletes the ImageCache folder that onCreate created, off the main thread; any
	 * error is ignored.
	 */
	private void clearFile(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    //用来设置文件的路径的
                    String path=Environment.getExternalStorageDirectory()+"/luoyigo/ImageCache";

                    //用来定义一个file对象
                    File file=new File(path);
                    if (file.exists()){
                        MyIo.deleteDirectory(file);
                    }
                } catch (Exception e){

                }



            }
        }).start();
    }
}
