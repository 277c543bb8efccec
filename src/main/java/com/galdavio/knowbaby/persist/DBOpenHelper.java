/*
 * Opens the app's SQLite database under the file name and version from DB and names Alert and
 * UserBean as the entity tables droidparts creates. On any version change both tables are dropped
 * and rebuilt.
 */
package com.galdavio.knowbaby.persist;

import org.droidparts.model.Entity;
import org.droidparts.persist.sql.AbstractDBOpenHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galdavio.knowbaby.bean.Alert;
import com.galdavio.knowbaby.bean.UserBean;
import com.galdavio.knowbaby.contract.DB;

public class DBOpenHelper extends AbstractDBOpenHelper implements DB {

	public DBOpenHelper(Context ctx) {
		super(ctx, FILE, VERSION);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Class<? extends Entity>[] getEntityClasses() {
		return new Class[] { Alert.class, UserBean.class };
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops both tables and their stored rows before recreating them from the entity classes;
		// a new entity needs its table listed here too.
		dropTables(db, Table.ALERT, Table.USER);
		onCreate(db);
	}
}
