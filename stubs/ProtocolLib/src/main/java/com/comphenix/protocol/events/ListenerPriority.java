/*
 * Stand-in for ProtocolLib's ListenerPriority: listeners are called from LOWEST to MONITOR.
 */
package com.comphenix.protocol.events;

public enum ListenerPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
