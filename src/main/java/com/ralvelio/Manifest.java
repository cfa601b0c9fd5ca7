package com.ralvelio;

public final class Manifest {
  public static final class permission {
    /**
     * Permission name for the app's C2D messages, scoped to the com.ralvelio package.
     */
    public static final String C2D_MESSAGE="com.ralvelio.permission.C2D_MESSAGE";
  }
}
