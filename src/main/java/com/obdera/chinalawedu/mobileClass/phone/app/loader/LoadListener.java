/*
 * Callback contract for the start of a load and its failure.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.loader;

public abstract interface LoadListener {
  public abstract void onStart();

  public abstract void onError(Throwable e);
}
