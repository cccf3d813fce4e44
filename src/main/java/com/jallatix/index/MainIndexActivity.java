/*
 * Hosts the app's main screen: a three-tab FragmentTabHost whose fragment classes, icons and
 * titles come from three parallel arrays, with the titles also serving as tab tags. onCreate
 * builds the tabs, reads the static come_menu and address extras (read again in onNewIntent),
 * starts an update check and registers a receiver that finishes the activity on an "ExitApp"
 * broadcast. Worker threads hand their results to the main-thread Handler by message code: code 0
 * refreshes the badge and code 8 decides whether to open AnnunciateActivity. The back key either
 * closes a screen opened from a menu or, pressed twice within two seconds, broadcasts the exit and
 * ends the process.
 */
package com.jallatix.index;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.luoyigo.yiwukan.R;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.MyString;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.services.DownloadService;
import com.jallatix.utils.ActivityManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.HideKeyUtil;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.UpdateTool;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;
import com.jallatix.yiwukan.AnnunciateActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;


 public class MainIndexActivity extends FragmentActivity
		{
		private FragmentTabHost mTabHost;
		/**
		 * Dialog built by createDialog3, kept in a field so its button listeners can dismiss it.
		 */
		private Dialog haveWifi;
		/**
		 * The dialog's "remember" checkbox; whether it is ticked decides if a button press is
		 * stored under not_wifi_img.
		 */
		private CheckBox set_load;
		private SharedPreferences sp;
		private SharedPreferences.Editor spEditor;

		/**
		 * Count badge on the third tab's indicator, captured by getTabItemView when index is 2; it
		 * stays null until setupTabView runs.
		 */
		private TextView sumtTextView;
		/**
		 * Number shown on the badge by handler message 0; while it is 0 the badge is hidden.
		 */
		private int countSum = 0;


		/**
		 * Static, so it outlives any one instance; true means the activity was opened from a menu,
		 * and the back key then closes it instead of starting the double-press exit.
		 */
		public static boolean come_menu = false;
		/**
		 * Static index of the tab that onResume selects; an intent without an "address" extra
		 * keeps the previous value, and the confirmed exit resets it to 0.
		 */
		public static int address = 0;

		private Handler mHandler;

		/**
		 * Parallel to iconArray and titleArray: entry i of each builds tab i, so all three must
		 * keep the same length and order.
		 */
		private Class fragmentArray[] = {mainFragment.class,
		                                 CartFragment.class,
		                                 MoreFragmentNew.class
		                                };

		private int iconArray[] = {
				R.drawable.tab_icon_index,
				R.drawable.tab_icon_shopcar,
				R.drawable.tab_icon_me
		};

		/**
		 * The titles are also the tab tags, so the first-tab comparison and the fragment lookup by
		 * tag in the tab listener depend on these exact strings.
		 */
		private String titleArray[] = {"首页",
		                               "购物车",
		                               "我的"
		                              };

		@Override
		protected void onCreate(Bundle arg0)
				{
				super.onCreate(arg0);
				setContentView(R.layout.waimai_main);
				// Private preferences file holding not_wifi_img: 0 (unset) means ask on mobile
				// data, while 1 and 2 record a remembered load or don't-load choice.
				sp = getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE);
				spEditor = sp.edit();
				// The handler must exist before any thread or callback posts a message to it.
				setHandler();
				setupTabView();
				// Missing extras default to false and to the current address, so a plain launch
				// keeps the last selected tab.
				come_menu = getIntent().getBooleanExtra("come_menu", false);
				address = getIntent().getIntExtra("address", address);

				checkUpdate();



				broadcastReceiver = new BroadcastReceiver()
					{
					@Override
					public void onReceive(Context context, Intent intent)
							{
							String action = intent.getAction();
							// A null action becomes empty, so the equals calls below cannot throw.
							if (action == null)
									action = "";
							// Chat and customer-service broadcasts pass the filter but need no
							// work here.
							if (action.equals(MyString.BROADCAST_BIND_KEFU_ACTION) || action.equals(MyString.BROADCAST_CHAT_ACTION))
									{
									return;
									}
							if ("ExitApp".equals(action))
									{
									finish();
									}
							}
					};
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(MyString.BROADCAST_CHAT_ACTION);
				intentFilter.addAction(MyString.BROADCAST_BIND_KEFU_ACTION);
				intentFilter.addAction("ExitApp");
				registerReceiver(broadcastReceiver, intentFilter);
				int status_network = sp.getInt("not_wifi_img", 0);
				// With no connection the user can only acknowledge the dialog, and confirming
				// finishes the activity.
				if (!MyIo.isConnect(MainIndexActivity.this))
						{
						new AlertDialog.Builder(MainIndexActivity.this)
								.setIcon(android.R.drawable.ic_dialog_info)
								.setTitle("系统消息")
								.setMessage("请检测网络连接")
								.setPositiveButton("确定", new DialogInterface.OnClickListener()
										{
										@Override
										public void onClick(DialogInterface dialog, int which)
												{
												MainIndexActivity.this.finish();
												}
										}).show();
						}
				else
						{
						// The image-loading prompt appears only on mobile data and only while no
						// choice is remembered (value 0); once a choice is stored it never appears
						// again.
						if (MyIo.isMobileNet(MainIndexActivity.this) && status_network == 0)
								{
								createDialog3();
								}
						}
				HideKeyUtil.init(this);
				}

		/**
		 * Builds the image-loading prompt from the shared alert layout, showing the checkbox row
		 * and hiding the content text; outside touches are ignored, so a button must close it.
		 */
		public void createDialog3()
				{
				haveWifi = new Dialog(MainIndexActivity.this, R.style.dialog);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(R.layout.alterdialog_layout, null);
				haveWifi.setContentView(v);
				haveWifi.setCanceledOnTouchOutside(false);
				Button cancelButton = (Button) v.findViewById(R.id.alterDialog_cancelButton);
				Button sureButton = (Button) v.findViewById(R.id.alterDialog_sureButton);
				TextView alter_dialog_title = (TextView) v.findViewById(R.id.alter_dialog_title);
				TextView alter_dialog_content = (TextView) v.findViewById(R.id.alter_dialog_content);
				LinearLayout set_network_warning_l = (LinearLayout) v.findViewById(R.id.set_network_warning_l);
				set_network_warning_l.setVisibility(View.VISIBLE);
				set_load = (CheckBox) v.findViewById(R.id.set_network_warning);
				alter_dialog_content.setVisibility(View.GONE);
				alter_dialog_title.setText("当前为非wifi网络,是否加载图片");
				sureButton.setText("加载");
				sureButton.setOnClickListener(new View.OnClickListener()
					{
					@Override
					public void onClick(View v)
							{
							// Stores 1 only when the checkbox is ticked; otherwise the choice
							// lasts for this launch and the prompt returns next time.
							if (set_load.isChecked())
									{
									spEditor.putInt("not_wifi_img", 1);
									spEditor.commit();
									}
							haveWifi.dismiss();
							}
					});
				cancelButton.setText("不加载");
				cancelButton.setOnClickListener(new View.OnClickListener()
					{
					@Override
					public void onClick(View v)
							{
							// Same rule as the load button, but a remembered refusal is stored as
							// 2.
							if (set_load.isChecked())
									{
									spEditor.putInt("not_wifi_img", 2);
									spEditor.commit();
									}
							haveWifi.dismiss();
							}
					});
				haveWifi.show();
				}


		/**
		 * Lets other code switch tabs by index, 0 to 2 in array order.
		 */
		public void setCurrent(int index)
				{
				mTabHost.setCurrentTab(index);
				}


		@Override
		protected void onNewIntent(Intent intent)
				{
				super.onNewIntent(intent);
				// Replaces the stored intent so that later getIntent calls see the new extras; the
				// tab itself changes in onResume, which runs after onNewIntent.
				setIntent(intent);
				if (intent != null)
						{
						come_menu = intent.getBooleanExtra("come_menu", false);
						address = intent.getIntExtra("address", address);

						}
				}


		/**
		 * Fire-and-forget GET on a worker thread; the response is ignored.
		 */
		private void appTongJi()
				{
				new Thread(new Runnable()
					{
					@Override
					public void run()
							{
							String start = com.jallatix.utils.MyString.APP_SERVER_PATH + "indextj.htm?device=android";
							MyIo.HttpGet(start);
							}
					}).start();
				}

		/**
		 * Fetches the announcement JSON off the main thread and forwards a non-empty body to the
		 * handler as message 8, so that the activity start happens on the main thread.
		 */
		private void checkGongGao()
				{
				new Thread(new Runnable()
					{
					@Override
					public void run()
							{
							String resout = MyIo.HttpGet("http://203.0.113.12:15221/jallatix_android_apppush_json.htm");
							if (resout != null && resout.length() > 0)
									{
									Message msg = mHandler.obtainMessage();
									msg.what = 8;
									msg.obj = resout;
									mHandler.sendMessage(msg);
									}
							}
					}).start();
				}

		private void setHandler()
				{
				mHandler = new Handler()
					{

					@Override
					public void handleMessage(Message msg)
							{
							// Message codes: 0 refreshes the badge, 8 carries the announcement
							// JSON.
							switch (msg.what)
									{
									case 0:
										if (sumtTextView != null)
												{
												// The badge shows only for a logged-in user
												// (non-empty User.userId) with a positive count; in
												// every other case it is hidden.
												if (countSum > 0 && User.userId.length() > 0)
														{
														sumtTextView.setText(String.valueOf(countSum));
														sumtTextView.setVisibility(View.VISIBLE);
														}
												else
														{
														sumtTextView.setVisibility(View.GONE);
														}
												}
										break;
									case 8:
										try
											{
											JSONObject js = new JSONObject(msg.obj.toString());
											int result = js.getInt("android_type");
											int check_version = Integer.valueOf(js.getString("android_isShow"));
											// The installed version name, with its dots removed,
											// is compared as an integer: "1.2.3" becomes 123 and
											// is compared with android_isShow, for example 124.
											int version = Integer.valueOf(com.jallatix.utils.MyString.getVersion(MainIndexActivity.this)
											                              .replaceAll("\\.", ""));
											// android_type picks the test. 1 shows the
											// announcement for versions below android_isShow, 2
											// only for that exact version, and 3 for versions
											// above it; any other type shows nothing.
											if (result == 1)
													{
													if (version < check_version)
															{
															Intent intent = new Intent(MainIndexActivity.this, AnnunciateActivity.class);
															startActivity(intent);
															MainIndexActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
															}
													}
											else if (result == 2)
													{
													if (version == check_version)
															{
															Intent intent = new Intent(MainIndexActivity.this, AnnunciateActivity.class);
															startActivity(intent);
															MainIndexActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
															}
													}
											else if (result == 3)
													{
													if (version > check_version)
															{
															Intent intent = new Intent(MainIndexActivity.this, AnnunciateActivity.class);
															startActivity(intent);
															MainIndexActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
															}
													}
											}
										catch (JSONException e1)
												{
												e1.printStackTrace();
												}
										break;
									default:
										break;
									}
							}
					};
				}


		@Override
		protected void onResume()
				{
				super.onResume();
				ActivityManager.getActivityManager().pushActivity(this);
				// Reselecting from address on every resume applies a tab requested through
				// onNewIntent or set elsewhere through the static field.
				mTabHost.setCurrentTab(address);
				}

		@Override
		protected void onPause()
				{
				super.onPause();
				}


		@Override
		protected void onDestroy()
				{
				// Pairs with the registration in onCreate; without it the receiver would stay
				// registered after the activity is gone.
				unregisterReceiver(broadcastReceiver);
				super.onDestroy();
				}

		BroadcastReceiver broadcastReceiver;

		private void setupTabView()
				{
				mTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
				// realtabcontent is the container into which the host swaps the tab fragments.
				mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
				mTabHost.getTabWidget().setDividerDrawable(null);
				mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
					{
					@Override
					public void onTabChanged(String tabId)
							{
							// Switching to any tab other than the first asks the first tab's
							// fragment to scroll back to its top; selecting the first tab itself
							// does nothing here.
							if (tabId.equals("首页"))
									{
									return;
									}
							// Looked up by its tag, the first title; it may be null if that
							// fragment was never created.
							mainFragment firstFragment = (mainFragment) getSupportFragmentManager().findFragmentByTag("首页");
							Logger.getLogger(getClass()).d("切换fragment==%s", tabId);
							if (firstFragment != null)
									{
									firstFragment.clickToTop();
									}
							}
					});
				// addTab is given a null bundle, and the host instantiates each fragment class
				// itself.
				for (int i = 0; i < fragmentArray.length; i++)
						{
						TabHost.TabSpec tabSpec = mTabHost.newTabSpec(titleArray[i])
								.setIndicator(getTabItemView(i));
						mTabHost.addTab(tabSpec, fragmentArray[i], null);
						}
				}

		private View getTabItemView(int index)
				{
				View view = LayoutInflater.from(this).inflate(R.layout.waimai_tab_bottom_nav, null);
				// Only the third tab's indicator keeps a reference to its badge view.
				if (index == 2)
						{
						sumtTextView = (TextView) view.findViewById(R.id.sum);
						}
				ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);


				imageView.setImageResource(iconArray[index]);
				TextView textView = (TextView) view.findViewById(R.id.tv_icon);
				textView.setText(titleArray[index]);
				return view;
				}


		/**
		 * Volatile because the Timer thread clears it while the main thread reads it.
		 */
		volatile boolean isExit = false;

		@Override
		public void onBackPressed()
				{
				// When opened from a menu, clear the flag, close this screen with the right-slide
				// animation and remove it from ActivityManager's stack.
				if (come_menu)
						{
						come_menu = false;
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						ActivityManager.getActivityManager().popOneStackActivity(this);
						super.onBackPressed();
						return;
						}
				// The first press arms the flag for 2000 ms, and a second press inside that window
				// exits; a later press starts over. The timer cancels itself after running once.
				if (!isExit)
						{
						isExit = true;
						DefaultToast.shortToast(x.app(), "再按一次返回键退出泡e购");
						final Timer tExit = new Timer();
						tExit.schedule(new TimerTask()
							{
							@Override
							public void run()
									{
									isExit = false;
									tExit.cancel();
									}
							}, 2000);
						}
				else
						{
						// On a confirmed exit, reset the tab and broadcast ExitApp so that
						// registered receivers, this activity's own included, finish. Then end the
						// process after 400 ms and show the home screen in the meantime.
						address = 0;
						Intent send = new Intent();
						send.setAction("ExitApp");
						sendBroadcast(send);
						new Handler().postDelayed(new Runnable()
								{
								@Override
								public void run()
										{
										System.exit(0);
										}
								}, 400);

						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
				}
		}

		private void getFriends()
				{
				}

		/**
		 * Does nothing when no uuid is set; otherwise it posts the uuid to the customer-service
		 * endpoint.
		 */
		private void getMyKefu()
				{
				if (User.uuid.length() == 0) return;
				String url = com.jallatix.utils.MyString.APP_SERVER_PATH + "login/customer/myCustomer.htm";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uuid", User.uuid);
				XUtilsHttp.Post(url, map, new XutilsCallBack<String>()
					{
					@Override
					public void onSuccess(String result)
							{
							if (result.indexOf("sessionId参数") > 0)
									{
									}
							}

					@Override
					public void onError(Throwable ex, boolean isOnCallback)
							{
							super.onError(ex, isOnCallback);
							}
					});
				}


		/**
		 * Asks whether to open the customer-service chat; confirming dismisses the dialog and
		 * opens OtherChatListActivity for a fixed service id. Touching outside cancels the dialog.
		 */
		public void createToDongDong()
				{
				final Dialog dongdong = new Dialog(this, R.style.dialog);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(R.layout.alterdialog_layout, null);
				dongdong.setContentView(v);
				dongdong.setCanceledOnTouchOutside(true);
				Button cancelButton = (Button) v.findViewById(R.id.alterDialog_cancelButton);
				Button sureButton = (Button) v.findViewById(R.id.alterDialog_sureButton);
				TextView alter_dialog_title = (TextView) v.findViewById(R.id.alter_dialog_title);
				TextView alter_dialog_content = (TextView) v.findViewById(R.id.alter_dialog_content);
				alter_dialog_title.setText("提示");
				alter_dialog_content.setText("当前客服数据异常,是否联系咚咚客服？");
				cancelButton.setText("取消");
				cancelButton.setOnClickListener(new View.OnClickListener()
					{
					@Override
					public void onClick(View v)
							{
							dongdong.dismiss();
							}
					});
				sureButton.setText("确定");
				sureButton.setOnClickListener(new View.OnClickListener()
					{
					@Override
					public void onClick(View v)
							{
							dongdong.dismiss();
							Intent caigoushangkefu = new Intent(x.app(), OtherChatListActivity.class);
							caigoushangkefu.putExtra("otherId", "service_1000001");
							caigoushangkefu.putExtra("relatedName", "泡e购客服");
							startActivity(caigoushangkefu);
							MainIndexActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							}
					});
				dongdong.show();
				}

		/**
		 * Posts to the update endpoint and, on success, shows VersionUpdateDialog when the
		 * response code is 200 and UpdateTool.isNew accepts the server's version_code against the
		 * installed code.
		 */
		private void checkUpdate()
				{
				initXutils.Post("http://m.update-host.example/app_update.js", null, new com.jallatix.utils.XutilsCallBack<String>()
					{
					@Override
					public void onSuccess(String result)
							{
							super.onSuccess(result);
							try
								{
								// All four data fields are read before code is checked, so a
								// missing field throws and the empty catch drops the update
								// prompt.
								JSONObject jsonObject = new JSONObject(result);
								JSONObject ver = jsonObject.getJSONObject("data");
								int version_code = ver.getInt("version_code");
								String version = ver.getString("version");
								String description = ver.getString("description");
								String url = ver.getString("url");
								if (jsonObject.getInt("code") == 200
								    && UpdateTool.isNew(version_code, UpdateTool.getVerCode(MainIndexActivity.this)))
										{
										VersionUpdateDialog(version, description, url);
										}
								}
							catch (Exception e)
									{
									}
							}
					});
				}
		/**
		 * Shows the new version name and description; the upgrade button starts DownloadService
		 * with from=1 and the package url, while the later button only dismisses.
		 */
		public void VersionUpdateDialog(String version, String description, final String url)
				{
				final Dialog dialog2 = new Dialog(MainIndexActivity.this, R.style.dialog);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(R.layout.alterdialog_layout, null);
				dialog2.setContentView(v);
				dialog2.setCanceledOnTouchOutside(false);
				Button cancelButton = (Button) v.findViewById(R.id.alterDialog_cancelButton);
				Button sureButton = (Button) v.findViewById(R.id.alterDialog_sureButton);
				TextView alter_dialog_title = (TextView) v.findViewById(R.id.alter_dialog_title);
				TextView alter_dialog_content = (TextView) v.findViewById(R.id.alter_dialog_content);
				alter_dialog_content.setVisibility(View.VISIBLE);
				StringBuffer sb = new StringBuffer();
				sb.append("发现新版本");
				sb.append(version);
				sb.append(", 是否更新?\n\n");
				sb.append("本次升级主要更新内容:\n");
				sb.append(description);
				alter_dialog_content.setText(sb.toString());
				alter_dialog_title.setText("升级提示");
				sureButton.setText("马上升级");
				sureButton.setOnClickListener(new View.OnClickListener()
					{
					@Override
					public void onClick(View v)
							{
							dialog2.dismiss();
							Intent intent = new Intent(MainIndexActivity.this, DownloadService.class);
							intent.putExtra("from", 1);
							intent.putExtra("url", url);
							startService(intent);
							}
					});
				cancelButton.setText("稍后再说");
				cancelButton.setOnClickListener(new View.OnClickListener()
					{
					@Override
					public void onClick(View v)
							{
							dialog2.dismiss();
							}
					});
				// The update callback can arrive after the activity has started finishing, and the
				// dialog is not shown then.
				if (!MainIndexActivity.this.isFinishing())
						{
						dialog2.show();
						}

				}
		}
