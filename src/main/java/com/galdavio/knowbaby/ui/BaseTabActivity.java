/*
 * Empty subclass of BaseActivity that adds no members of its own.
 */
package com.galdavio.knowbaby.ui;

public class BaseTabActivity extends BaseActivity {
}
