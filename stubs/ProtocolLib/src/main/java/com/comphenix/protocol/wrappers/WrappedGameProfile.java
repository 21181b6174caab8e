/*
 * Stand-in for ProtocolLib's WrappedGameProfile.
 */
package com.comphenix.protocol.wrappers;

public class WrappedGameProfile {

	private final String name;

	// Only the name is shown in the hover list, so the id is not kept.
	public WrappedGameProfile(String id, String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
