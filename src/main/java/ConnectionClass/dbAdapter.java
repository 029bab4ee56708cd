/*
 * Stores question answers in a private SQLite file, match.db, in one table of que_id and answer
 * text. Each method opens the file, does its work and closes it again, using the myDatabase field
 * only for the length of that call. createDatabase must have run at least once before the other
 * two methods, because they open the file but never create the table; without it their queries
 * throw and the exception is only printed.
 */
package ConnectionClass;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class dbAdapter {
	private static final String DATABASE_NAME = "match.db";
	public String TAG = "DatabaseAdapter";
	SQLiteDatabase myDatabase;
	private Context context;

	/**
	 * Column order matters to getAnswers, which reads que_id at index 1 and answer at index 2; Id
	 * takes index 0.
	 */
	private static final String CREATE_QUESTION_TABLE = "create table if not exists question_ans"
			+ "(Id integer PRIMARY KEY AUTOINCREMENT,que_id varchar(100),answer varchar(10))";

	public dbAdapter(Context con) {
		this.context = con;
	}

	public void createDatabase() {
		try {
			myDatabase = context.openOrCreateDatabase(DATABASE_NAME,
					Context.MODE_PRIVATE, null);
			Log.e(TAG, "Step 1");

			myDatabase.execSQL(CREATE_QUESTION_TABLE);

			Log.e(TAG, "Step 2");

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			myDatabase.close();
		}
	}

	/**
	 * A select decides between update and insert, so a question answered twice keeps one row
	 * holding the latest answer.
	 */
	public void insertValues(String que_id, String answer) {
		String query = "";
		query = "select * from question_ans where que_id=?";
		try {
			myDatabase = context.openOrCreateDatabase(DATABASE_NAME,
					Context.MODE_PRIVATE, null);
			Cursor resultset = myDatabase.rawQuery(query,
					new String[] { String.valueOf(que_id) });
			Object[] args;
			if (resultset.getCount() > 0) {
				query = "update question_ans set answer=? where que_id=?";
				args = new Object[] { String.valueOf(answer), String.valueOf(que_id) };
			} else {
				// OR REPLACE acts only on a constraint conflict, and the only unique column is the
				// Id key, which is never supplied, so this runs as a plain insert.
				query = "insert or replace into question_ans "
						+ "(que_id,answer) values (?,?)" + ";";
				args = new Object[] { String.valueOf(que_id), String.valueOf(answer) };
			}

			resultset.close();
			myDatabase.execSQL(query, args);
			Log.e(TAG, "Step 3");
		} catch (Exception e) {
			e.printStackTrace();
			myDatabase.close();
		} finally {
			myDatabase.close();
		}
	}

	public ArrayList<String> getAnswers() {
		String query = "";
		query = "select * from question_ans";
		ArrayList<String> anslist = new ArrayList<String>();
		try {

			myDatabase = context.openOrCreateDatabase(DATABASE_NAME,
					Context.MODE_PRIVATE, null);
			Cursor resultset = myDatabase.rawQuery(query, null);
			while (resultset.moveToNext()) {
				// Each row becomes "que_id answer", for example "12 yes" for a row with que_id 12
				// and answer yes.
				anslist.add(resultset.getString(1) + " "
						+ resultset.getString(2));
			}

			resultset.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			myDatabase.close();
		}
		Log.e("anslist", "is :" + anslist.size());
		return anslist;
	}

}
