/*
 * Database constants extending the droidparts contract: the SQLite file name, the schema version,
 * and the column and table names used for the alert and user tables.
 */
package com.galdavio.knowbaby.contract;

public interface DB extends org.droidparts.contract.DB {

	String FILE = "know_baby.sqlite";
	int VERSION = 5;

	interface Column extends org.droidparts.contract.DB.Column {
		String TYPE = "type";
		String STATE="state";
		String MESSAGE="message";
		String TIME="time";
		String ALERTTYPE="alertType";
		String USER_UNAME="uname";
		String USER_PASSWORD="password";
		String USER_UID="user_id";
		String USER_REG_TYPE="reg_type";
	}

	interface Table extends org.droidparts.contract.DB.Table {
		String ALERT="alert";//通知表
		String USER="user";//用户表
	}
}
