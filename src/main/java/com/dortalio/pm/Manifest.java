/*
 * Holds this app's custom permission names as string constants, each prefixed with the application
 * id, for code that must pass a permission name.
 */
package com.dortalio.pm;

public final class Manifest {
  /**
   * Permission names, each prefixed with the application id com.dortalio.pm.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "com.dortalio.pm.permission.C2D_MESSAGE";
    public static final String EZVIZ_MESSAGE = "com.dortalio.pm.permission.EZVIZ_MESSAGE";
    public static final String JPUSH_MESSAGE = "com.dortalio.pm.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.dortalio.pm.permission.MIPUSH_RECEIVE";
  }
}
