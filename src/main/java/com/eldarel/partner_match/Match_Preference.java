/*
 * Wraps one private SharedPreferences file, USER_PREFS, with a getter and setter for each setting,
 * all stored as strings. Apart from key_flag, each getter supplies a fixed default when its key is
 * absent. Each setter writes through the shared editor and commits at once, so the value is on
 * disk before the setter returns. Every instance opens the same file, so a value set through one
 * instance is seen by the others.
 */
package com.eldarel.partner_match;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class Match_Preference {
	/**
	 * Both are created once in the constructor, and the single editor is reused by every setter
	 * that writes to the file.
	 */
	public SharedPreferences appSharedPref;
	public Editor prefEditor;
	public static final String USER_PREFS = "USER_PREFS";
	/**
	 * These strings are the preference keys, not the values. They are public and not final, so
	 * reassigning one moves that setting to a different key.
	 */
	public String user_status = "user_status", login_status = "login_status",
			back_flag = "back_flag", total_ids = "total_ids",
			random_ids = "random_ids";
	public String skip_flag = "skip_flag";
	public String user_id = "user_id";
	public String question_flag = "question_flag", random_flag = "random_flag";
	public String random_queid = "random_queid",
			random_question = "random_question";
	public String normal_queid = "normal_queid", normal_question = "normal_question",
			normal_random = "normal_random", normal_answer = "normal_answer",
			random_answer = "random_answer";
	public String try_discuss = "try_discuss";
	public String register_id = "register_id";
	/**
	 * key_flag serves as its own value. It starts as the text "key_flag" and is only ever assigned
	 * in memory, never written to the file.
	 */
	public String user_key = "user_key", key_flag = "key_flag";
	public String level_counter = "level_counter";
	public String total_counter = "total_counter";
	public String norate = "norate", rate = "";
	public String normal_flag = "normal_flag";

	public String normalcnt = "normalcnt", randomcnt = "randomcnt",
			totalcnt = "totalcnt";

	/**
	 * MODE_PRIVATE keeps the file readable only by this app.
	 */
	public Match_Preference(Context context) {
		appSharedPref = context.getSharedPreferences(USER_PREFS,
				Activity.MODE_PRIVATE);
		prefEditor = appSharedPref.edit();
	}

	public String getTotalcnt() {
		// Numbers are stored as strings, so callers must parse them; an unset total count reads
		// "99".
		return appSharedPref.getString(totalcnt, "99");
	}

	public void setTotalcnt(String _totalcnt) {
		// commit writes synchronously and returns a boolean, which is ignored here.
		prefEditor.putString(totalcnt, _totalcnt).commit();
	}

	public String getNormalcnt() {
		return appSharedPref.getString(normalcnt, "0");
	}

	public void setNormalcnt(String _normalcnt) {
		prefEditor.putString(normalcnt, _normalcnt).commit();
	}

	public String getRandomcnt() {
		return appSharedPref.getString(randomcnt, "0");
	}

	public void setRandomcnt(String _randomcnt) {
		prefEditor.putString(randomcnt, _randomcnt).commit();
	}

	public String getUser_key() {
		// Login writes "" here when a different user signs in, so a cleared key reads the same as
		// one that was never set.
		return appSharedPref.getString(user_key, "");
	}

	public void setUser_key(String _user_key) {
		prefEditor.putString(user_key, _user_key).commit();
	}

	public String getKey_flag() {
		// Returns only the in-memory field, so each new instance starts again from its initial
		// value.
		return key_flag;
	}

	public void setKey_flag(String key_flag) {
		this.key_flag = key_flag;
	}

	public String getNorate() {
		return appSharedPref.getString(norate, "0");
	}

	public void setNorate(String _norate) {
		prefEditor.putString(norate, _norate).commit();
	}

	public String getRate() {
		return appSharedPref.getString(rate, "0");
	}

	public void setRate(String _rate) {
		prefEditor.putString(rate, _rate).commit();
	}

	public String getLevel_counter() {
		// An unset level counter reads "1", while an unset total counter reads "30".
		return appSharedPref.getString(level_counter, "1");
	}

	public void setLevel_counter(String _level_counter) {
		prefEditor.putString(level_counter, _level_counter).commit();
	}

	public String getTotal_counter() {
		return appSharedPref.getString(total_counter, "30");
	}

	public void setTotal_counter(String _total_counter) {
		prefEditor.putString(total_counter, _total_counter).commit();
	}

	public String getNormal_flag() {
		return appSharedPref.getString(normal_flag, "0");
	}

	public void setNormal_flag(String _normal_flag) {
		prefEditor.putString(normal_flag, _normal_flag).commit();
	}

	public String getBack_flag() {
		return appSharedPref.getString(back_flag, "0");
	}

	public void setBack_flag(String _back_flag) {
		prefEditor.putString(back_flag, _back_flag).commit();
	}

	public String getUser_status() {
		return appSharedPref.getString(user_status, "0");
	}

	public void setUser_status(String _user_status) {
		prefEditor.putString(user_status, _user_status).commit();
	}

	public String getLogin_status() {
		// Stored as the text "true" or "false", not as a boolean. Login writes "true" after a
		// successful sign-in, and an unset value reads "false".
		return appSharedPref.getString(login_status, "false");
	}

	public void setLogin_status(String _login_status) {
		prefEditor.putString(login_status, _login_status).commit();
	}

	public String getTotal_ids() {
		return appSharedPref.getString(total_ids, "");
	}

	public void setTotal_ids(String _total_ids) {
		prefEditor.putString(total_ids, _total_ids).commit();
	}

	public String getRandom_ids() {
		return appSharedPref.getString(random_ids, "");
	}

	public void setRandom_ids(String _random_ids) {
		prefEditor.putString(random_ids, _random_ids).commit();
	}

	public String getQuestion_flag() {
		return appSharedPref.getString(question_flag, "0");
	}

	public void setQuestion_flag(String _question_flag) {
		prefEditor.putString(question_flag, _question_flag).commit();
	}

	public String getRandom_flag() {
		return appSharedPref.getString(random_flag, "0");
	}

	public void setRandom_flag(String _random_flag) {
		prefEditor.putString(random_flag, _random_flag).commit();
	}

	public String getSkip_flag() {
		return appSharedPref.getString(skip_flag, "false");
	}

	public void setSkip_flag(String _skip_flag) {
		prefEditor.putString(skip_flag, _skip_flag).commit();
	}

	public String getUser_id() {
		// Login compares this with the newly signed-in id before overwriting it.
		return appSharedPref.getString(user_id, "");
	}

	public void setUser_id(String _user_id) {
		prefEditor.putString(user_id, _user_id).commit();
	}

	public String getRandom_queid() {
		return appSharedPref.getString(random_queid, "");
	}

	public void setRandom_queid(String _random_queid) {
		prefEditor.putString(random_queid, _random_queid).commit();
	}

	public String getRandom_question() {
		return appSharedPref.getString(random_question, "");
	}

	public void setRandom_question(String _random_question) {
		prefEditor.putString(random_question, _random_question).commit();
	}

	public String getNormal_queid() {
		return appSharedPref.getString(normal_queid, "");
	}

	public void setNormal_queid(String _normal_queid) {
		prefEditor.putString(normal_queid, _normal_queid).commit();
	}

	public String getNormal_question() {
		return appSharedPref.getString(normal_question, "");
	}

	public void setNormal_question(String _normal_question) {
		prefEditor.putString(normal_question, _normal_question).commit();
	}

	public String getNormal_random() {
		return appSharedPref.getString(normal_random, "0");
	}

	public void setNormal_random(String _normal_random) {
		prefEditor.putString(normal_random, _normal_random).commit();
	}

	public String getNormal_answer() {
		return appSharedPref.getString(normal_answer, "");
	}

	public void setNormal_answer(String _normal_answer) {
		prefEditor.putString(normal_answer, _normal_answer).commit();
	}

	public String getRandom_answer() {
		return appSharedPref.getString(random_answer, "");
	}

	public void setRandom_answer(String _random_answer) {
		prefEditor.putString(random_answer, _random_answer).commit();
	}

	public String getTry_discuss() {
		return appSharedPref.getString(try_discuss, "0");
	}

	public void setTry_discuss(String _try_discuss) {
		prefEditor.putString(try_discuss, _try_discuss).commit();
	}

	public String getRegister_id() {
		// Unlike user_id, an unset register id reads "0" rather than an empty string.
		return appSharedPref.getString(register_id, "0");
	}

	public void setRegister_id(String _register_id) {
		prefEditor.putString(register_id, _register_id).commit();
	}

}
