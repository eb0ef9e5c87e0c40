/*
 * Recharge panel that lets the user pick a package and pay for it through an external payment
 * flow. A submit click sends the phone number, charge type 1, the package id and the current order
 * number to the charge server as a GET request. onResult then takes the server's OrderNumber,
 * builds an order string for the chosen package and signs it with RSA. The signed string is handed
 * to PayThread. onFinishInflate binds the views and must run before setupView, and setupView must
 * run before any click because it supplies the context and the spinner adapter.
 */
package com.renneza;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renneza.crypto.rsa.CryptoConfig;
import com.renneza.crypto.rsa.RsaUtil;
import com.renneza.db.PackageDao;
import com.renneza.db.model.PackageEntity;
import com.renneza.model.Record;
import com.renneza.net.HttpTask;
import com.renneza.net.ResponseCallback;
import com.renneza.prefs.AppConfig;
import com.renneza.widget.ItemSpinnerAdapter;
import com.renneza.widget.SafeProgressDialog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝充值
 */
public class AlipayView extends LinearLayout implements View.OnClickListener, ResponseCallback {
	
	private TextView phoneText;
	Spinner packageSpinner;
	private ItemSpinnerAdapter packageAdapter;
	private SafeProgressDialog progressDialog;
	private String phoneNumber = "";
	/**
	 * Starts empty, so the first submit sends an empty OrderNumber. Each successful response
	 * replaces it, and that value goes out with the next submit.
	 */
	private String orderNumber = "";
	/**
	 * Keeps the view lookups and listener setup in onFinishInflate to a single pass.
	 */
	private boolean initialized = false;	
	Context context;
	TextView statusText;	

	public AlipayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Assumes onFinishInflate already ran, since phoneText and packageSpinner are null until then.
	 * The constructor does not set context, so this is the only place it gets assigned.
	 */
	public final void setupView(Context ctx) {
		context = ctx;
		phoneNumber = RechargeActivity.accountName;
		phoneText.setText(phoneNumber);
		packageAdapter = new ItemSpinnerAdapter(context, RechargeActivity.amountItems);
		packageSpinner.setAdapter(packageAdapter);
		packageSpinner.setSelection(0);
	}
	
	Handler handler = new AlipayHandler(this);
		
	@Override
	public final void onResult(String result) {
		// Assumes onClick already created the dialog, because this callback only follows the
		// request that onClick starts.
		progressDialog.cancel();
		
		String message;
		// A null or empty body counts as a failed request. It is recorded as a failure and returns
		// before any JSON parsing.
		if (result == null || result.length() == 0) {
			message = "充值请求失败，请重试";
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			com.b.a.b.a(context, "recharge2_fail"); // 充值失败统计 
			return;
		}
		try {
			JSONObject jObject = new JSONObject(result);
			int errorCode = jObject.getInt("ErrorCode");
			// Only ErrorCode 0 is success. Any other value, or a missing key (which raises
			// JSONException), ends in the failure path.
			if (errorCode == 0) {
				JSONObject jdata = jObject.getJSONObject("Data");
				orderNumber = jdata.getString("OrderNumber");
		
				try {
					Record packageItem = (Record) packageSpinner.getSelectedItem();
					PackageDao packageDao = new PackageDao(context);
					// The package is looked up by the selected Record's type, the same key onClick
					// uses for the order id.
					PackageEntity packageEntity = packageDao.getPackage(packageItem.getType());
					String info = AppConfig.buildAlipayOrder(orderNumber, packageEntity);
					   // The signature covers only the order fields, because it is computed before
					   // the sign parameter is appended. For example, info "a=1" becomes
					   // a=1&sign="<encoded>"& followed by the sign type.
					   String sign = RsaUtil.sign(info,
				         CryptoConfig.privateKey);
				         sign = URLEncoder.encode(sign);
				         info += "&sign=\"" + sign + "\"&"
				         + AppConfig.getSignType();
					   Log.i("AlipayView", "info = "+info);
					   
					   // Payment runs off the UI thread, with this view and the fully signed
					   // string.
					   new PayThread(this, info).start();
				} catch (Exception e) {
					e.printStackTrace();
					message = "远程服务调用失败";
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
				
				com.b.a.b.a(context, "recharge2_ok"); // 充值成功统计
				return;
			} else {
				message = "充值请求失败，请重试";
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(context, "充值请求失败，请重试", Toast.LENGTH_SHORT).show();
		}
		// Reached for a non-zero ErrorCode and for responses that are not valid JSON.
		com.b.a.b.a(context, "recharge2_fail"); // 充值失败统计 
	}
	
	@Override
	public void onClick(View v) {
		Animation shakeAnim;
		switch (v.getId()) {
		case R.id.alipay_submit:
			com.b.a.b.a(context, "recharge2"); // 充值统计 
			shakeAnim = AnimationUtils.loadAnimation(context, R.anim.control_shake);
			int selectedPackage = ((Record) packageSpinner.getSelectedItem()).getType();
			// Type -100 marks the placeholder entry. Nothing is sent; the spinner is focused and
			// shaken instead.
			if (selectedPackage == -100) { 
				Toast.makeText(context, "请选择您的充值套餐!", Toast.LENGTH_SHORT).show();
				packageSpinner.requestFocus();
				packageSpinner.startAnimation(shakeAnim);
				break;
			}
			
			Record packageItem = (Record) packageSpinner.getSelectedItem();
			PackageDao packageDao = new PackageDao(context);
			PackageEntity packageEntity = packageDao.getPackage(packageItem.getType());
			
			// OrderId carries the package entity's id, while OrderNumber carries the value kept
			// from the last successful response.
			String payParams = "Cmd=107" +
					"&PhoneNum=" + phoneNumber +
					"&ChargeType=" + "1" +   // 支付宝支付ChargeType=1
					"&OrderId=" + packageEntity.id +
					"&OrderNumber=" + orderNumber;
			String url = "http://www.service-host.example/lcsd/charge";
			// The request runs asynchronously, and its body comes back through onResult because
			// this view is passed as the callback.
			new HttpTask(this, url, "GET", context).execute(payParams);
			
			// A new dialog is made on every submit. It is cancelable, so the user can dismiss it
			// before onResult arrives.
			progressDialog = new SafeProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);			
			progressDialog.setCancelable(true);
			progressDialog.setMessage("正在支付...");
			progressDialog.show();	
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!initialized) {
			packageSpinner = (Spinner) findViewById(R.id.recharge_package);
			packageSpinner.setOnItemSelectedListener(new AlipayPackageSelectListener(this));

			Button submit = (Button) findViewById(R.id.alipay_submit);
			submit.setOnClickListener(this);			
			phoneText = (TextView) findViewById(R.id.recharge_phone_text);
			statusText = (TextView) findViewById(R.id.recharge_status_text);
					
			initialized = true;
		}
	}
}
