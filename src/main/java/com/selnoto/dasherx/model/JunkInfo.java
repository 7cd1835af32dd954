package com.selnoto.dasherx.model;

/**
 * An app whose cache the scan found: its package, label and cache size in bytes.
 */
public class JunkInfo {
	public String packageName;
	public String name;
	public long size;
}
