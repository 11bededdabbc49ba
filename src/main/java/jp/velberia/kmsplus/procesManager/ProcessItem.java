/*
 * Holds one process row's values in a SparseArray keyed by the PROPERTY_ constants, with typed
 * getters that cast what is stored. The constructor fills every key, the message handler later
 * writes the CPU usage text through setProperty, and the select-all listener rewrites the
 * check-box flag the same way.
 */
package jp.velberia.kmsplus.procesManager;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

/**
 * 每个进程的属性
 */
class ProcessItem {
	final ProcessManageActivity activity;
	
	/**
	 * Keys into properties; each getter reads the key of the same name.
	 */
	public static final int PROPERTY_ICON = 0;
	public static final int PROPERTY_PACKAGE_PATH = 1;
	public static final int PROPERTY_LABEL = 2;
	public static final int PROPERTY_CHECK_BOX = 3;
	public static final int PROPERTY_PID = 4;
	public static final int PROPERTY_SYSTEM_APP = 5;
	public static final int PROPERTY_FOREGROUND = 6;
	public static final int PROPERTY_MEMORY = 7;
	public static final int PROPERTY_PROCESS_NAME = 8;
	public static final int PROPERTY_SERVICES = 9;
	public static final int PROPERTY_CPUUSAGE = 10;
	
	//properties
	private final SparseArray properties;
	/**
	 * 存储进程属性的构造器
	 */
	public ProcessItem( ProcessManageActivity processmanageactivity, Drawable icon, String packagePath, 
				String label, Boolean checkBox, int pid, Boolean isSystemApp, 
				Boolean foreground, int memory, String processName, int services)
	{
		activity = processmanageactivity;
		properties = new SparseArray();
		properties.put(PROPERTY_ICON, icon);
		properties.put(PROPERTY_PACKAGE_PATH, packagePath);
		properties.put(PROPERTY_LABEL, label);
		properties.put(PROPERTY_CHECK_BOX, checkBox);
		properties.put(PROPERTY_PID, pid);
		properties.put(PROPERTY_SYSTEM_APP, isSystemApp);
		properties.put(PROPERTY_FOREGROUND, foreground);
		properties.put(PROPERTY_MEMORY, memory);
		properties.put(PROPERTY_PROCESS_NAME, processName);
		properties.put(PROPERTY_SERVICES, services);
		// CPU usage starts as an empty string until the scan's final message replaces it with
		// formatted text.
		properties.put(PROPERTY_CPUUSAGE, "");
	}
	
	public Drawable getIcon(){
		return (Drawable)getProperty(PROPERTY_ICON);
	}
	
	public Object getProperty(int index){
		return properties.get(index);
	}
	
	/**
	 * Replaces any key's value; the new value must match the type its getter casts to, or that
	 * getter throws ClassCastException, and getPid, getMemory and getServiceCount throw
	 * NullPointerException on null.
	 */
	public void setProperty(int key, Object property){
		properties.put(key, property);
	}
	
	public String getPackagePath(){
		return (String)getProperty(PROPERTY_PACKAGE_PATH);
	}
	
	public String getLabel(){
		return (String)getProperty(PROPERTY_LABEL);
	}
	
	/**
	 * Returns the Boolean exactly as stored, so callers that unbox it need it to be non-null.
	 */
	public Boolean isChecked(){
		return (Boolean)getProperty(PROPERTY_CHECK_BOX);
	}
	
	public int getPid(){
		return (Integer)getProperty(PROPERTY_PID);
	}
	
	public Boolean isSystemApp(){
		return (Boolean)getProperty(PROPERTY_SYSTEM_APP);
	}
	
	public int getMemory(){
		return (Integer)getProperty(PROPERTY_MEMORY);
	}
	
	public String getProcessName(){
		return (String)getProperty(PROPERTY_PROCESS_NAME);
	}
	
	public int getServiceCount(){
		return (Integer)getProperty(PROPERTY_SERVICES);
	}
}
