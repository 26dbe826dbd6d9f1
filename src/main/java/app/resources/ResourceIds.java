package app.resources;

/**
 * 2131623936 is 0x7F0E0000: package 0x7F, type 0x0E, entry 0.
 */
public final class ResourceIds {

  // Android resource id 0x7F0D0000
  public static final int resourceId = 2131623936;

}
