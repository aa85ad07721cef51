/*
 * Shows the "more" screen. It has a slide ad banner, an optional text ad, and two lists switched
 * by a pair of radio tabs: one list of apps loaded off the main thread and one of fixed game
 * download entries. onCreate opens a progress dialog, starts MoreDataLoader on a new thread, fills
 * the game list, and sets up the ads and two broadcast receivers. The views are only built when
 * message 5 reaches handleBaseMessage, which also closes the dialog. The static get/set helpers
 * let the loader, receivers and listeners in another package reach this activity's private fields.
 */
package com.quadalor.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.v100.BaseHandler;
import com.gl.v100.ExitHelper;
import com.gl.v100.GameItemClickListener;
import com.gl.v100.GameListAdapter;
import com.gl.v100.MainPageController;
import com.gl.v100.MoreActivityHandler;
import com.gl.v100.MoreAppAdapter;
import com.gl.v100.MoreAppInfoReceiver;
import com.gl.v100.MoreDataLoader;
import com.gl.v100.RechargeTabChangeListener;
import com.gl.v100.StartPluginReceiver;
import com.quadalor.KC2011;
import com.quadalor.KcApplication;
import com.quadalor.base.CustomToast;
import com.quadalor.base.GamesNews;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONException;
import com.quadalor.json.me.JSONObject;
import com.quadalor.util.SlideImageLayout;
import com.weihuagl.R;

import java.util.ArrayList;

public class KcMoreActivity extends SlideImageLayout {
	
	/**
	 * Shared by all instances; set in onCreate from KC2011.mainInstance and told setState(false)
	 * on every resume while it is non-null.
	 */
	public static MainPageController mainPage;
	
	private RadioGroup rechargeGroup;
	/**充值中心**/
	private RadioButton rechargeCenterButton;
	/**充值商城**/
	private RadioButton rechargeShopButton;
	private ListView listView;
	private MoreAppAdapter appAdapter = null;
	
	/**
	 * Message codes read in handleBaseMessage: 1 and 2 are handled the same way and 3 opens the
	 * download screen. Code 5, which builds the views, appears there as a bare literal.
	 */
	private final int msgToast = 1;
	private final int msgOtherToast = 2;
	private final int msgDownload = 3;
	/**
	 * Raw list for the app tab; it stays null until setAppList stores one, and initViews passes
	 * whatever it holds at that moment to MoreAppAdapter.
	 */
	private ArrayList appList = null;
	private MoreActivityHandler handler = null;
	
	/**游戏列表数据以及游戏item的适配器**/
	private GameListAdapter gameAdapter = null;
	/**
	 * Game entries filled by populateGameList in onCreate; created with the field, so initViews
	 * hands GameListAdapter a list object even if nothing was added.
	 */
	private ArrayList gameList=new ArrayList();
	private ListView gameListView;
	
	private TextView adText;
	
	/** 开启插件 */
	private BroadcastReceiver startPluginReceiver = new StartPluginReceiver(this);

	/** APP信息 */
	private BroadcastReceiver appInfoReceiver = new MoreAppInfoReceiver(this);
	
	/**
	 * Looks up and wires both tabs and both lists, so it must run after setContentView. It ends
	 * with the shop tab checked and switchTab(false), so the app list shows first, and then
	 * attaches the game-item click listener.
	 */
	private void initViews() {
		rechargeGroup=(RadioGroup) findViewById(R.id.rg_recharge);
		rechargeCenterButton = (RadioButton) findViewById(R.id.rb_recharge_center);
		rechargeShopButton = (RadioButton) findViewById(R.id.rb_recharge_shop);
		
		rechargeCenterButton.setBackgroundResource(android.R.color.transparent);
		rechargeShopButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebar_right_btn_selecter));
		
		rechargeGroup.setOnCheckedChangeListener(checkedChangeListener);
		
		//充值app列表控件
		listView = (ListView) findViewById(R.id.more_listview);
		appAdapter = new MoreAppAdapter(this);
		appAdapter.setData(appList);
		listView.setAdapter(appAdapter);
		// Rows of the app list get no click listener here.
		listView.setOnItemClickListener(null);
		
		//游戏列表控件
		gameListView=(ListView) findViewById(R.id.more_game_listview);
		gameAdapter=new GameListAdapter(mContext);
		gameAdapter.setData(gameList);
		gameListView.setAdapter(gameAdapter);
		
		rechargeShopButton.setChecked(true);
		rechargeCenterButton.setChecked(false);
		switchTab(false);
		
		initGameListClick();
	}
	
	/** 在后台线程中加载数据 */
	private void startLoading() {
		new Thread(new MoreDataLoader(this)).start();
	}
	
	/**设置更多界面下的游戏列表点击事件**/
	public void initGameListClick(){
		gameListView.setOnItemClickListener(new GameItemClickListener(this));
	}
	
	/**增加切换充值界面和游戏界面的tab**/
	public void switchTab(boolean isSwitch){
		if(isSwitch){
			rechargeCenterButton.setChecked(true);
			
			rechargeShopButton.setBackgroundResource(android.R.color.transparent);
			rechargeCenterButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebar_left_btn_selecter));
			
			gameListView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else{
			rechargeCenterButton.setBackgroundResource(android.R.color.transparent);
			rechargeShopButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebar_right_btn_selecter));
			
			rechargeShopButton.setChecked(true);
			
			gameListView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	/**填充游戏数据列表**/
	public void populateGameList(){
		gameList.add(new GamesNews(R.drawable.game_baba_img, "爸爸去哪儿2", "动动手指，轻松闯关解救老爸", "http://apps-one.example/download/custom/partner/game/seek/apk/seek-normal-1.3.2-2.2.1-10287.apk"));
		gameList.add(new GamesNews(R.drawable.game_paopao_img, "泡泡龙5HD", "泡泡龙土豪金版，刺激、打怪，超强的魔法技能", "http://apps-two.example/soft/1419570951543.apk"));
		gameList.add(new GamesNews(R.drawable.game_xbtx_img, "雄霸天下Q版", "玩的就是穿越，以三国为题材的全民射击游戏", "http://apps-two.example/soft/1419571373446.apk"));
		gameList.add(new GamesNews(R.drawable.game_buyu_img, "天天千炮捕鱼", "全新的捕鱼模式，数钱数到手抽筋", "http://apps-three.example/by_v1.5_36307.apk"));
		gameList.add(new GamesNews(R.drawable.game_leidian_img, "雷电狂飙", "那些年全球5亿人一起打过的飞机，经典重现", "http://apps-four.example/uploadfile/wsy/wsynewkey07_11134.apk"));
		gameList.add(new GamesNews(R.drawable.game_xiaoji_img, "小鸟快跑", "小鸟冲刺，冲冲冲", "http://apps-one.example/download/custom/partner/game/bird/apk/bird-1.0.2-2.2.1-10023.apk"));
		gameList.add(new GamesNews(R.drawable.game_brid_img, "呆鸟无双", "呆鸟冒险之旅，挑战终极大Boss", "http://apps-three.example/dnws_V1.0.3_36304.apk"));
		gameList.add(new GamesNews(R.drawable.game_xmxx_img, "消灭星星2015抢先版", "全球最火爆的消除类游戏让你越玩越刺激", "http://apps-two.example/soft/1419571189586.apk"));
		gameList.add(new GamesNews(R.drawable.game_xiaoxiao_img, "开心消消", "清新Q萌的画风、种类繁多的可爱糖果，上百个关卡的挑战", "http://apps-three.example/kxxx_V1.4.6_36304.apk"));
		gameList.add(new GamesNews(R.drawable.game_douniu_img, "真人视频斗牛", "美女在身边一起斗牛，抱得美人归", "http://apps-three.example/zrspnn_v3.0.1_36304.apk"));
		gameList.add(new GamesNews(R.drawable.game_meimei_img, "真人视频斗地主", "美女陪你斗地主！互动多、人气旺、奖励爽", "http://apps-three.example/ddz2_3.4.39_36304_99974512.apk"));
		gameList.add(new GamesNews(R.drawable.game_yinsanzhang_img, "真人视频赢三张（澳门版）", "真人陪玩，你斗我唱！激情等你来", "http://apps-three.example/zrspysz_am_v3.0.1_36304.apk"));
		gameList.add(new GamesNews(R.drawable.game_majiang_img, "真人视频麻将", "雀神争霸！真人视频麻将 美女太近别紧张", "http://apps-three.example/zrspmj_V2.6.0_36304.apk"));
	}
	/**
	 * Tab changes are delegated to RechargeTabChangeListener, which is given this activity.
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener=new RechargeTabChangeListener(this);

	@Override
	protected void handleBaseMessage(Message msg) {
		// super runs first, so the base class sees every message before the cases below.
		super.handleBaseMessage(msg);
		switch (msg.what) {
		// Code 5 builds the views and closes the progress dialog opened in onCreate; until it
		// arrives, none of the view fields set in initViews is assigned.
		case 5:
			initViews();
			dismissProgressDialog();
			break;

		case msgDownload:
			/** 需要提醒进行下载 */
			Intent intent = new Intent(mContext, KcDownloadActivity.class);
			intent.putExtra("des", msg.getData().getString("des"));
			intent.putExtra("apkUrl", msg.getData().getString("apkUrl"));
			intent.putExtra("needStart", msg.getData().getBoolean("needStart"));
			startActivity(intent);
			break;

		case msgToast:
		case msgOtherToast:
			// Both toast codes expect their text under the key msgString.
			mToast.show(msg.getData().getString("msgString"), Toast.LENGTH_SHORT);
			break;	
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_layout_more);
		// The dialog stays up until message 5 is handled.
		loadProgressDialog("加载中...");
		startLoading();
		//生成游戏列表数据
		populateGameList();
		
		// An empty slide-ad config hides the banner. Otherwise showSlideAds gets the config, the
		// slot id 300001 and a flag that is true only when JKEY_AD_SWITCH holds yes; that setting
		// falls back to no when absent.
		String adString = KcUserConfig.getDataString(mContext, "JKEY_AD_CONFIG_300001");
		if("".equals(adString)){
			findViewById(R.id.slid_title).setVisibility(View.GONE);
		} else{
			findViewById(R.id.slid_title).setVisibility(View.VISIBLE);
			/*显示广告的开关是否打开*/
			String isADSwitch = KcUserConfig.getDataString(mContext, KcUserConfig.JKEY_AD_SWITCH, "no");
			showSlideAds(adString, "300001", "yes".equals(isADSwitch));	
		}
		
		adText = (TextView) findViewById(R.id.more_ad_text);
		String adTextString = KcUserConfig.getDataString(mContext, "JKEY_AD_CONFIG_300002");
		
		if("".equals(adTextString)){
			adText.setVisibility(View.GONE);
		}else{
			// 文字广告仅在轮播广告配置存在时显示
			if("".equals(adString)){
				adText.setVisibility(View.GONE);
			} else{
				try {
					// The text ad shows the des field of the first object in the 300002 JSON
					// array; on a JSONException the stack trace is printed and the view keeps its
					// layout visibility.
					JSONArray adArray = new JSONArray(adTextString);
					
					JSONObject adObject = (JSONObject) adArray.get(0);
					adText.setVisibility(View.VISIBLE);
					adText.setText(adObject.getString("des"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
		
		
		// The activity adds itself to KcApplication, the same object whose exit() the back key
		// calls.
		KcApplication.getInstance().addActivity(this);
		// The two actions route to StartPluginReceiver and MoreAppInfoReceiver; each registration
		// is matched by an unregister in onDestroy.
		registerReceiver(startPluginReceiver, new IntentFilter("com.kc_startplugin"));
		registerReceiver(appInfoReceiver, new IntentFilter("com.eliao.action.moreappinfo"));
		
		mainPage = (MainPageController) KC2011.mainInstance;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (startPluginReceiver != null) {
			unregisterReceiver(startPluginReceiver);
		}

		if (appInfoReceiver != null) {
			unregisterReceiver(appInfoReceiver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not just close this screen: it calls ExitHelper.onExit, then
		// KcApplication.exit, and returns true so the key is consumed. All other keys go to the
		// superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			ExitHelper.onExit(mContext);
			// 退出操作
			KcApplication.getInstance().exit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * The static helpers below take the activity as an argument and read or write its private or
	 * inherited fields for classes in another package.
	 */
	public static Context getActivityContext(KcMoreActivity activity) {
		return activity.mContext;
	}

	public static void setHandler(KcMoreActivity activity, MoreActivityHandler handler) {
		activity.handler = handler;
	}

	public static void showYesNoDialog(KcMoreActivity activity, String title, String msg,
			DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
		activity.showYesNoDialog(title, msg, yesListener, noListener);
	}

	public static void showYesNoDialogWithCancel(KcMoreActivity activity, String title, String msg, DialogInterface.OnClickListener yesListener,
			DialogInterface.OnClickListener noListener, DialogInterface.OnCancelListener cancelListener) {
		activity.showYesNoDialog(title, msg, yesListener, noListener, cancelListener);
	}

	public static void setAppList(KcMoreActivity activity, ArrayList appList) {
		activity.appList = appList;
	}

	/**
	 * Each call starts another loader thread; nothing here stops one that is still running.
	 */
	public static void loadData(KcMoreActivity activity) {
		activity.startLoading();
	}
	
	public static RadioButton getRechargeCenterButton(KcMoreActivity activity) {
		return activity.rechargeCenterButton;
	}
	
	public static RadioButton getRechargeShopButton(KcMoreActivity activity) {
		return activity.rechargeShopButton;
	}
	
	public static ListView getGameListView(KcMoreActivity activity) {
		return activity.gameListView;
	}
	
	public static ListView getMoreListView(KcMoreActivity activity) {
		return activity.listView;
	}
	
	public static MoreActivityHandler getHandler(KcMoreActivity activity) {
		return activity.handler;
	}

	public static CustomToast getToast(KcMoreActivity activity) {
		return activity.mToast;
	}

	public static BaseHandler getBaseHandler(KcMoreActivity activity) {
		return activity.mBaseHandler;
	}
	
	public static ArrayList getAppList(KcMoreActivity activity) {
		return activity.appList;
	}
	
	public static ArrayList getGameList(KcMoreActivity activity) {
		return activity.gameList;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(mainPage != null)
			mainPage.setState(false);
	}
}
