/*
 * Holds process-wide state that activities reach by casting getApplicationContext(): the server
 * base URL, the current user's id, name and status, a registration id and a static question list.
 * When the process starts it creates the database adapter and calls createDatabase before any
 * activity runs.
 */
package com.eldarel.partner_match;

import ConnectionClass.dbAdapter;

import android.app.Application;

import java.util.ArrayList;

public class GlobalApplication extends Application {

	dbAdapter objDB;
	/**
	 * Ends in a query parameter; callers append a method name such as "find" or "get_key".
	 */
	String Url = "http://api.example/Partner_match/admin/webservice.php?m=";
	String user_id, user_name, user_status;
	String msg = "Congrats you are done! Make sure your partner answers their questions. More questions will come in later updates.";
	/**
	 * Static, so it outlives individual activities but is emptied when the process ends.
	 */
	public static ArrayList<Question_GetterSetter> QuestionList = new ArrayList<Question_GetterSetter>();
	String RegID = null;
	@Override
	public void onCreate() {
		super.onCreate();
		objDB = new dbAdapter(getApplicationContext());
		objDB.createDatabase();

	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_status() {
		return user_status;
	}

	public void setUser_status(String user_status) {
		this.user_status = user_status;
	}

	/**
	 * Uses ArrayList.add, which inserts at i and shifts later entries right; i outside 0..size
	 * throws IndexOutOfBoundsException.
	 */
	public void setQuestionList(int i, Question_GetterSetter val) {
		QuestionList.add(i, val);
	}
	public Question_GetterSetter getQuestionList(int i) {
		return QuestionList.get(i);
	}
	
	public void setRegID(String RegID)
	{
		this.RegID=RegID;
	}
	
	public String getRegID()
	{
		return RegID;
	}
}
