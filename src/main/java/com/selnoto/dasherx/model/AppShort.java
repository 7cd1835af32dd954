/*
 * Sorts TaskInfo entries by mem in descending order: a smaller mem sorts later, equal mem ties,
 * and nulls come first.
 */
package com.selnoto.dasherx.model;

import java.util.Comparator;

public class AppShort implements Comparator<TaskInfo> {

	@Override
	public int compare(TaskInfo lhs, TaskInfo rhs) {
		int cmp = -1;
		if(lhs != null){
			if(rhs == null){
				return 1;
			}
			if(lhs.mem == rhs.mem){
				return 0;
			}
			if(lhs.mem < rhs.mem){
				return 1;
			}
		}
		

		return cmp;
	}

}
