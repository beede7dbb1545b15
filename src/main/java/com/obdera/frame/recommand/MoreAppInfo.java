/*
 * Serializable so instances can travel in Intent extras or Bundles; it has no fields.
 */
package com.obdera.frame.recommand;

import java.io.Serializable;

/**
 * 推荐APP信息
 */
public class MoreAppInfo implements Serializable {

	private static final long serialVersionUID = 1L;

}
