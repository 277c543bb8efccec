/*
 * Serializable type with no fields or accessors, only its serialization version id.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class EnterpriseItem implements Serializable{

	private static final long serialVersionUID = 1L;

}
