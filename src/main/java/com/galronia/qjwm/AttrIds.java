/*
 * Holds the attribute id arrays for two custom views, plus the index of each attribute within its
 * array, so code reading a styled-attribute array can fetch a value by a named index instead of a
 * bare number.
 */
package com.galronia.qjwm;

public final class AttrIds {
	public static final class Styleable {
		public static final int[] FileListTitle = { R.attr.mode, R.attr.text };
		public static final int FileListTitle_mode = 0;
		public static final int FileListTitle_text = 1;

		public static final int[] SwitchView = {
	        R.attr.textTrue, 
	        R.attr.textFalse, 
	        R.attr.container_Hight, 
	        R.attr.container_Width,
	        R.attr.cursor_Hight, 
	        R.attr.cursor_Width, 
	        R.attr.cursor_Background,
	        R.attr.container_Background };
	
		/**
		 * Each index must match its attribute's position in SwitchView above; reordering that
		 * array without renumbering these constants reads the wrong values.
		 */
		public static final int SwitchView_textTrue = 0;
		public static final int SwitchView_textFalse = 1;
	
		public static final int SwitchView_container_Hight = 2;
		public static final int SwitchView_container_Width = 3;
	
		public static final int SwitchView_cursor_Hight = 4;
		public static final int SwitchView_cursor_Width = 5;
		public static final int SwitchView_cursor_Background = 6;
	
		public static final int SwitchView_container_Background = 7;
	}
}
