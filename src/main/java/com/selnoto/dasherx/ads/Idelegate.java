/*
 * Callback the ad controller uses, always as callBack(0, 0), to let callers resume.
 */
package com.selnoto.dasherx.ads;

public interface Idelegate {
  public void callBack(Object obj, int type);
}
