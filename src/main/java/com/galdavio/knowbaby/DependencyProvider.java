/*
 * Builds one DBOpenHelper per provider and hands that same instance to droidparts on every
 * getDBOpenHelper call.
 */
package com.galdavio.knowbaby;

import org.droidparts.inject.AbstractDependencyProvider;
import org.droidparts.persist.sql.AbstractDBOpenHelper;

import android.content.Context;

import com.galdavio.knowbaby.persist.DBOpenHelper;

/**
 * Named in the manifest's droidparts_dependency_provider meta-data: gives droidparts the app's
 * database.
 */
public class DependencyProvider extends AbstractDependencyProvider {

	private final DBOpenHelper dbOpenHelper;

	public DependencyProvider(Context ctx) {
		super(ctx);
		// Created once in the constructor, so every later getDBOpenHelper call shares the same
		// helper.
		dbOpenHelper = new DBOpenHelper(ctx);
	}

	@Override
	public AbstractDBOpenHelper getDBOpenHelper() {
		return dbOpenHelper;
	}
}
