/*
 * Reads every stored package once, in the order they were saved, and shows each one as a single
 * line of text in a plain ListView. The screen does not refresh, so packages saved after it opens
 * are not shown.
 */
package com.renneza.setting.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renneza.R;
import com.renneza.db.PackageDao;
import com.renneza.db.model.PackageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * New offers screen: lists the packages that the launcher stored.
 */
public class NewFavourableActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_new_favourable);
		
		((TextView)findViewById(R.id.titleBar)).setText(R.string.new_favourable);
		
		List<String> rows = new ArrayList<String>();
		// getAllPackages returns a raw List, so each item has to be cast back to PackageEntity.
		for (Object item : new PackageDao(this).getAllPackages()) {
			PackageEntity pkg = (PackageEntity)item;
			// The format arguments are, in order, the name, rent fee, rent period and gift money;
			// rentType is not shown.
			rows.add(getString(R.string.new_favourable_row, pkg.name, pkg.rentFee, pkg.rentPeriod, pkg.giftMoney));
		}
		((ListView)findViewById(R.id.lv_packages)).setAdapter(
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
