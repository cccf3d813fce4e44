/*
 * Shows one crowdfunding item's detail screen. onCreate reads the item id from the launching
 * intent, sets up the WeChat, QQ and Weibo share clients and calls getData. getData's HTTP
 * callback parses the JSON into bean and calls setUI, which fills the views and wires the join,
 * FAQ and share buttons. bean, shareContent, beixunLogo and detailId are the shared state that
 * those handlers and the share methods read, so they work only after a successful load. QQ results
 * return through onActivityResult to iUiListener, Weibo results through onNewIntent to the
 * WbShareCallback methods, and WeChat sends get no callback here.
 */
package com.jallatix.crowdfunding.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.luoyigo.yiwukan.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.DefaultToast;
import com.jallatix.crowdfunding.model.crowdDetail;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.weixin.pay.Util;

import java.io.InputStream;
import java.net.URL;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_zhongchou_detail_layout)
public class ZhongchouDetailActivity extends BaseActivity implements WbShareCallback {

    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    @ViewInject(R.id.layout_top_title)
    private TextView title;

    @ViewInject(R.id.layout_top_zhongchou_share)
    private ImageButton zhongchou_share;

    @ViewInject(R.id.detail_crowd_type)
    private TextView type;

    @ViewInject(R.id.detail_crowd_img)
    private ImageView img;

    @ViewInject(R.id.detail_crowd_name)
    private TextView name;

    @ViewInject(R.id.detail_crowd_status)
    private Button btnstatus;

    @ViewInject(R.id.detail_crowd_day)
    private TextView day;

    @ViewInject(R.id.detail_crowd_price)
    private TextView price;

    @ViewInject(R.id.detail_crowd_metric)
    private TextView metric;

    @ViewInject(R.id.detail_crowd_metric1)
    private TextView metric1;

    @ViewInject(R.id.detail_crowd_count)
    private TextView count;

    @ViewInject(R.id.detail_crowd_mubiao)
    private TextView mubiao;

    @ViewInject(R.id.detail_crowd_jine)
    private TextView jine;

    @ViewInject(R.id.detail_crowd_jindu)
    private TextView jindu;

    @ViewInject(R.id.detail_crowd_progressbar)
    private ProgressBar progressbar;

    @ViewInject(R.id.detail_crowd_det_btn)
    private Button detbtn;

    @ViewInject(R.id.layout_top_compalin)
    private Button faq;

    /**
     * Rows of the share popup, looked up again from the freshly built popup each time setShare
     * runs.
     */
    LinearLayout store_weixin, store_pengyouquan, store_tengxunweibo, store_xinlangweibo, qq_share;
    CreatePopuWindow menuWindow;
    /**
     * Item id from the intent extra "id". It is used both in the detail request path and in every
     * share link, so a missing extra puts the text "null" into both.
     */
    String detailId;
    /**
     * Parsed response, null until getData succeeds. Detail and the join and share handlers
     * dereference it, so they rely on it having been set first.
     */
    crowdDetail bean;
    /**
     * Share title, filled from the product title in setUI; it stays empty until then.
     */
    String shareContent = "";
    /**
     * Full image URL of the item picture, downloaded again by wxShare and getImageObj to build
     * share thumbnails.
     */
    String beixunLogo;
    private Tencent mTencent;



    /**
     * QQ app id handed to Tencent.createInstance in onCreate.
     */
    private static final String APP_ID = "YOUR_QQ_APP_ID";

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    /**
     * Passed both to createWXAPI and to registerApp, so the two calls always use the same id.
     */
    String appID = "YOUR_WECHAT_APP_ID";


    /**
     * Receives QQ share outcomes forwarded by onActivityResult and shows a toast for each.
     */
    IUiListener iUiListener;

    /**
     * Weibo share handler; it must be registered before shareMessage is called, which
     * initSinaShare does in onCreate.
     */
    private WbShareHandler shareHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, appID, true);
        mTencent = Tencent.createInstance(APP_ID, getApplicationContext());
        api.registerApp(appID);
        initSinaShare();
        detailId = getIntent().getStringExtra("id");
        getData();
        iUiListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                DefaultToast.shortToastImage(x.app(), "分享成功！", 1);
            }

            @Override
            public void onError(UiError uiError) {
                DefaultToast.shortToastImage(x.app(), "分享失败！", 0);
            }

            @Override
            public void onCancel() {
                DefaultToast.shortToastImage(x.app(), "分享取消！", 0);
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the loading view, GETs the detail page and branches on the raw response text; for id
     * "42" the request goes to APP_SERVER_PATH + "crowdfunding/detail/42.htm".
     */
    private void getData() {

        loading_view.setVisibility(View.VISIBLE);
        String getDetail = MyString.APP_SERVER_PATH + "crowdfunding/detail/" + detailId + ".htm";
        XUtilsHttp.Get(getDetail, null, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                // A body containing productZc counts as a valid detail. The test is > 0, not >= 0,
                // so a match at index 0 is ignored, and a JSON object starting with a brace never
                // has one. The session-error text is checked only when productZc is absent.
                if (result.indexOf("productZc") > 0) {
                    bean = JSON.parseObject(result, crowdDetail.class);
                    // Both buttons are enabled once bean is set. setUI runs after this, so its own
                    // setEnabled calls for the ended and preview states take precedence.
                    btnstatus.setEnabled(true);
                    detbtn.setEnabled(true);
                    setUI();
                } else if (result.indexOf("无效的会话,请获取合法的会话") > 0) {
                    // An expired session sends the user to the login screen instead of showing the
                    // item.
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    toIntent(intent, true, true);
                } else {
                    // Any other body closes the screen after one second; the loading view is
                    // already hidden, so the screen is blank meanwhile.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            goBack(null);
                        }
                    }, 1000);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(ZhongchouDetailActivity.this, "获取详情失败");
                // The one-second delay leaves the failure toast on screen before goBack closes the
                // activity.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        goBack(null);
                    }
                }, 1000);
            }
        });

    }

    /**
     * Its View parameter fits an android:onClick handler. It opens the rich-text detail screen,
     * and a missing productBo sends an empty "detail" extra instead of dereferencing null.
     */
    public void Detail(View v) {
        Intent adintent = new Intent(this, ShowZhongchouDetailActivity.class);
        if (bean.getDetail().getProductBo() == null) {
            adintent.putExtra("detail", "");
        } else {
            adintent.putExtra("detail", bean.getDetail().getProductBo().getDetaill());
        }
        adintent.putExtra("title", bean.getProductZc().getTitle());
        toIntent(adintent, false, true);
    }

    /**
     * Fills the views from bean.getProductZc(); it runs on the main thread from getData's success
     * callback. The status string picks a display state: "1", "2" and "0" each set the label, the
     * day text and the join button, while "3" or any other value only hides the type label. A null
     * status throws at the first equals call.
     */
    private void setUI() {
        title.setText("众筹");
        Glide.with(this).load(MyString.toSelecctImagPath(bean.getProductZc().getPicture())).placeholder(R.mipmap.default_pic_loading).centerCrop().into(img);
        beixunLogo = MyString.toSelecctImagPath(bean.getProductZc().getPicture());
        name.setText(bean.getProductZc().getTitle());
        shareContent = bean.getProductZc().getTitle();
        if (bean.getProductZc().getCrowdfundingStatus().equals("3")) {
            type.setVisibility(View.GONE);
        } else if (bean.getProductZc().getCrowdfundingStatus().equals("1")) { //已开始
            type.setVisibility(View.VISIBLE);
            type.setText("众筹中");
            // A positive day count shows the remaining-days text; zero or less shows the
            // ending-soon label instead.
            long shengDay = DateUtil.getTimeCha(bean.getProductZc().getEndTime());
            String html = "";
            if (shengDay > 0) {
                html = "<font   color=\"#727172\">剩余</font><font  color=\"#fe6c0c\">" + shengDay + "</font><font   color=\"#727172\">天</font>";
            } else {
                html = "<font  color=\"#fe6c0c\">即将结束</font>";
            }
            day.setText(Html.fromHtml(html));
            // In this state the join button is styled with white background and default text
            // colour and left enabled, so it opens the pay screen.
            btnstatus.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.whitefont));
            btnstatus.setText("加入众筹");
            btnstatus.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
            btnstatus.setEnabled(true);
        } else if (bean.getProductZc().getCrowdfundingStatus().equals("2")) {
            type.setVisibility(View.VISIBLE);
            type.setText("众筹结束");
            day.setText("");
            btnstatus.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.deffont));
            btnstatus.setText("众筹已结束");
            btnstatus.setTextColor(ContextCompat.getColor(x.app(), R.color.whitefont));
            btnstatus.setEnabled(false);
        } else if (bean.getProductZc().getCrowdfundingStatus().equals("0")) {
            type.setVisibility(View.VISIBLE);
            type.setText("预告");
            // Counts days until the start time; as above, a value of zero or less switches to the
            // starting-soon label.
            long shengDay = DateUtil.getTimeChaZC(bean.getProductZc().getStartTime(), false);
            String html = "";
            if (shengDay > 0) {
                html = "<font  color=\"#fe6c0c\">" + shengDay + "</font><font   color=\"#727172\">天后开始</font>";
            } else {
                html = "<font  color=\"#fe6c0c\">即将开始</font>";
            }
            day.setText(Html.fromHtml(html));
            btnstatus.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.deffont));
            btnstatus.setTextColor(ContextCompat.getColor(x.app(), R.color.whitefont));
            btnstatus.setText("众筹预热中");
            btnstatus.setEnabled(false);
        } else {
            type.setVisibility(View.GONE);
        }
        // Money fields arrive as integer cent strings, so "12345" shows as 123.45. Double.valueOf
        // throws NumberFormatException on a non-numeric string, which would stop setUI partway.
        price.setText(String.format("%.2f", Double.valueOf(bean.getProductZc().getPrice()) / 100));
        metric.setText(bean.getProductZc().getMetric());
        metric1.setText(bean.getProductZc().getMetric());
        count.setText(bean.getProductZc().getStartNum());
        mubiao.setText(String.format("%.2f", Double.valueOf(bean.getProductZc().getAmount()) / 100) + "元");
        jine.setText(String.format("%.2f", Double.valueOf(bean.getProductZc().getCrowdfunding()) / 100) + "元");
        // Percent raised = raised / target * 100; for example, 5000 of 20000 gives 25.00% and a
        // bar value of 25. The int cast truncates, so 99.99% shows 99. A target of "0" makes the
        // double division give Infinity or NaN instead of throwing.
        double baifenbi = Double.valueOf(bean.getProductZc().getCrowdfunding()) / Double.valueOf(bean.getProductZc().getAmount()) * 100;
        jindu.setText(String.format("%.2f", baifenbi) + "%");
        progressbar.setProgress((int) baifenbi);

        // Passes the whole parsed bean to the pay screen. putExtra accepts it only because
        // crowdDetail is Serializable or Parcelable.
        btnstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pay = new Intent(ZhongchouDetailActivity.this, ZhongchouPayActivity.class);
                pay.putExtra("bean", bean);
                toIntent(pay, false, true);
            }
        });
        // The top-bar button is relabelled and shown only after data has loaded, so the FAQ cannot
        // open before then.
        faq.setText("FAQ");
        faq.setVisibility(View.VISIBLE);
        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowFAQDialog();
            }
        });
        // The share button appears only after setUI, so share methods never run while bean is
        // null.
        zhongchou_share.setVisibility(View.VISIBLE);
        zhongchou_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShare();
            }
        });
    }

    /**
     * Builds a new dialog on each call and stores it in mobileShowDialog, which is not declared in
     * this class. The confirm button dismisses whatever dialog that field holds. The width is 5/6
     * of the screen, so a 1080 px screen gives 900 px.
     */
    public void ShowFAQDialog() {
        android.view.LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.mobile_dialog, null);
        mobileShowDialog = new Dialog(this, com.yalantis.ucrop.R.style.Base_Theme_AppCompat_Dialog_Alert);  //创建Dialog并设置样式主题
        mobileShowDialog.setCanceledOnTouchOutside(true);  //设置点击Dialog外部任意区域关闭Dialog
        mobileShowDialog.setCancelable(true);            //设置Dialog可以按返回键关闭Dialog
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(x.app()) * 5 / 6,   // 宽度设置为屏幕的5/6
                LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = this.mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(lp);
        mobileShowDialog.setContentView(v, params);    //设置该界面呈现在Dialog中
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);     //设置显示位置为居中
        TextView alter_dialog_title = (TextView) v.findViewById(R.id.alter_dialog_title);
        alter_dialog_title.setText("众筹订单如何取消或退款？");
        TextView alter_dialog_content = (TextView) v.findViewById(R.id.alter_dialog_content);
        alter_dialog_content.setVisibility(View.VISIBLE);
        alter_dialog_content.setText("支持者可以在众筹结束之前随时取消自己的众筹订单。取消订单后，样例购会退款至支持者的账户余额；若众筹失败， 则系统会自动退款到您的样例购账户余额；众筹成功后的退款申请（非商品质量），请与众筹发起者协商。");

        Button alterDialog_sureButton = (Button) v.findViewById(R.id.alterDialog_sureButton);
        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
            }
        });
        mobileShowDialog.show();
    }

    /**
     * Inflates a new bottom popup on each call and binds its rows. Every link points to the same
     * product page built from detailId. Each handler dismisses the popup before starting its
     * share.
     */
    public void setShare() {
        menuWindow = new CreatePopuWindow(ZhongchouDetailActivity.this, R.layout.popo_share, R.id.pop_share, R.style.AnimBottom, true);
        View view_share = menuWindow.getView();
        store_weixin = (LinearLayout) view_share.findViewById(R.id.store_weixin);
        store_pengyouquan = (LinearLayout) view_share.findViewById(R.id.store_pengyouquan);
        store_tengxunweibo = (LinearLayout) view_share.findViewById(R.id.store_tengxunweibo);
        store_xinlangweibo = (LinearLayout) view_share.findViewById(R.id.store_xinlangweibo);
        qq_share = (LinearLayout) view_share.findViewById(R.id.qq_share);
        Button cancelShare = (Button) view_share.findViewById(R.id.cancel_share);

        cancelShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
            }
        });
        store_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                // false selects a single chat rather than the timeline; the moments row below
                // passes true.
                wxShare(false, shareContent, beixunLogo, "http://wap.shop.example/crowdfunding/products/" + detailId);
                com.jallatix.utils.DefaultToast.longToast(ZhongchouDetailActivity.this, "正在打开微信");
            }
        });
        store_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                wxShare(true, shareContent, beixunLogo, "http://wap.shop.example/crowdfunding/products/" + detailId);
                com.jallatix.utils.DefaultToast.longToast(ZhongchouDetailActivity.this, "正在打开微信");
            }
        });
        qq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                QQShare();
                DefaultToast.longToast(x.app(), "正在跳转到QQ");
            }
        });
        store_xinlangweibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                // Weibo share with both text and image; its result arrives later through
                // onNewIntent.
                sendMultiMessage(true, true, shareContent, beixunLogo, "http://wap.shop.example/crowdfunding/products/" + detailId);
            }
        });
        // Anchored at the bottom centre of the activity's root layout.
        menuWindow.showAtLocation((View) findViewById(R.id.zhongchou_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Sends the title, link, picture URL and app label to the QQ SDK. The outcome comes back
     * through onActivityResult, which forwards it to iUiListener.
     */
    private void QQShare() {
        String webURI = "http://wap.shop.example/crowdfunding/products/" + detailId;
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", bean.getProductZc().getTitle());
        params.putString("targetUrl", webURI);
        params.putString("imageUrl", MyString.toSelecctImagPath(bean.getProductZc().getPicture()));
        params.putString("appName", "样例购APP分享");
        mTencent.shareToQQ(this, params, iUiListener);
    }

    //微信分享
    public void wxShare(boolean isTimelineCb, String goodsInfo, String imageUrl, String googsUrl) {
        // Final copies so the anonymous Runnable can capture them.
        final boolean istimeline = isTimelineCb;
        final String goodsurl = googsUrl;
        final String goodsimg = imageUrl;
        final String goodsinfo = goodsInfo;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = goodsurl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = goodsinfo;
                    msg.description = "样例购众筹 人人都拿批发价";
                    URL url = new URL(goodsimg);
                    InputStream in = url.openStream();
                    // decodeStream returns null for undecodable data. createScaledBitmap then
                    // throws, and the catch below handles it like a network failure.
                    Bitmap bmp = BitmapFactory.decodeStream(in);
                    in.close();

                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                    bmp.recycle();
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Gives each request a distinct transaction tag so the WeChat client can tell
                    // sends apart.
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    // WXSceneTimeline posts to the feed; WXSceneSession sends to a chat.
                    req.scene = istimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                    com.jallatix.utils.DefaultToast.shortToast(ZhongchouDetailActivity.this, "分享失败");
                }
            }
        }).start();

    }

    /**
     * Returns type followed by the current time in milliseconds, for example "webpage" plus the
     * millis. A null type gives the bare millis.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void initSinaShare() {
        // 创建微博分享接口实例
        shareHandler = new WbShareHandler(this);
        // Registration must happen before shareMessage, so it is done in onCreate.
        shareHandler.registerApp();
    }

    /**
     * Builds the Weibo message via x.task() rather than inline in the click handler, because
     * getImageObj opens a network stream. Each flag decides whether that part is attached; the
     * only caller here passes true for both.
     */
    private void sendMultiMessage(boolean hasText, boolean hasImage, String title, String img, String url) {
        final boolean text = hasText;
        final String titlestr = title;
        final String imagestr = img;
        final boolean image = hasImage;
        final String shareurl = url;
        x.task().run(new Runnable() {
            @Override
            public void run() {
                // 初始化微博的分享消息
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                if (text) {
                    weiboMessage.textObject = getTextObj(titlestr, shareurl);
                }
                if (image) {
                    weiboMessage.imageObject = getImageObj(imagestr);
                }
                shareHandler.shareMessage(weiboMessage, false);
            }
        });
    }

    /**
     * The body is the title directly followed by the link with no separator. actionUrl carries the
     * link on its own.
     */
    private TextObject getTextObj(String title, String shareUrl) {
        TextObject textObject = new TextObject();
        textObject.text = title + shareUrl;
        textObject.title = "样例购众筹 人人都拿批发价";
        textObject.actionUrl = shareUrl;
        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject getImageObj(String url) {
        // try-with-resources closes the stream on success and on failure. Any exception, such as a
        // bad URL, a network error or an undecodable image, falls back to the app icon, which is
        // set unscaled rather than at 250x250.
        ImageObject imageObject = new ImageObject();
        try (InputStream in = new URL(url).openStream()) {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in), 250, 250, true);
            imageObject.setImageObject(thumbBmp);
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
            imageObject.setImageObject(bitmap);
        }
        return imageObject;
    }


    /**
     * Called by shareHandler.doResultIntent in onNewIntent when Weibo reports success.
     */
    @Override
    public void onWbShareSuccess() {
        com.jallatix.utils.DefaultToast.shortToast(x.app(), "新浪微博分享成功");
    }

    @Override
    public void onWbShareCancel() {
        com.jallatix.utils.DefaultToast.shortToast(x.app(), "新浪微博分享取消");
    }

    @Override
    public void onWbShareFail() {
        com.jallatix.utils.DefaultToast.shortToast(x.app(), "新浪微博分享失败");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo client returns its result as a new intent, and doResultIntent dispatches it to
        // one of the three WbShare callbacks above.
        shareHandler.doResultIntent(intent, this);
    }

    /**
     * 承接onActivityResult
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the QQ SDK its result so it can call iUiListener's onComplete, onError or
        // onCancel.
        Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
    }


}
