/*
 * Keeps app-wide session values (user name, password, token, user-agent string and server address)
 * as plain fields that start as empty strings, plus a list of registered activities. Screens add
 * themselves with addActivity, and finishAll or finishAllExcept later closes the listed ones.
 * Finished activities stay in the list until the next addActivity call removes them.
 */
package com.tellator.pernet;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TellatorApplication extends Application {
	
	private String username = "";
	private String password = "";
	private String newToken = "";
	private String ua = "";
	private String serUrl = "";
	private List<Activity> mainActivity = new ArrayList<Activity>();
	
	@Override
	 public void onCreate() {
		Log.e("---devA---", "Create Applicaion");
		super.onCreate();
		Log.e("---devB---", "Create Applicaion");
	}

	public String getSerUrl() {
		return serUrl;
	}

	public void setSerUrl(String url) {
		this.serUrl = url;
	}
	

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getNewToken() {
		return newToken;
	}

	public void setNewToken(String token) {
		this.newToken = token;
	}
	
	public void setUA(String ua) {
		this.ua = ua;
	}
	
	public String getUA() {
		return this.ua;
	}
	
	/**
	 * Activities that are finishing are dropped here, so the list does not keep closed screens.
	 */
	public void addActivity(Activity act){
		// Walking backwards lets entries be removed without skipping the one after each removal.
		for(int i = mainActivity.size() - 1; i >= 0; i--){
			if(mainActivity.get(i).isFinishing())
				mainActivity.remove(i);
		}
		mainActivity.add(act);
	}
	
	/**
	 * The isFinishing check skips activities already closing.
	 */
	public void finishAll(){
		// The list is not cleared here; the finished activities are dropped on the next
		// addActivity call.
		for(int i = 0; i < mainActivity.size(); i++){
			Activity act = mainActivity.get(i);
			if(act != null && !act.isFinishing())
				act.finish();
		}
	}
	
	public void finishAllExcept(String exceptClassName){
		for(int i = 0; i < mainActivity.size(); i++){
			Activity act = mainActivity.get(i);
			// getLocalClassName gives the class name relative to the app package, so the name to
			// keep must be given in that form.
			if(act != null && !act.isFinishing() && !act.getLocalClassName().equals(exceptClassName))
				act.finish();
		}
	}

}
