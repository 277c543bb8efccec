/*
 * Binds droidparts' generic EntityManager to the Alert entity so Alert rows are read and written
 * through it.
 */
package com.galdavio.knowbaby.persist;

import org.droidparts.persist.sql.EntityManager;

import android.content.Context;

import com.galdavio.knowbaby.bean.Alert;

public class AlertEntityManager extends EntityManager<Alert> {

	public AlertEntityManager(Context ctx) {
		super(ctx, Alert.class);
	}
}
