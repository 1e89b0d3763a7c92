/*
 * Behaves exactly as ScoreListAdapter; PageManager declares its adapter with this type.
 */
package com.EVTALIA.score;

import android.content.Context;

import java.util.List;

/**
 * 积分墙"更多"列表的适配器
 */
public class MoreScoreListAdapter extends ScoreListAdapter {

	public MoreScoreListAdapter(List items, Context context) {
		super(items, context);
	}
}
