/*
 * Sends a recommendation SMS to a friend. Picking a contact looks up its number and places it in
 * the phone field. sendSms sends directly through SmsManager, while openSmsComposer hands the text
 * to an SMS app. sendSms registers sentReceiver for the SENT_SMS_ACTION broadcast and sets
 * receiverRegistered, and onDestroy unregisters the receiver only when that flag is set. Returning
 * from the composer resets smsState to 0.
 */
package com.renneza.setting.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renneza.R;
import com.renneza.net.ResponseCallback;
import com.statistics.agent.StatAgent;

import java.util.Iterator;

/**
 * Commend friends screen.
 */
public class CommendNowActivity extends Activity implements ResponseCallback {
	
	EditText phoneEdit = null;
	EditText messageEdit = null;
	private TextView titleView = null;
	private Button pickContactButton = null;
	private Button sendButton = null;
	private Button backButton = null;
	
	/**
	 * Request codes that onActivityResult uses to tell the contact picker's result apart from the
	 * SMS composer's.
	 */
	final int requestPickContact = 1;
	private final int requestSms = 2;
	private String contactId = "";
	String defaultMessage = "";
	
	boolean receiverRegistered = false;
	int smsState = 0;
	String contactNumber = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_commend_now);
		
		titleView = (TextView)findViewById(R.id.titleBar);
		titleView.setText(R.string.commend_friends);
		
		defaultMessage = getString(R.string.commend_sms);
		phoneEdit = (EditText)findViewById(R.id.et_friend_phone);
		messageEdit = (EditText)findViewById(R.id.et_message);
		messageEdit.setText(defaultMessage);
		
		pickContactButton = (Button)findViewById(R.id.btn_contact);
		pickContactButton.setOnClickListener(new CommendNowPickContactListener(this));
		
		sendButton = (Button)findViewById(R.id.btn_confirm);
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setText(R.string.report_view_confirm);
		sendButton.setOnClickListener(new CommendNowSendListener(this));
		
		backButton = (Button)findViewById(R.id.btn_close);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(R.string.button_cancel);
		backButton.setOnClickListener(new CommendNowBackListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatAgent.onPause(this);
	}

	@Override
	public final void onResult(final String result) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful pick that returns data is used; the contact id is the last segment of
		// the returned URI, e.g. .../contacts/42 gives "42".
		if(requestCode == requestPickContact){
			if(resultCode == RESULT_OK){
				if(data != null){
					Uri result = data.getData();
					contactId = result.getLastPathSegment();
					contactNumber = queryPhone(contactId);
					if(contactNumber != null){
						phoneEdit.setText(contactNumber);
					}
				}
			}
		}else if(requestCode == requestSms){
			smsState = 0;
		}
	}
	
	void openSmsComposer(String phone, String content){
		// The smsto: URI carries the recipient and the sms_body extra prefills the text; the
		// result comes back under requestSms.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
		intent.putExtra("sms_body", content);
		startActivityForResult(intent, requestSms);
	}
	
	void sendSms(String phone, String content){
		// An empty number only shows a toast; nothing is registered or sent.
		if(phone.length() == 0){
			Toast.makeText(this, getString(R.string.commend_phone_empty), Toast.LENGTH_LONG).show();
		}else{
			SmsManager smsManager = SmsManager.getDefault();
			PendingIntent sentIntent = PendingIntent.getBroadcast(this, 0, new Intent("SENT_SMS_ACTION"), 0);
			PendingIntent deliveredIntent = PendingIntent.getBroadcast(this, 0, new Intent("DELIVERED_SMS_ACTION"), 0);
			// The receiver is registered before sending so the sent broadcast can reach
			// sentReceiver; the flag lets onDestroy unregister it.
			registerReceiver(sentReceiver, new IntentFilter("SENT_SMS_ACTION"));
			receiverRegistered = true;
			// 超过70个字符的短信拆分后逐条发送
			if(content.length() > 70){
				// divideMessage splits the text into SMS-sized parts, and each part is sent with
				// the same sent and delivered intents, after a sending toast.
				Iterator<String> iterator = smsManager.divideMessage(content).iterator();
				while(iterator.hasNext()){
					String message = getApplicationContext().getString(R.string.sms_sending);
					Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
					smsManager.sendTextMessage(phone, null, iterator.next(), sentIntent, deliveredIntent);
				}
			}else{
				smsManager.sendTextMessage(phone, null, content, sentIntent, deliveredIntent);
			}
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Guarded by the flag because unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		if(sentReceiver != null && receiverRegistered){
			unregisterReceiver(sentReceiver);
			receiverRegistered = false;
		}
	}
	
	/**
	 * Created when the activity object is constructed, so it already exists when sendSms registers
	 * it.
	 */
	BroadcastReceiver sentReceiver = new CommendNowReceiver(this);
	
	/**
	 * Queries phone rows whose contact_id equals cid and keeps the number from the last row read,
	 * so a contact with several numbers yields the last one. No rows, or any exception, gives an
	 * empty string, and the cursor is closed in every case.
	 */
	private String queryPhone(String cid){
		Cursor c = null;
		String number = "";
		try{
			String sql = "contact_id = " + cid;
			c = getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI, null, sql, null, null);
			if(c != null && c.moveToFirst()){
				for(;;){
					String num = c.getString(c.getColumnIndex(CommonDataKinds.Phone.NUMBER));
					number = num;
					if(c.moveToNext() == false){
						break;
					}
				}
			}
		}catch(Exception e){
			number = "";
			e.printStackTrace();
		}finally{
			if(c != null)
				c.close();
		}
		return number;
	}
}
