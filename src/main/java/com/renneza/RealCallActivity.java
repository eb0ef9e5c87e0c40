/*
 * Hosts the main screen as four tabs, each running its own activity, with four bottom RadioButtons
 * acting as the tab switcher. onCreate fills the TabHost and registers this class as the buttons'
 * check listener, so checking any button clears all four, re-checks the chosen one and selects the
 * tab with the matching tag. A static instance reference is set in onCreate and cleared in
 * onDestroy, so getInstance and clickRecentCallsTab work only while an instance is alive. The back
 * key must be pressed twice within two seconds to finish the activity and exit the process.
 */
package com.renneza;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.Toast;

import com.b.a.b;
import com.renneza.net.ResponseCallback;
import com.renneza.prefs.AppConfig;

public class RealCallActivity extends TabActivity implements
		OnCheckedChangeListener, ResponseCallback {
	private TabHost tabHost;
	private Intent latestIntent;
	private Intent homeIntent;
	private Intent rechargeIntent;
	private Intent moreIntent;

	private DisplayMetrics displayMetrics;

	private String statusText = "";

	/**
	 * The tag given here is the key that onCheckedChanged and onCreate later pass to
	 * setCurrentTabByTag. tabHost must already be assigned, which onCreate does before the first
	 * call.
	 */
	private TabSpec buildTabSpec(String tag, int resTitle, int resIcon,
			Intent content) {
		return this.tabHost
				.newTabSpec(tag)
				.setIndicator(getString(resTitle), getResources().getDrawable(resIcon))
						.setContent(content);
	}

	/**
	 * Holds the most recently created instance so other classes can reach the tab screen without a
	 * reference to it.
	 */
	private static RealCallActivity instance;

	/**
	 * Throws instead of returning null, so a caller that runs before onCreate or after onDestroy
	 * fails at once.
	 */
	public static final RealCallActivity getInstance() {
		if (instance == null) {
			throw new RuntimeException("RealCallActivity not instantiated yet");
		}
		return instance;
	}
	
	/**
	 * A click checks the button if it is not already checked, and onCheckedChanged then switches
	 * to mzjth_tab.
	 */
	public final void clickRecentCallsTab(){
		this.findViewById(R.id.Mzjth).performClick();
	}

	/**
	 * Present only to satisfy ResponseCallback; responses are ignored.
	 */
	@Override
	public final void onResult(String result) {
	}

	/**
	 * Starts at 0, so the first back press is always more than two seconds after it and only shows
	 * the toast.
	 */
	private long lastBackPressTime = 0;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		// a second back press within two seconds quits the app
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at 10000 ms records that time; a second press at 11500 ms gives
			// 1500, which is not over 2000, so the app exits. A press at 12500 ms gives 2500,
			// shows the toast again and restarts the window.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(this.getApplicationContext(), "再按一次退出畅聊电话",
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				this.finish();
				b.c(this);
				System.exit(0);
			}
		} else {
			// Other keys, and back-key events other than ACTION_DOWN, go to the normal dispatch; a
			// handled back press returns false.
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	/**
	 * 底部栏点击事件
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Calls with isChecked false, including those caused by the setChecked(false) calls below,
		// do nothing.
		if (isChecked) {
			((RadioButton) findViewById(R.id.Mgrsc)).setChecked(false);
			((RadioButton) findViewById(R.id.Mzjth)).setChecked(false);
			((RadioButton) findViewById(R.id.Mhome)).setChecked(false);
			((RadioButton) findViewById(R.id.More)).setChecked(false);
			switch (buttonView.getId()) {
			case R.id.Mhome:
				this.tabHost.setCurrentTabByTag("mhome_tab");
				((RadioButton) findViewById(R.id.Mhome)).setChecked(true);
				break;
			case R.id.Mgrsc:
				this.tabHost.setCurrentTabByTag("mgrsc_tab");
				((RadioButton) findViewById(R.id.Mgrsc)).setChecked(true);
				break;
			case R.id.Mzjth:
				this.tabHost.setCurrentTabByTag("mzjth_tab");
				((RadioButton) findViewById(R.id.Mzjth)).setChecked(true);
				break;
			case R.id.More:
				this.tabHost.setCurrentTabByTag("more_tab");
				((RadioButton) findViewById(R.id.More)).setChecked(true);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main);
		RealCallActivity.instance = this;
		Log.d("RealCallActivity", "onCreate()....");

		// Overwrites the screen size that RealCallApplication stored at startup with this window's
		// display metrics.
		displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		AppConfig.screenWidth = displayMetrics.widthPixels;
		AppConfig.screenHeight = displayMetrics.heightPixels;

		this.rechargeIntent = new Intent(this, RechargeActivity.class);
		latestIntent = new Intent(this, LatestActivity.class);
		homeIntent = new Intent(this, HomeActivity.class);
		this.moreIntent = new Intent(this, MoreActivity.class);

		((RadioButton) findViewById(R.id.Mgrsc)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.Mzjth)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.Mhome)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.More)).setOnCheckedChangeListener(this);

		this.tabHost = this.getTabHost();

		// mzjth_tab is added first and so is tab index 0, but the home tab is selected below.
		tabHost.addTab(this.buildTabSpec("mzjth_tab", R.string.m_zjth,
				R.drawable.hot_tab_selector, latestIntent));
		tabHost.addTab(this.buildTabSpec("mhome_tab", R.string.m_home,
				R.drawable.m_tab_main_home_drawable, homeIntent));
		tabHost.addTab(this.buildTabSpec("mgrsc_tab", R.string.m_grsc,
				R.drawable.m_tab_icon_cash, rechargeIntent));
		tabHost.addTab(this.buildTabSpec("more_tab", R.string.m_more,
				R.drawable.m_tab_more, moreIntent));

		// The listeners are already registered, so checking the home button also runs
		// onCheckedChanged for it.
		tabHost.setCurrentTabByTag("mhome_tab");
		((RadioButton) findViewById(R.id.Mhome)).setChecked(true);

		((RadioButton) findViewById(R.id.Mhome)).setOnClickListener(new ClickTabListener(
				this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the reference only if it still points to this instance, so a newer instance
		// created earlier stays reachable.
		if (instance == this) {
			instance = null;
		}
		Log.d("RealCallActivity", "onDestroy()....");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("RealCallActivity", "onNewIntent()....");
	}

	@Override
	protected void onPause() {
		super.onPause();
		b.a(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("RealCallActivity", "onRestart()....");
	}

	@Override
	protected void onResume() {
		super.onResume();
		b.b(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("RealCallActivity", "onStart()....");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("RealCallActivity", "onStop()....");
	}
}
