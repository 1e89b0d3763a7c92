/*
 * Callback interface through which a score value is delivered.
 */
package com.EVTALIA.score;

public interface ScoreCallback 
{
	/**
	 * 返回积分
	 */
	public void onScore(double score);
}
