package com.pelnefen.netstat;

/**
 * An item that can describe itself in one debug line.
 */
public interface ItemDebugable {

	public String todebug();
}
