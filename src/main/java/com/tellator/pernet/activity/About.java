/*
 * Builds the about screen: a tappable web link made from string resources, the installed version
 * name, and a contact line whose number opens as a tel: link. onCreate fills these texts, then
 * initializeControls wires the bottom row of three buttons, with the about button drawn selected
 * and doing nothing. Last, the activity registers with the application so it can be closed
 * together with the other screens.
 */
package com.tellator.pernet.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tellator.pernet.R;
import com.tellator.pernet.TellatorApplication;

public class About extends Activity {
	private Button bt_video_list = null;
	private Button bt_setting = null;
	private Button bt_about = null;
	
	private View.OnClickListener bt_about_back_on_click_listener = new View.OnClickListener() {
		public void onClick(View v) {
			About.this.finish();
		}
	};
	/**
	 * Starts the category list and finishes this screen, so going back from the list does not
	 * return here.
	 */
	private View.OnClickListener bt_video_list_on_click_listener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(About.this, VideoCategoryList.class);
			About.this.startActivity(intent);
			About.this.finish();
		}
	};
	
	/**
	 * Unlike the video list button, this leaves the screen running, so going back from settings
	 * returns to it.
	 */
	private View.OnClickListener bt_setting_on_click_listener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(About.this, Settings.class);
			About.this.startActivity(intent);
		}
	};
	
	private View.OnClickListener bt_about_on_click_listener = new View.OnClickListener() {
		public void onClick(View v) {

		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setWindowAnimations(android.R.anim.fade_in);// 淡入效果
		// Window features must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);

		TextView txt_link = (TextView) findViewById(R.id.txt_link);
		// Html.fromHtml turns the anchor into a URLSpan. The LinkMovementMethod set below is what
		// makes it respond to taps.
		String cp_string = getString(R.string.label_web_title) + " <a href=\""
				+ getString(R.string.label_web_url) + "\">"
				+ getString(R.string.label_web_text) + "</a>";
		txt_link.setText(Html.fromHtml(cp_string));
		txt_link.setMovementMethod(LinkMovementMethod.getInstance());

		PackageInfo pi;
		String no = "";
		try {
			pi = getPackageManager().getPackageInfo(this.getPackageName(), 0);
			// If the package lookup fails, no stays empty and the label shows without a number.
			no = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		TextView txt_version_no = (TextView) findViewById(R.id.about_version_NO);
		txt_version_no.setText(getString(R.string.version_NO) + no);
		txt_version_no.setTextColor(Color.BLACK);

		// Set the contact number
		String title = getString(R.string.label_contact);
		SpannableString ss = new SpannableString(title);
		// Bolds the first six characters of the contact label, so the label must be at least six
		// characters long.
		ss.setSpan(new StyleSpan(Typeface.BOLD), 0, 6,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		String number = getString(R.string.label_contact_number);
		// The link starts two characters after the first colon, skipping ": ". For "Tel: 123" the
		// colon is at 3, so the span covers 5 to 8, which is "123".
		ss.setSpan(new URLSpan("tel:" + number), title.indexOf(":") + 2, title.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView txt_number = (TextView) findViewById(R.id.txt_number);
		txt_number.setText(ss);
		txt_number.setMovementMethod(LinkMovementMethod.getInstance());
		
		initializeControls();
		// Lets the application's finishAll and finishAllExcept close this screen too.
		addActivityToStack();
	}
	
	// 将当前Activity加入Activity栈,便于管理
	private void addActivityToStack() {
		TellatorApplication appState = ((TellatorApplication) getApplicationContext());
		appState.addActivity(this);
	}
	
	private void initializeControls() {
		bt_video_list = (Button) findViewById(R.id.bt_video_list);
		bt_video_list.setOnClickListener(bt_video_list_on_click_listener);

		bt_setting = (Button) findViewById(R.id.bt_setting);
		bt_setting.setOnClickListener(bt_setting_on_click_listener);

		bt_about = (Button) findViewById(R.id.bt_about);
		bt_about.setOnClickListener(bt_about_on_click_listener);
		
		setButtonsImage();
	}
	
	// set Button image when button be selected
	private void setButtonsImage() {
		bt_video_list.setBackgroundResource(R.drawable.video_list_normal);
		bt_setting.setBackgroundResource(R.drawable.setting_normal);
		bt_about.setBackgroundResource(R.drawable.about_copyright_selected);
	}
}
