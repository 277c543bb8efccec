/*
 * Binds droidparts' generic EntityManager to the UserBean entity so stored user rows are read and
 * written through it.
 */
package com.galdavio.knowbaby.persist;

import org.droidparts.persist.sql.EntityManager;

import android.content.Context;

import com.galdavio.knowbaby.bean.UserBean;

public class UserEntityManager extends EntityManager<UserBean> {

	public UserEntityManager(Context ctx) {
		super(ctx, UserBean.class);
	}
}
