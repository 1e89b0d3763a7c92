/*
 * Mutable holder for one score-list entry. ScoreListView fills every field from a JSON object with
 * the keys title, img, url, appname, score, desc1 to desc3, key and scname.
 */
package com.EVTALIA.score;

public class ScoreItem {
	private String title;
	private String image;
	private String url;
	private String key;
	private String desc1;
	private String desc2;
	private String desc3;
	private String appName;
	/**
	 * Parsed from the JSON string with Double.parseDouble, so a non-numeric value fails before
	 * this is set.
	 */
	private double score;
	/**
	 * Filled from the scname key, which parseScores also logs for the first page.
	 */
	private String scName;

	public ScoreItem() {
		super();
	}

	public String getTitle() {
		return title;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public double getScore() {
		return score;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setDesc1(String desc1) {
		this.desc1 = desc1;
	}

	public String getDesc1() {
		return desc1;
	}

	public void setDesc2(String desc2) {
		this.desc2 = desc2;
	}

	public String getDesc2() {
		return desc2;
	}

	public void setDesc3(String desc3) {
		this.desc3 = desc3;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String AppName) {
		this.appName = AppName;
	}

	public String getScName() 
	{
		return scName;
	}

	public void setScName(String scName) 
	{
		this.scName = scName;
	}
}
