/*
 * Shows the recharge screen with two payment tabs and a prompt line. onCreate rebuilds the static
 * amountItems list from stored packages, opens the card-pay tab, shows the first part of stored
 * message 0 if there is one, and requests amount tips. onClick toggles the visibility of the two
 * tab markers and swaps the matching payment view into payContainer; each view is inflated once
 * and then reused. The tips response is written to the "amounttips" SharedPreferences file, keyed
 * by package id.
 */
package com.renneza;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renneza.db.PackageDao;
import com.renneza.db.MessageDao;
import com.renneza.db.model.PackageEntity;
import com.renneza.model.Record;
import com.renneza.net.HttpTask;
import com.renneza.net.ResponseCallback;
import com.renneza.prefs.AppConfig;
import com.renneza.widget.MsgPromptActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 * 
 */
public class RechargeActivity extends Activity implements
		OnClickListener, ResponseCallback {

	private TextView titleView;
	private final String logTag = "RechargeActivity";
	/**
	 * Static and shared: onCreate clears and refills it, so it holds the list from the most recent
	 * onCreate.
	 */
	public static List amountItems = new ArrayList();
	private LayoutInflater inflater;

	public static String accountName = "";
	/**
	 * showTab assumes exactly these two ids: index 0 shows the first and hides the second, index 1
	 * does the reverse.
	 */
	private int[] tabIds = { R.id.kcpay_tab, R.id.aliplay_tab };
	private LinearLayout payContainer;
	private AlipayView alipayView;
	private CardpayView cardpayView;
	private MsgPromptActivity promptView;

	private void showTab(int index) {
		// Indexes of 2 or more do nothing; a negative index would fail on the array lookup.
		if (index < tabIds.length) {
			if (index == 0) {
				this.findViewById(tabIds[index]).setVisibility(View.VISIBLE);
				this.findViewById(tabIds[index + 1]).setVisibility(View.GONE);

			} else {
				this.findViewById(tabIds[index]).setVisibility(View.VISIBLE);
				this.findViewById(tabIds[index - 1]).setVisibility(View.GONE);
			}
		}
	}

	private void switchPayView(int index) {
		// Emptying the container first lets a cached view be added again.
		this.payContainer.removeAllViews();
		switch (index) {
		case 1:
			if (this.alipayView == null) {
				this.alipayView = (AlipayView) this.inflater.inflate(
						R.layout.aliplayview, null);
			}
			// setupView runs on every switch, not only when the view is first inflated.
			this.alipayView.setupView(this);
			this.payContainer.addView(alipayView);
			break;
		// Any index other than 1 shows the card-pay view.
		case 0:
		default:
			if (this.cardpayView == null) {
				this.cardpayView = (CardpayView) this.inflater.inflate(
						R.layout.kcplayview, null);
			}
			cardpayView.setupPackages();
			this.payContainer.addView(cardpayView);
			break;

		}
	}

	@Override
	public final void onResult(String result) {
		if (result != null && result.length() != 0) {
			try {

				JSONObject jsonRecords = new JSONObject(result);

				int errCode = jsonRecords.getInt("ErrorCode");
				if (0 == errCode) {
					JSONArray jArr = jsonRecords.getJSONArray("Data");
					JSONObject jsonObj = null;
					for (int i = 0; i < jArr.length(); i++) {
						jsonObj = jArr.getJSONObject(i);
						// Each tip is stored under the package id as text; for example, id 5 is
						// written under key "5".
						int type = jsonObj.getInt("nPackageID");
						String tip = jsonObj.getString("strPackageTip");
						SharedPreferences settings = this
								.getSharedPreferences("amounttips", MODE_PRIVATE);
						// Each item is committed on its own, so items saved before a later parse
						// error are kept.
						Editor editor = settings.edit();
						editor.putString(String.valueOf(type), tip);
						editor.commit();
					}
				} else {
					Log.w(logTag, "Get AmountTips failed!!!");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.kcpay:
			this.showTab(0);
			this.switchPayView(0);
			break;
		case R.id.alipay:
		// Any id other than kcpay is handled as the alipay tab.
		default:
			this.showTab(1);
			this.switchPayView(1);
			break;
		
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.rechargetabs);
		String title = this.getString(R.string.pack_store);
		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setVisibility(View.VISIBLE);
		if (title != null) {
			titleView.setText(title);
		}
		RechargeActivity.accountName = AppConfig.getAccount();
		PackageDao dao = new PackageDao(this);
		List packages = dao.getAllPackages();
		// A placeholder with type -100 is added first, so the package entries start at index 1.
		Record item = new Record();
		item.setValue("请选择充值套餐");
		item.setType(-100);
		RechargeActivity.amountItems.clear();
		RechargeActivity.amountItems.add(item);
		PackageEntity entity;
		for (Iterator iter = packages.iterator(); iter.hasNext();) {
			entity = (PackageEntity) iter.next();
			// The package with this id is left out of the list.
			if (entity.id == 1191) {
				continue;
			}
			item = new Record();
			item.setValue(entity.name);
			item.setType(entity.id);
			RechargeActivity.amountItems.add(item);
		}

		inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

		this.findViewById(R.id.kcpay).setOnClickListener(this);
		this.findViewById(R.id.alipay).setOnClickListener(this);
		this.payContainer = (LinearLayout)this.findViewById(R.id.playcontainer);
		// inflater and payContainer must be set before this call, since switchPayView uses both.
		this.showTab(0);
		this.switchPayView(0);
		promptView = (MsgPromptActivity) this.findViewById(R.id.rechargetips);
		promptView.setOnClickListener(new PromptClickListener(this));
		promptView.setVisibility(View.GONE);
		
		MessageDao mdao = new MessageDao(this);
		String msg = mdao.getMessage(0);
		if (msg != null && msg.length() > 0){
			// Only the text before the first ';' is shown: "abc;def" shows "abc", and text without
			// ';' is shown whole.
			int end = msg.indexOf(";");
			msg = msg.substring(0, end < 0 ? msg.length() : end);
			promptView.setMessage(msg);
			promptView.setVisibility(View.VISIBLE);
		}
		// The response arrives in onResult, which stores the tips but does not change the current
		// views.
		String url = "http://service.example/api/get/amounttips";
		new HttpTask(this, url, "GET", this)
				.execute("Cmd=119");
		
	}


	@Override
	protected void onPause() {
		super.onPause();

		com.b.a.b.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		com.b.a.b.b(this);
	}
}
