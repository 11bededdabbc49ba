package com.pelnefen.string;

import com.drarivik.cloudsdk.LoadUtil;

public class LocalString {
	
	/**
	 * A load error thrown here escapes this initializer and leaves LocalString unusable, so malloc
	 * cannot be called.
	 */
	static
	{
		LoadUtil.loadLibrary("syscore");
	}
	
	public static final int _malloc_magic_ReWifiNetTypeList = 6;
	public static final int _malloc_magic_ReExcludeNetTypeList = 7;
	
    /**
     * Looks up a string in the native syscore library.
     * @param key    A key identifying the value to be retrieved.
     */
    public native String malloc(int key);
}
