/*
 * Recharge panel that pays with a prepaid card. onClick checks, in order, that a card type and a
 * package are chosen, that the card number and password are non-empty, and the length rules for
 * card types 1 and 2. After those checks it asks for confirmation in a dialog. submitCardCharge
 * sends a Cmd=118 GET request with the phone number, mapped charge type, package id and card
 * credentials, and shows a progress dialog. onResult reports the server's answer. onFinishInflate
 * must run before setupPackages, which must run before the panel is used.
 */
package com.renneza;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renneza.db.PackageDao;
import com.renneza.db.model.PackageEntity;
import com.renneza.model.Record;
import com.renneza.net.HttpTask;
import com.renneza.net.ResponseCallback;
import com.renneza.prefs.AppConfig;
import com.renneza.widget.ItemSpinnerAdapter;
import com.renneza.widget.SafeProgressDialog;
import com.renneza.widget.StringSpinnerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值卡充值
 *
 */
public class CardpayView extends LinearLayout implements View.OnClickListener, ResponseCallback {
	
	private TextView phoneText;
	EditText cardNumberInput;
	EditText cardPasswordInput;
	Spinner packageSpinner;
	private ItemSpinnerAdapter packageAdapter;
	Spinner cardTypeSpinner;
	private String[] cardTypes;
	private Button submitButton;
	private boolean initialized;	
	
	/** 充值卡类型 */
	int cardType = 0;
	
	/** 套餐选择位置 */
	int packageIndex = 0;	
	
	Context context;
	
	SafeProgressDialog progressDialog;

	TextView statusText;

	public CardpayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Reads the card type from the spinner position, not from cardType. Position 1 maps to 0 and
	 * position 2 maps to 1. Any other position is sent unchanged, so position 0 is also sent as 0.
	 */
	static void submitCardCharge(CardpayView view) {
		Record packageItem = (Record) view.packageSpinner.getSelectedItem();
		int chargeType = view.cardTypeSpinner.getSelectedItemPosition();
		if (1 == chargeType) {
			chargeType = 0;
		} else if (2 == chargeType) {
			chargeType = 1;
		}
		// The package is looked up by the selected Record's type, and its id becomes OrderId.
		PackageEntity packageEntity = new PackageDao(view.context).getPackage(packageItem.getType());
		String payParams = "Cmd=118" +
				"&PhoneNum=" + AppConfig.phoneNumber +
				"&ChargeType=" + chargeType +
				"&OrderId=" + packageEntity.id +
				"&CardNo=" + view.cardNumberInput.getText().toString() +
				"&CardPsw=" + view.cardPasswordInput.getText().toString();
		String url = "http://www.service-host.example/lcsd/billcharge";
		// Runs asynchronously; the response comes back to this view's onResult.
		new HttpTask(view, url, "GET", view.context).execute(payParams);
		
		view.progressDialog = new SafeProgressDialog(view.context);
		view.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		view.progressDialog.setCancelable(true);
		view.progressDialog.setMessage("正在支付...");
		view.progressDialog.show();
	}

	/**
	 * Needs onFinishInflate to have bound phoneText and packageSpinner. The selection is reset to
	 * position 0 before the listener is attached.
	 */
	public final void setupPackages() {
		phoneText.setText(AppConfig.phoneNumber);
		packageAdapter = new ItemSpinnerAdapter(
				context, RechargeActivity.amountItems);
		packageSpinner.setAdapter(packageAdapter);
		packageSpinner.setSelection(0);
		packageSpinner.setOnItemSelectedListener(new PackageSelectListener(this));
	}
	
	@Override
	public final void onResult(String result) {
		// Assumes submitCardCharge created the dialog, since that is the request this callback
		// answers.
		progressDialog.cancel();
		
		String message;
		if (result == null || result.length() == 0) {
			message = "充值请求失败，请重试";
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			com.b.a.b.a(context, "recharge1_fail"); // 充值失败统计 
			return;
		}
		try {
			JSONObject jObject = new JSONObject(result);
			int errorCode = jObject.getInt("ErrorCode");
			// Only ErrorCode 0 is success, and it returns before the failure record below. The
			// message tells the user the credit arrives later by SMS.
			if (errorCode == 0) {
				message = "支付成功，充值有延时，稍后会短信通知";
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				com.b.a.b.a(context, "recharge1_ok"); // 充值成功统计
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
		com.b.a.b.a(context, "recharge1_fail"); // 充值失败统计 
	}
	
	@Override
	public void onClick(View v) {
		String message = "";
		Animation shakeAnimation;
		// Loaded on every click, including clicks that pass every check.
		shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.control_shake);
		
		if (cardType == 0) {
			message = "请选择您的充值卡类型";
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			cardTypeSpinner.requestFocus();
			cardTypeSpinner.startAnimation(shakeAnimation);
			return;
		}
		
		if (packageIndex == 0) {
			message = "请选择您的充值套餐";
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			packageSpinner.requestFocus();
			packageSpinner.startAnimation(shakeAnimation);
			return;
		}
		
		String cardNumber = cardNumberInput.getText().toString();
		String cardPassword = cardPasswordInput.getText().toString();
		
		if (cardNumber.length() == 0) {
			message = "充值卡卡号不能为空";
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			cardNumberInput.requestFocus();
			cardNumberInput.startAnimation(shakeAnimation);
			return;
		}
		
		if (cardPassword.length() == 0) {
			message = "充值卡密码不能为空";
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			cardPasswordInput.requestFocus();
			cardPasswordInput.startAnimation(shakeAnimation);
			return;
		}
		
		// Type 1 needs a 17-character number and an 18-character password; type 2 needs 15 and 19.
		// For example, type 2 with a 15-character number and an 18-character password fails on the
		// password. Other types skip these checks.
		if (cardType == 1) { // 中国移动
			if (cardNumber.length() != 17) {
				message = "移动神州行全国卡卡号为17位";
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				cardNumberInput.requestFocus();
				cardNumberInput.startAnimation(shakeAnimation);
				return;
			} else if (cardPassword.length() != 18) {
				message = "移动神州行全国卡充值卡密码为18位";
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				cardPasswordInput.requestFocus();
				cardPasswordInput.startAnimation(shakeAnimation);
				return;
			}
		} else if (cardType == 2) { // 中国联通	
			if (cardNumber.length() != 15) {
				message = "联通全国卡卡号为15位";
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				cardNumberInput.requestFocus();
				cardNumberInput.startAnimation(shakeAnimation);
				return;
			} else if (cardPassword.length() != 19) {
				message = "联通全国卡密码为19位";
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				cardPasswordInput.requestFocus();
				cardPasswordInput.startAnimation(shakeAnimation);
				return;
			}
		}
		
		com.b.a.b.a(context, "recharge1"); // 充值统计 
		// Nothing is sent until the user confirms. ConfirmListener and CancelListener both receive
		// this view.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("温馨提示");
		builder.setMessage("您选择的套餐将在购买成功之后马上生效，请确认您的充值卡面额与充值金额相等");
		builder.setPositiveButton("确认充值", new ConfirmListener(this));
		builder.setNegativeButton("取消", new CancelListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!initialized) {
			packageSpinner = (Spinner) findViewById(R.id.recharge_package);		

			submitButton = (Button) findViewById(R.id.card_submit);
			submitButton.setOnClickListener(this);			
			
			phoneText = (TextView) findViewById(R.id.recharge_phone_text);
			cardNumberInput = (EditText) findViewById(R.id.card_number);
			cardPasswordInput = (EditText) findViewById(R.id.card_password);
			cardTypeSpinner = (Spinner) findViewById(R.id.recharge_card_type);
			statusText = (TextView) findViewById(R.id.recharge_status_text);
					
			// cardTypes is filled from the value array, while the spinner shows the separate
			// entries array.
			cardTypes = getResources().getStringArray(R.array.recharge_card_type); 
			String[] cardEntries = getResources().getStringArray(R.array.recharge_card_type_entries);
			StringSpinnerAdapter cardTypeAdapter = new StringSpinnerAdapter(context, cardEntries);
			cardTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			cardTypeSpinner.setAdapter(cardTypeAdapter);
			// Attached after the adapter is set, together with the other one-time setup guarded by
			// initialized.
			cardTypeSpinner.setOnItemSelectedListener(new CardTypeListener(this));
			
			initialized = true;
		}
	}
}
