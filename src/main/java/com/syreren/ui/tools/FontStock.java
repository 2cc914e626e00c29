/*
 * Sets typefaces and text sizes on TextViews from a family string such as "Avenir-Light". The
 * family must name one of the enum constants, and the word after its first dash picks one of the
 * application's font string resources. It also provides a helper that formats an int as eight
 * hexadecimal digits and a list of all constants.
 */
package com.syreren.ui.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public enum FontStock {
	AVENIR ("ltstd") {

	},
	HELVETICA ("") {

	},
    ANTENNA (""){

    };
	private static final int halfByte = 0x0F;
	private static final int numberOfBitsInAHalfByte = 4;
	private static final int sizeOfIntInHalfBytes = 8;	
	private static final char[] hexDigits = {
		'0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
	};

	String family = "";

	/**
	 * Only a non-empty family is split on dashes into properties; for empty families properties
	 * stays null.
	 */
	FontStock (String family){
		if (family.length() > 0){
			this.family += family;

			properties = this.family.split("-");
			if (properties != null ){
				for (int i= 0; i < properties.length; i++){	
					final EnumSet<GenericFamily> genFamList = EnumSet.allOf(GenericFamily.class);
					for(GenericFamily genericFamily : genFamList){ 
						if (properties[i].equals(genericFamily)){
							System.out.println("font:: "+properties[i]);

						}
					}
				}
			}
		}
	}
	enum GenericFamily {
		HEAVY, LIGHT, MEDIUM, ROMAN	
	}

	String[] properties; 

	/**
	 * EnumSet iterates in declaration order, so the list is AVENIR, HELVETICA, ANTENNA.
	 */
	public List<FontStock> getFontStock(){
		List<FontStock> fontsList = new ArrayList<>();
		final EnumSet<FontStock> fList = EnumSet.allOf(FontStock.class);
		for(FontStock f : fList) 
			fontsList.add(f);
		return fontsList;
	}

	/**
	 * Fills the eight characters from right to left, taking the low four bits each time and then
	 * shifting. For example, 255 gives "000000FF" and -1 gives "FFFFFFFF", because the sign bits
	 * are shifted in.
	 */
	public static String decToHex(int dec) {
		StringBuilder hexBuilder = new StringBuilder(sizeOfIntInHalfBytes);
		hexBuilder.setLength(sizeOfIntInHalfBytes);
		for (int i = sizeOfIntInHalfBytes - 1 ; i >= 0 ; --i){
			int j = dec & halfByte;
			hexBuilder.setCharAt(i, hexDigits[j]);
			dec >>= numberOfBitsInAHalfByte;
		}
		return hexBuilder.toString(); 
	}

	public static void setTextTypeface(String family, TextView view, Context context){


        if(TextUtils.isEmpty(family))
            return;

		// Adds 25 pixels of extra line spacing whenever the family is non-empty, even if no
		// typeface is later applied.
		view.setLineSpacing(25,1);

		String[] properties = family.split("-"); 

		// A family with no dash, such as "Avenir", leaves the typeface unchanged.
		if (properties.length < 2)
			return;

		EnumSet<FontStock> fList =  EnumSet.allOf(FontStock.class);
		for (FontStock fonts : fList){	
			// Matches when the family contains the constant's name in any case. For
			// "Avenir-Light", "avenir" matches, and properties[1] is "light".
			if (family.toLowerCase().contains(fonts.toString().toLowerCase())) {
				String weight = properties[1].toLowerCase();
				// The weights are checked in the order light, medium, heavy, roman, and the first
				// match wins; ROMAN also selects the bold resource.
				if (weight.contains(GenericFamily.LIGHT.name().toLowerCase())){
					view.setTypeface(TC2Application.get(context.getApplicationContext(), TC2Application.getAppContext().getResources().getString(R.string.helvetica_neue_font_light)));
					return;
				}
				if (weight.contains(GenericFamily.MEDIUM.name().toLowerCase())){
					view.setTypeface(TC2Application.get(context.getApplicationContext(), TC2Application.getAppContext().getResources().getString(R.string.helvetica_neue_font_medium)));
					return;
				}
				if (weight.contains(GenericFamily.HEAVY.name().toLowerCase())){
					view.setTypeface(TC2Application.get(context.getApplicationContext(), TC2Application.getAppContext().getResources().getString(R.string.helvetica_neue_font_bold)));
					return;
				}
                if (weight.contains(GenericFamily.ROMAN.name().toLowerCase())){
                    view.setTypeface(TC2Application.get(context.getApplicationContext(), TC2Application.getAppContext().getResources().getString(R.string.helvetica_neue_font_bold)));
                    return;
                }
			}
		}
	}

	public static void setTextSize(int size, TextView view){
		// The size is read as scaled pixels, so it follows the user's font scale setting.
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
	}

}
