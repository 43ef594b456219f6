/*
 * Serializable, immutable wrapper around a version string, which toString returns unchanged, null
 * included.
 */
package org.fenrenex.util;

import java.io.Serializable;

/**
 * Version of the program that made a game or a match.
 */
public class SoftwareVersion implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String version;

	public SoftwareVersion(String version)
	{
		this.version = version;
	}

	@Override
	public String toString()
	{
		return version;
	}
}
