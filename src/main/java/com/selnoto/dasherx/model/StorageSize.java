/*
 * Public, mutable pair of a numeric size and its unit suffix.
 */
package com.selnoto.dasherx.model;

public class StorageSize {
	public float value;
	public String suffix;
	
	public StorageSize() {
		
	}
}
