/*
 * Keeps the Context passed at construction; no member here reads it.
 */
package com.EVTALIA.score;

import android.content.Context;

public class ContextHolder {
	private Context context;

	public ContextHolder(Context context) {
		this.context = context;
	}

}
