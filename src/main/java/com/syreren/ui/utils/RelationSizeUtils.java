/*
 * Converts a size that is either absolute pixels or a fraction of a maximum width or height into
 * pixels. With maxWidth 720 and HORIZONTAL, 0.5 gives 360 and 1 gives 720. A size of 1.5 is taken
 * as absolute and truncated to 1, and negatives give 0.
 */
package com.syreren.ui.utils;

public class RelationSizeUtils {

	private int maxWidth;
	private int maxHeight;
	
	
	
	public RelationSizeUtils(int maxWidth, int maxHeight){
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}
	
	public int getAbsoluteSize(double size, Orientation flagOrientation){
		if(size > 1){
			return (int)size;
		}else if(size >= 0){
			return (int)(((flagOrientation == Orientation.HORIZONTAL) ? maxWidth : maxHeight)*size);
		}
		return 0;
	}
	
	public static enum Orientation{
		HORIZONTAL, VERTICAL
	}

}
