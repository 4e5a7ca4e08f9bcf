package com.duowan.tqyy;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
