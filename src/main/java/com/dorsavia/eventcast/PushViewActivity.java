/*
 * Shows the alert text of a received push on a screen tinted with the app's navigation-bar color.
 * It then appends that push, stamped with the current time, to a JSON array stored under "list" in
 * the "settings" shared preferences. The payload comes from the "com.parse.Data" intent extra, and
 * only its "alert" key is used. Malformed JSON is logged, and in that case the text is not set and
 * nothing is saved.
 */
package com.dorsavia.eventcast;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsavia.eventcast.model.AppInfo;
import com.dorsavia.eventcast.model.Push;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushViewActivity extends Activity {

	protected EventCastApplication app;
	private AppInfo mAppInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    app = EventCastApplication.getInstance();
	  	mAppInfo = app.getAppInfo();
		
	    Intent intent = getIntent();
	    Bundle bundle = intent.getExtras();
	 
	    setContentView(R.layout.push);
	    LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		ll.setBackgroundColor(Color.rgb((int)(mAppInfo.getNavBarColorRed() * 255.0), (int)(mAppInfo.getNavBarColorGreen() * 255.0), (int)(mAppInfo.getNavBarColorBlue() * 255.0)));
		JSONObject json;
		try {
	        // Every key is read, but only "alert" is kept and the rest are ignored.
	        json = new JSONObject(bundle.getString("com.parse.Data"));
	        Push push = new Push();
	        Iterator<String> iter = json.keys();
	        while (iter.hasNext()) {
	            String key = iter.next();
	            String value = json.getString(key);
	            if (key.equals("alert")) {
	            	push.setAlert(value);
	            }
	        }
            TextView emailTextView = (TextView)findViewById(R.id.textView1);
            emailTextView.setText(push.getAlert());
            // Saved for News, which reads this list of pushes and orders it by date; News needs
            // each push's alert, so a push without one is not saved.
            if (push.getAlert() == null) {
                return;
            }
            push.setDatePosted(new Date());
            SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
            Gson gson = new Gson();
            // When nothing is stored yet this gives null, so the list starts empty. Otherwise the
            // saved pushes keep their order and the new one goes last.
            Push[] saved = gson.fromJson(prefs.getString("list", null), Push[].class);
            List<Push> pushes = new ArrayList<Push>();
            if (saved != null) {
                pushes.addAll(Arrays.asList(saved));
            }
            pushes.add(push);
            // commit writes synchronously, so the list is saved before onCreate returns.
            prefs.edit().putString("list", gson.toJson(pushes)).commit();
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
	}	
}
