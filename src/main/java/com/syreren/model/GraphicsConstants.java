/*
 * Holds nothing but integer identifiers for images, as static final int fields with no methods or
 * state. The first run, 1 to 182, gives each GRAPHICS_ name its own number. Later runs are grouped
 * by hundreds (401–428, 501–532, 601–620, 701–720, 801–832, 901–944), where each image has four
 * variants suffixed MDPI, HDPI, XHDPI and XXHDPI with consecutive values in that order. A few
 * short names in between reuse numbers from the first run. Every field is a compile-time constant,
 * so Java copies its value into each class that reads it, and a changed number only reaches those
 * classes when they are recompiled.
 */
package com.syreren.model;

/**
 * Marked final, so it can't be subclassed. It declares no constructor, so Java supplies a public
 * no-argument one, but an instance carries nothing because every member is static.
 */
public final class GraphicsConstants {
	
	
	/**
	 * Listed first, yet 182 is the highest number among the GRAPHICS_ names, so declaration order
	 * doesn't show which value is largest.
	 */
	public static final int GRAPHICS_CAROUSEL										= 182;
	
	/** Drawables **/
	public static final int GRAPHICS_IMAGE_AMENITY_SLOT_AVAILABLE					= 1;
	/**
	 * Slot images take 1 to 5 in a row, so the slot states can be told apart only by these exact
	 * values.
	 */
	public static final int GRAPHICS_IMAGE_AMENITY_SLOT_BUTTON						= 2;
	public static final int GRAPHICS_IMAGE_AMENITY_SLOT_MY_RESERVATION				= 3;
	public static final int GRAPHICS_IMAGE_AMENITY_SLOT_UNAVAILABLE					= 4;
	public static final int GRAPHICS_IMAGE_AMENITY_SLOT_UNAVAILABLE_REASON			= 5;
	public static final int GRAPHICS_IMAGE_BRAMBLETON_BACKGROUND					= 6;
	public static final int GRAPHICS_IMAGE_BRAMBLETON_DIALOG_BACKGROUND				= 7;
	public static final int GRAPHICS_IMAGE_BUTTON_ADVERTISEMENT_ENABLED				= 8;
	public static final int GRAPHICS_IMAGE_BUTTON_ADVERTISEMENT_SELECTED			= 9;
	public static final int GRAPHICS_IMAGE_BUTTON_BACK_ENABLED						= 10;
	/**
	 * The HDPI back-button pair holds 176 and 177, outside the surrounding sequence, so it is not
	 * adjacent to the back ENABLED and SELECTED values (10 and 11).
	 */
	public static final int GRAPHICS_IMAGE_BUTTON_BACK_HDPI							= 176;
	public static final int GRAPHICS_IMAGE_BUTTON_BACK_HDPI_SELECT					= 177;
	public static final int GRAPHICS_IMAGE_BUTTON_BACK_SELECTED						= 11;
	public static final int GRAPHICS_IMAGE_BUTTON_DISABLED							= 12;
	public static final int GRAPHICS_IMAGE_BUTTON_ENABLED							= 13;
	/**
	 * The grey pair holds 174 and 175, again outside the 1–169 sequence; BUTTON_DISABLED 12 and
	 * BUTTON_ENABLED 13 above keep their place in it.
	 */
	public static final int GRAPHICS_IMAGE_BUTTON_GREY								= 174;
	public static final int GRAPHICS_IMAGE_BUTTON_GREY_SELECT						= 175;
	public static final int GRAPHICS_IMAGE_BUTTON_HELP_ENABLED						= 14;
	public static final int GRAPHICS_IMAGE_BUTTON_HELP_SELECTED						= 15;
	public static final int GRAPHICS_IMAGE_BUTTON_HOME_ENABLED						= 16;
	/**
	 * The home HDPI pair holds 178 and 179, with the select form one above the plain one, the same
	 * spacing as the back HDPI pair at 176 and 177.
	 */
	public static final int GRAPHICS_IMAGE_BUTTON_HOME_HDPI							= 178;
	public static final int GRAPHICS_IMAGE_BUTTON_HOME_HDPI_SELECT					= 179;
	public static final int GRAPHICS_IMAGE_BUTTON_HOME_SELECTED						= 17;
	public static final int GRAPHICS_IMAGE_BUTTON_NEXT								= 18;
	public static final int GRAPHICS_IMAGE_BUTTON_NEXT_DAY							= 19;
	public static final int GRAPHICS_IMAGE_BUTTON_NEXT_WEEK							= 20;
	public static final int GRAPHICS_IMAGE_BUTTON_PREV_DAY							= 21;
	public static final int GRAPHICS_IMAGE_BUTTON_PREV_WEEK							= 22;
	public static final int GRAPHICS_IMAGE_BUTTON_SELECTED							= 23;
	public static final int GRAPHICS_IMAGE_BUTTON_SETTINGS_ENABLED					= 24;
	public static final int GRAPHICS_IMAGE_BUTTON_SETTINGS_SELECTED					= 25;
	/**
	 * The disabled day is a single value, 26. The events and no-events days each come as an
	 * ENABLED and SELECTED pair one apart: 27/28 and 29/30.
	 */
	public static final int GRAPHICS_IMAGE_CALENDAR_DAY_DISABLED					= 26;
	public static final int GRAPHICS_IMAGE_CALENDAR_DAY_EVENTS_ENABLED				= 27;
	public static final int GRAPHICS_IMAGE_CALENDAR_DAY_EVENTS_SELECTED				= 28;
	public static final int GRAPHICS_IMAGE_CALENDAR_DAY_NO_EVENTS_ENABLED			= 29;
	public static final int GRAPHICS_IMAGE_CALENDAR_DAY_NO_EVENTS_SELECTED			= 30;
	public static final int GRAPHICS_IMAGE_CALENDAR_DAY_OF_WEEK						= 31;
	public static final int GRAPHICS_IMAGE_CALENDAR_NEXT_MONTH_ENABLED				= 32;
	public static final int GRAPHICS_IMAGE_CALENDAR_NEXT_MONTH_SELECTED				= 33;
	public static final int GRAPHICS_IMAGE_CALENDAR_PREV_MONTH_ENABLED				= 34;
	public static final int GRAPHICS_IMAGE_CALENDAR_PREV_MONTH_SELECTED				= 35;
	/**
	 * Each card brand is an ENABLED and SELECTED pair with the selected value one higher; Visa,
	 * for example, is 42 and 43.
	 */
	public static final int GRAPHICS_IMAGE_CARD_AMERICAN_EXPRESS_ENABLED			= 36;
	public static final int GRAPHICS_IMAGE_CARD_AMERICAN_EXPRESS_SELECTED			= 37;
	public static final int GRAPHICS_IMAGE_CARD_DISCOVER_ENABLED					= 38;
	public static final int GRAPHICS_IMAGE_CARD_DISCOVER_SELECTED					= 39;
	public static final int GRAPHICS_IMAGE_CARD_MASTER_CARD_ENABLED					= 40;
	public static final int GRAPHICS_IMAGE_CARD_MASTER_CARD_SELECTED				= 41;
	public static final int GRAPHICS_IMAGE_CARD_VISA_ENABLED						= 42;
	public static final int GRAPHICS_IMAGE_CARD_VISA_SELECTED						= 43;
	/**
	 * The checkbox runs OFF 44, OFF_SELECTED 45, ON 46, ON_SELECTED 47, so ON is two above OFF and
	 * each SELECTED form is one above its plain form.
	 */
	public static final int GRAPHICS_IMAGE_CHECKBOX_OFF								= 44;
	public static final int GRAPHICS_IMAGE_CHECKBOX_OFF_SELECTED					= 45;
	public static final int GRAPHICS_IMAGE_CHECKBOX_ON								= 46;
	public static final int GRAPHICS_IMAGE_CHECKBOX_ON_SELECTED						= 47;
	public static final int GRAPHICS_IMAGE_DEFAULT_LIST_ITEM						= 48;
	public static final int GRAPHICS_IMAGE_DEFAULT_LIST_ITEM_ICON					= 49;
	public static final int GRAPHICS_IMAGE_DOCS_FOLDER								= 50;
	public static final int GRAPHICS_IMAGE_DOCS_PDF									= 51;
	public static final int GRAPHICS_IMAGE_EDIT										= 52;
	public static final int GRAPHICS_IMAGE_FOOTER									= 53;
	public static final int GRAPHICS_IMAGE_HEADER									= 54;
	public static final int GRAPHICS_IMAGE_HEADER_MAIN								= 55;
	public static final int GRAPHICS_IMAGE_ICON										= 56;
	/**
	 * The twelve loader frames run 57 to 68 without a gap, so frame n has the value 56 + n;
	 * LOADER_07, for example, is 56 + 7 = 63.
	 */
	public static final int GRAPHICS_IMAGE_LOADER_01								= 57;
	public static final int GRAPHICS_IMAGE_LOADER_02								= 58;
	public static final int GRAPHICS_IMAGE_LOADER_03								= 59;
	public static final int GRAPHICS_IMAGE_LOADER_04								= 60;
	public static final int GRAPHICS_IMAGE_LOADER_05								= 61;
	public static final int GRAPHICS_IMAGE_LOADER_06								= 62;
	public static final int GRAPHICS_IMAGE_LOADER_07								= 63;
	public static final int GRAPHICS_IMAGE_LOADER_08								= 64;
	public static final int GRAPHICS_IMAGE_LOADER_09								= 65;
	public static final int GRAPHICS_IMAGE_LOADER_10								= 66;
	public static final int GRAPHICS_IMAGE_LOADER_11								= 67;
	public static final int GRAPHICS_IMAGE_LOADER_12								= 68;
	public static final int GRAPHICS_IMAGE_MOVIE_IMAGE								= 69;
	public static final int GRAPHICS_IMAGE_MOVIE_RATING								= 70;
	public static final int GRAPHICS_IMAGE_MOVIE_TICKET_TYPE_LABEL					= 71;
	public static final int GRAPHICS_IMAGE_PICTURE_FRAME_BACKGROUND					= 72;
	public static final int GRAPHICS_IMAGE_PICTURE_FRAME_BORDER						= 73;
	public static final int GRAPHICS_IMAGE_PICTURE_FRAME_IMAGE						= 74;
	/**
	 * Radio buttons follow the checkbox layout but name the plain form ENABLED: OFF is 75 and 76,
	 * ON is 77 and 78.
	 */
	public static final int GRAPHICS_IMAGE_RADIOBUTTON_OFF_ENABLED					= 75;
	public static final int GRAPHICS_IMAGE_RADIOBUTTON_OFF_SELECTED					= 76;
	public static final int GRAPHICS_IMAGE_RADIOBUTTON_ON_ENABLED					= 77;
	public static final int GRAPHICS_IMAGE_RADIOBUTTON_ON_SELECTED					= 78;
	public static final int GRAPHICS_IMAGE_SECURE_CODE								= 79;
	/**
	 * The left pair is 80 and 81 and the right pair is 82 and 83, so right is two above left for
	 * the same state.
	 */
	public static final int GRAPHICS_IMAGE_SOCIAL_GROUPS_LEFT_BUTTON_ENABLED		= 80;
	public static final int GRAPHICS_IMAGE_SOCIAL_GROUPS_LEFT_BUTTON_SELECTED		= 81;
	public static final int GRAPHICS_IMAGE_SOCIAL_GROUPS_RIGHT_BUTTON_ENABLED		= 82;
	public static final int GRAPHICS_IMAGE_SOCIAL_GROUPS_RIGHT_BUTTON_SELECTED		= 83;
	public static final int GRAPHICS_IMAGE_SPLASH									= 84;
	public static final int GRAPHICS_IMAGE_TRANSPARENT								= 85;
	/**
	 * The valet images run unbroken from 86 (ACURA) to 156 (SUZUKI) in name order, 71 values.
	 * EMPTY sits inside that run at 110, in its alphabetical place rather than at one end.
	 */
	public static final int GRAPHICS_IMAGE_VALET_ACURA								= 86;
	public static final int GRAPHICS_IMAGE_VALET_ALPHAROMEO							= 87;
	public static final int GRAPHICS_IMAGE_VALET_AMC								= 88;
	public static final int GRAPHICS_IMAGE_VALET_APRILIA							= 89;
	public static final int GRAPHICS_IMAGE_VALET_ASTONMARTIN						= 90;
	public static final int GRAPHICS_IMAGE_VALET_AUDI								= 91;
	public static final int GRAPHICS_IMAGE_VALET_AVANTI								= 92;
	public static final int GRAPHICS_IMAGE_VALET_BADGERED							= 93;
	public static final int GRAPHICS_IMAGE_VALET_BENELLI							= 94;
	public static final int GRAPHICS_IMAGE_VALET_BENTLEY							= 95;
	public static final int GRAPHICS_IMAGE_VALET_BIMOTA								= 96;
	public static final int GRAPHICS_IMAGE_VALET_BMW								= 97;
	public static final int GRAPHICS_IMAGE_VALET_BUICK								= 98;
	public static final int GRAPHICS_IMAGE_VALET_CADILLAC							= 99;
	public static final int GRAPHICS_IMAGE_VALET_CAGIVA								= 100;
	public static final int GRAPHICS_IMAGE_VALET_CHEVROLET							= 101;
	public static final int GRAPHICS_IMAGE_VALET_CHRYSLER							= 102;
	public static final int GRAPHICS_IMAGE_VALET_DAEWOO								= 103;
	public static final int GRAPHICS_IMAGE_VALET_DAIHATSU							= 104;
	public static final int GRAPHICS_IMAGE_VALET_DATSUN								= 105;
	public static final int GRAPHICS_IMAGE_VALET_DELOREAN							= 106;
	public static final int GRAPHICS_IMAGE_VALET_DODGE								= 107;
	public static final int GRAPHICS_IMAGE_VALET_DUCATI								= 108;
	public static final int GRAPHICS_IMAGE_VALET_EAGLE								= 109;
	public static final int GRAPHICS_IMAGE_VALET_EMPTY								= 110;
	public static final int GRAPHICS_IMAGE_VALET_FERRARI							= 111;
	public static final int GRAPHICS_IMAGE_VALET_FIAT								= 112;
	public static final int GRAPHICS_IMAGE_VALET_FORD								= 113;
	public static final int GRAPHICS_IMAGE_VALET_GEO								= 114;
	public static final int GRAPHICS_IMAGE_VALET_GMC								= 115;
	public static final int GRAPHICS_IMAGE_VALET_HARLEY_DAVIDSON					= 116;
	public static final int GRAPHICS_IMAGE_VALET_HONDA								= 117;
	public static final int GRAPHICS_IMAGE_VALET_HUMMER								= 118;
	public static final int GRAPHICS_IMAGE_VALET_HYUNDAI							= 119;
	public static final int GRAPHICS_IMAGE_VALET_INDIANMOTORCYCLE					= 120;
	public static final int GRAPHICS_IMAGE_VALET_INFINITI							= 121;
	public static final int GRAPHICS_IMAGE_VALET_ISUZU								= 122;
	public static final int GRAPHICS_IMAGE_VALET_JAGUAR								= 123;
	public static final int GRAPHICS_IMAGE_VALET_JEEP								= 124;
	public static final int GRAPHICS_IMAGE_VALET_KAWASAKI							= 125;
	public static final int GRAPHICS_IMAGE_VALET_KIA								= 126;
	public static final int GRAPHICS_IMAGE_VALET_KTM								= 127;
	public static final int GRAPHICS_IMAGE_VALET_LAMBORGHINI						= 128;
	public static final int GRAPHICS_IMAGE_VALET_LANCIA								= 129;
	public static final int GRAPHICS_IMAGE_VALET_LANDROVER							= 130;
	public static final int GRAPHICS_IMAGE_VALET_LAVERDA							= 131;
	public static final int GRAPHICS_IMAGE_VALET_LEXUS								= 132;
	public static final int GRAPHICS_IMAGE_VALET_LINCOLN							= 133;
	public static final int GRAPHICS_IMAGE_VALET_LOTUS								= 134;
	public static final int GRAPHICS_IMAGE_VALET_MASERATI							= 135;
	public static final int GRAPHICS_IMAGE_VALET_MAYBACH							= 136;
	public static final int GRAPHICS_IMAGE_VALET_MAZDA								= 137;
	public static final int GRAPHICS_IMAGE_VALET_MERCEDES_BENZ						= 138;
	public static final int GRAPHICS_IMAGE_VALET_MERCURY							= 139;
	public static final int GRAPHICS_IMAGE_VALET_MERKUR								= 140;
	public static final int GRAPHICS_IMAGE_VALET_MINI								= 141;
	public static final int GRAPHICS_IMAGE_VALET_MITSUBISHI							= 142;
	public static final int GRAPHICS_IMAGE_VALET_NISSAN								= 143;
	public static final int GRAPHICS_IMAGE_VALET_OLDSMOBILE							= 144;
	public static final int GRAPHICS_IMAGE_VALET_PEUGEOT							= 145;
	public static final int GRAPHICS_IMAGE_VALET_PLYMOUTH							= 146;
	public static final int GRAPHICS_IMAGE_VALET_PONTIAC							= 147;
	public static final int GRAPHICS_IMAGE_VALET_PORSCHE							= 148;
	public static final int GRAPHICS_IMAGE_VALET_RENAULT							= 149;
	public static final int GRAPHICS_IMAGE_VALET_ROLLS_ROYCE						= 150;
	public static final int GRAPHICS_IMAGE_VALET_SAAB								= 151;
	public static final int GRAPHICS_IMAGE_VALET_SATURN								= 152;
	public static final int GRAPHICS_IMAGE_VALET_SCION								= 153;
	public static final int GRAPHICS_IMAGE_VALET_SMART								= 154;
	public static final int GRAPHICS_IMAGE_VALET_SUBARU								= 155;
	public static final int GRAPHICS_IMAGE_VALET_SUZUKI								= 156;
	/**
	 * The colour images take 157 to 163 straight after the valet run, and the no-image entry
	 * follows at 164.
	 */
	public static final int GRAPHICS_IMAGE_VENDOR_FLOWER_COLOR_ALLCOLORS			= 157;
	public static final int GRAPHICS_IMAGE_VENDOR_FLOWER_COLOR_AZURE				= 158;
	public static final int GRAPHICS_IMAGE_VENDOR_FLOWER_COLOR_BLANC				= 159;
	public static final int GRAPHICS_IMAGE_VENDOR_FLOWER_COLOR_PLUM					= 160;
	public static final int GRAPHICS_IMAGE_VENDOR_FLOWER_COLOR_PROFUSION			= 161;
	public static final int GRAPHICS_IMAGE_VENDOR_FLOWER_COLOR_ROUGE				= 162;
	public static final int GRAPHICS_IMAGE_VENDOR_FLOWER_COLOR_TANGERINE			= 163;
	public static final int GRAPHICS_IMAGE_VENDOR_FLOWER_NO_IMAGE					= 164;
	public static final int GRAPHICS_IMAGE_VENDOR_FLOWER_PRICE_RANGE				= 165;
	public static final int GRAPHICS_IMAGE_VENDOR_LIST_ITEM							= 166;
	public static final int GRAPHICS_IMAGE_WEB_CAMERA_BACKGROUND					= 167;
	public static final int GRAPHICS_IMAGE_WEB_CAMERA_IMAGE							= 168;
	public static final int GRAPHICS_IMAGE_WEB_CAMERA_TITLE							= 169;
	/**
	 * ODD is listed first but carries the larger number, 171, while EVEN carries 170.
	 */
	public static final int GRAPHICS_IMAGE_TABLE_CELL_ODD							= 171;		
	public static final int GRAPHICS_IMAGE_TABLE_CELL_EVEN							= 170;
	public static final int GRAPHICS_IMAGE_UPDATE_MESSAGE							= 172;
	public static final int GRAPHICS_IMAGE_LOGO_STRIP_SMALL							= 173;
	/**
	 * With 180 and 181 here and GRAPHICS_CAROUSEL at 182, every value from 1 to 182 is used
	 * exactly once across the GRAPHICS_ names.
	 */
	public static final int GRAPHICS_IMAGE_STATIC_BACKGROUND						= 180;
	public static final int GRAPHICS_IMAGE_SPINNER_BACKGROUND						= 181;
	/**
	 * WF_HEADER 2 and WF_NAVBAR 5 use numbers already held by GRAPHICS_IMAGE_AMENITY_SLOT_BUTTON
	 * and GRAPHICS_IMAGE_AMENITY_SLOT_UNAVAILABLE_REASON. An int comparison can't tell the two
	 * apart, and Java rejects a switch that lists two names with the same value as case labels.
	 */
	public static final int WF_HEADER												= 2;
	public static final int WF_NAVBAR												= 5;
	
	
		
	/**
	 * CLOSEBUTTON 25 has the same number as GRAPHICS_IMAGE_BUTTON_SETTINGS_SELECTED, and
	 * VOICEBUTTON 27 below has the same number as GRAPHICS_IMAGE_CALENDAR_DAY_EVENTS_ENABLED.
	 */
	public static final int CLOSEBUTTON			= 25;	
			
	public static final int REDBUTTON_ENABLED		= 26;
	public static final int REDBUTTON_SELECTED	= 28;
	public static final int REDBUTTON_DISABLED	= 26;
			
	public static final int VOICEBUTTON			= 27;
	
	/**
	 * The directory images fill 501–532 in eight groups of four, in the order listed. Within a
	 * group, HDPI, XHDPI and XXHDPI add 1, 2 and 3 to the MDPI value; for the icon background, 501
	 * + 3 = 504 gives XXHDPI.
	 */
	public static final int DIRECTORIES_ICON_BACKGROUND_MDPI 	= 501;
	public static final int DIRECTORIES_ICON_BACKGROUND_HDPI 	= 502;
	public static final int DIRECTORIES_ICON_BACKGROUND_XHDPI 	= 503;
	public static final int DIRECTORIES_ICON_BACKGROUND_XXHDPI 	= 504;
	
	/**
	 * Counting groups from 0, group k in this block starts at 501 + 4k. The search field is group
	 * 1 (505), and the magnify tool, group 3, starts at 501 + 12 = 513.
	 */
	public static final int DIRECTORIES_SEARCH_FIELD_MDPI	 	= 505;
	public static final int DIRECTORIES_SEARCH_FIELD_HDPI	 	= 506;
	public static final int DIRECTORIES_SEARCH_FIELD_XHDPI	 	= 507;
	public static final int DIRECTORIES_SEARCH_FIELD_XXHDPI  	= 508;
	
	public static final int DIRECTORIES_FILTER_BY_CATEGORY_MDPI 	= 509;
	public static final int DIRECTORIES_FILTER_BY_CATEGORY_HDPI 	= 510;
	public static final int DIRECTORIES_FILTER_BY_CATEGORY_XHDPI 	= 511;
	public static final int DIRECTORIES_FILTER_BY_CATEGORY_XXHDPI 	= 512;
	
	public static final int DIRECTORIES_MAGNIFY_TOOL_MDPI 	= 513;
	public static final int DIRECTORIES_MAGNIFY_TOOL_HDPI 	= 514;
	public static final int DIRECTORIES_MAGNIFY_TOOL_XHDPI 	= 515;
	public static final int DIRECTORIES_MAGNIFY_TOOL_XXHDPI = 516;
	
	public static final int DIRECTORIES_ICON_MALL_IMAGE_MDPI 	= 517;
	public static final int DIRECTORIES_ICON_MALL_IMAGE_HDPI 	= 518;
	public static final int DIRECTORIES_ICON_MALL_IMAGE_XHDPI 	= 519;
	public static final int DIRECTORIES_ICON_MALL_IMAGE_XXHDPI 	= 520;
	
	public static final int DIRECTORIES_CALL_MDPI 	= 521;
	public static final int DIRECTORIES_CALL_HDPI 	= 522;
	public static final int DIRECTORIES_CALL_XHDPI 	= 523;
	public static final int DIRECTORIES_CALL_XXHDPI = 524;
	
	public static final int DIRECTORIES_MAP_MDPI 	= 525;
	public static final int DIRECTORIES_MAP_HDPI 	= 526;
	public static final int DIRECTORIES_MAP_XHDPI 	= 527;
	public static final int DIRECTORIES_MAP_XXHDPI 	= 528;
	
	/**
	 * The alpha field bar is group 7, 529 to 532, and holds the highest values in the directories
	 * block.
	 */
	public static final int DIRECTORIES_ALPHA_FIELD_BAR_MDPI = 529;
	public static final int DIRECTORIES_ALPHA_FIELD_BAR_HDPI = 530;
	public static final int DIRECTORIES_ALPHA_FIELD_BAR_XHDPI = 531;
	public static final int DIRECTORIES_ALPHA_FIELD_BAR_XXHDPI = 532;
	
	/**
	 * The events images use the 600 block: five groups of four from 601 to 620, in listed order.
	 */
	public static final int EVENTS_ICON_BACKGROUND_MDPI = 601;
	public static final int EVENTS_ICON_BACKGROUND_HDPI = 602;
	public static final int EVENTS_ICON_BACKGROUND_XHDPI = 603;
	public static final int EVENTS_ICON_BACKGROUND_XXHDPI = 604;
	
	public static final int EVENTS_DIRECTORY_BACKGROUND_MDPI = 605;
	public static final int EVENTS_DIRECTORY_BACKGROUND_HDPI = 606;
	public static final int EVENTS_DIRECTORY_BACKGROUND_XHDPI = 607;
	public static final int EVENTS_DIRECTORY_BACKGROUND_XXHDPI = 608;
	

	/**
	 * The grey and purple date pairs here start at 609 and 613. The matching sales date pairs
	 * start exactly 100 higher, at 709 and 713.
	 */
	public static final int EVENTS_GREY_EVENT_DATE_MDPI = 609;
	public static final int EVENTS_GREY_EVENT_DATE_HDPI = 610;
	public static final int EVENTS_GREY_EVENT_DATE_XHDPI = 611;
	public static final int EVENTS_GREY_EVENT_DATE_XXHDPI = 612;
	
	public static final int EVENTS_PURPLE_EVENT_DATE_MDPI = 613;
	public static final int EVENTS_PURPLE_EVENT_DATE_HDPI = 614;
	public static final int EVENTS_PURPLE_EVENT_DATE_XHDPI = 615;
	public static final int EVENTS_PURPLE_EVENT_DATE_XXHDPI = 616;
	
	/**
	 * The separator, 617 to 620, is the last events group.
	 */
	public static final int EVENTS_TABLE_CELL_SEPERATOR_MDPI = 617;
	public static final int EVENTS_TABLE_CELL_SEPERATOR_HDPI = 618;
	public static final int EVENTS_TABLE_CELL_SEPERATOR_XHDPI = 619;
	public static final int EVENTS_TABLE_CELL_SEPERATOR_XXHDPI = 620;
	
	
	/**
	 * The map block is not listed in numeric order. This first group is 417–420, while the lowest
	 * group, the directions button at 401–404, appears further down. Sorted by value the groups
	 * run: directions 401, bell 405, escalator 409, restrooms 413, background 417, level selector
	 * 421, find-a-store 425.
	 */
	public static final int MAP_ICON_BACKGROUND_MDPI 	= 417;
	public static final int MAP_ICON_BACKGROUND_HDPI 	= 418;
	public static final int MAP_ICON_BACKGROUND_XHDPI 	= 419;
	public static final int MAP_ICON_BACKGROUND_XXHDPI 	= 420;
	
	public static final int MAP_ICON_ESCALATOR_MDPI 	= 409;
	public static final int MAP_ICON_ESCALATOR_HDPI 	= 410;
	public static final int MAP_ICON_ESCALATOR_XHDPI 	= 411;
	public static final int MAP_ICON_ESCALATOR_XXHDPI 	= 412;
	
	public static final int MAP_ICON_BELL_MDPI 	= 405;
	public static final int MAP_ICON_BELL_HDPI 	= 406;
	public static final int MAP_ICON_BELL_XHDPI 	= 407;
	public static final int MAP_ICON_BELL_XXHDPI 	= 408;
	
	public static final int MAP_ICON_RESTROOMS_MDPI 	= 413;
	public static final int MAP_ICON_RESTROOMS_HDPI 	= 414;
	public static final int MAP_ICON_RESTROOMS_XHDPI 	= 415;
	public static final int MAP_ICON_RESTROOMS_XXHDPI 	= 416;
	
	/**
	 * Although it is listed fifth, 401 is the lowest map value.
	 */
	public static final int MAP_DIRECTIONS_BUTTON_MDPI 	= 401;
	public static final int MAP_DIRECTIONS_BUTTON_HDPI 	= 402;
	public static final int MAP_DIRECTIONS_BUTTON_XHDPI 	= 403;
	public static final int MAP_DIRECTIONS_BUTTON_XXHDPI 	= 404;
	
	public static final int MAP_LEVEL_SELECTOR_MDPI 	= 421;
	public static final int MAP_LEVEL_SELECTOR_HDPI 	= 422;
	public static final int MAP_LEVEL_SELECTOR_XHDPI 	= 423;
	public static final int MAP_LEVEL_SELECTOR_XXHDPI 	= 424;
	
	/**
	 * Find-a-store, 425 to 428, holds the highest values in the map block.
	 */
	public static final int MAP_FIND_A_STORE_BUTTON_MDPI 	= 425;
	public static final int MAP_FIND_A_STORE_BUTTON_HDPI 	= 426;
	public static final int MAP_FIND_A_STORE_BUTTON_XHDPI 	= 427;
	public static final int MAP_FIND_A_STORE_BUTTON_XXHDPI 	= 428;
	
	/**
	 * Like the map block, sales is listed out of numeric order. The weekly background here takes
	 * 705–708, while the coupon listed below it takes 701–704.
	 */
	public static final int SALES_WEATHER_WEEKLY_BACKGROUND_MDPI = 705;
	public static final int SALES_WEATHER_WEEKLY_BACKGROUND_HDPI = 706;
	public static final int SALES_WEATHER_WEEKLY_BACKGROUND_XHDPI = 707;
	public static final int SALES_WEATHER_WEEKLY_BACKGROUND_XXHDPI = 708;
	
	/**
	 * The coupon holds the lowest sales value, 701, although it is listed second.
	 */
	public static final int SALES_COUPON_MDPI = 701;
	public static final int SALES_COUPON_HDPI = 702;
	public static final int SALES_COUPON_XHDPI = 703;
	public static final int SALES_COUPON_XXHDPI = 704;
	
	public static final int SALES_GREY_EVENT_DATE_MDPI = 709;
	public static final int SALES_GREY_EVENT_DATE_HDPI = 710;
	public static final int SALES_GREY_EVENT_DATE_XHDPI = 711;
	public static final int SALES_GREY_EVENT_DATE_XXHDPI = 712;
	
	
	/**
	 * The purple date group, 713 to 716, starts four above the grey one at 709, the same spacing
	 * as the events date groups at 609 and 613.
	 */
	public static final int SALES_PURPLE_EVENT_DATE_MDPI = 713;
	public static final int SALES_PURPLE_EVENT_DATE_HDPI = 714;
	public static final int SALES_PURPLE_EVENT_DATE_XHDPI = 715;
	public static final int SALES_PURPLE_EVENT_DATE_XXHDPI = 716;
	
	/**
	 * The property arrow, 717 to 720, holds the highest values in the sales block.
	 */
	public static final int SALES_PROPERTY_ARROW_MDPI = 717;
	public static final int SALES_PROPERTY_ARROW_HDPI = 718;
	public static final int SALES_PROPERTY_ARROW_XHDPI = 719;
	public static final int SALES_PROPERTY_ARROW_XXHDPI = 720;
	
	/**
	 * SETTINGSBUTTON 13 and SEARCHBUTTON 24 use the same numbers as GRAPHICS_IMAGE_BUTTON_ENABLED
	 * and GRAPHICS_IMAGE_BUTTON_SETTINGS_ENABLED, so an equal int does not show which name was
	 * meant.
	 */
	public static final int SETTINGSBUTTON			= 13;
	public static final int SEARCHBUTTON			= 24;
	
	/**
	 * The weather images fill 901–944 with eleven groups of four in listed order. Counting from 0,
	 * group k starts at 901 + 4k, so the cloudy icon, group 10, runs 941 to 944.
	 */
	public static final int WEATHER_INFO_BACKGROUND_MDPI = 901;
	public static final int WEATHER_INFO_BACKGROUND_HDPI = 902;
	public static final int WEATHER_INFO_BACKGROUND_XHDPI = 903;
	public static final int WEATHER_INFO_BACKGROUND_XXHDPI = 904;
	
	public static final int WEATHER_WEEKLY_BACKGROUND_MDPI = 905;
	public static final int WEATHER_WEEKLY_BACKGROUND_HDPI = 906;
	public static final int WEATHER_WEEKLY_BACKGROUND_XHDPI = 907;
	public static final int WEATHER_WEEKLY_BACKGROUND_XXHDPI = 908;
	
	/**
	 * Thunder is group 2, 909 to 912; the groups use ICON and BUTTON suffixes, but all follow the
	 * same four-step spacing.
	 */
	public static final int WEATHER_THUNDER_BUTTON_MDPI = 909;
	public static final int WEATHER_THUNDER_BUTTON_HDPI = 910;
	public static final int WEATHER_THUNDER_BUTTON_XHDPI = 911;
	public static final int WEATHER_THUNDER_BUTTON_XXHDPI = 912;
	
	public static final int WEATHER_SUNNY_ICON_MDPI = 913;
	public static final int WEATHER_SUNNY_ICON_HDPI = 914;
	public static final int WEATHER_SUNNY_ICON_XHDPI = 915;
	public static final int WEATHER_SUNNY_ICON_XXHDPI = 916;
	
	public static final int WEATHER_SNOW_ICON_MDPI = 917;
	public static final int WEATHER_SNOW_ICON_HDPI = 918;
	public static final int WEATHER_SNOW_ICON_XHDPI = 919;
	public static final int WEATHER_SNOW_ICON_XXHDPI = 920;
	
	public static final int WEATHER_RAINING_BUTTON_MDPI = 921;
	public static final int WEATHER_RAINING_BUTTON_HDPI = 922;
	public static final int WEATHER_RAINING_BUTTON_XHDPI = 923;
	public static final int WEATHER_RAINING_BUTTON_XXHDPI = 924;
	
	public static final int WEATHER_PARTLY_CLOUDY_BUTTON_MDPI = 925;
	public static final int WEATHER_PARTLY_CLOUDY_BUTTON_HDPI = 926;
	public static final int WEATHER_PARTLY_CLOUDY_BUTTON_XHDPI = 927;
	public static final int WEATHER_PARTLY_CLOUDY_BUTTON_XXHDPI = 928;
	
	public static final int WEATHER_MOSTLY_CLOUDY_BUTTON_MDPI = 929;
	public static final int WEATHER_MOSTLY_CLOUDY_BUTTON_HDPI = 930;
	public static final int WEATHER_MOSTLY_CLOUDY_BUTTON_XHDPI = 931;
	public static final int WEATHER_MOSTLY_CLOUDY_BUTTON_XXHDPI = 932;
	
	public static final int WEATHER_MOSTLY_CLEAR_BUTTON_MDPI = 933;
	public static final int WEATHER_MOSTLY_CLEAR_BUTTON_HDPI = 934;
	public static final int WEATHER_MOSTLY_CLEAR_BUTTON_XHDPI = 935;
	public static final int WEATHER_MOSTLY_CLEAR_BUTTON_XXHDPI = 936;
	
	/**
	 * The transparent icon is group 9, 937 to 940, listed with the other weather images in the
	 * same pattern.
	 */
	public static final int WEATHER_TRANSPARENT_ICON_MDPI = 937;
	public static final int WEATHER_TRANSPARENT_ICON_HDPI = 938;
	public static final int WEATHER_TRANSPARENT_ICON_XHDPI = 939;
	public static final int WEATHER_TRANSPARENT_ICON_XXHDPI = 940;
	
	public static final int WEATHER_CLOUDY_ICON_MDPI = 941;
	public static final int WEATHER_CLOUDY_ICON_HDPI = 942;
	public static final int WEATHER_CLOUDY_ICON_XHDPI = 943;
	public static final int WEATHER_CLOUDY_ICON_XXHDPI = 944;
	
	/**
	 * The parking images fill 801–832 with eight groups of four in listed order. The name spelling
	 * BUTON is part of each identifier and must be matched exactly.
	 */
	public static final int PARKING_SAVE_LOCATION_BUTON_MDPI 	= 801;
	public static final int PARKING_SAVE_LOCATION_BUTON_HDPI 	= 802;
	public static final int PARKING_SAVE_LOCATION_BUTON_XHDPI 	= 803;
	public static final int PARKING_SAVE_LOCATION_BUTON_XXHDPI 	= 804;
	
	public static final int PARKING_TAKE_PHOTO_BUTON_MDPI 	= 805;
	public static final int PARKING_TAKE_PHOTO_BUTON_HDPI 	= 806;
	public static final int PARKING_TAKE_PHOTO_BUTON_XHDPI 	= 807;
	public static final int PARKING_TAKE_PHOTO_BUTON_XXHDPI = 808;
	
	/**
	 * Play and its disabled form are separate groups, 809 and 813, and delete works the same way
	 * at 817 and 821. A disabled value is therefore its enabled value plus 4; the HDPI play
	 * button, for example, gives 810 + 4 = 814.
	 */
	public static final int PARKING_PLAY_BUTON_MDPI 	= 809;
	public static final int PARKING_PLAY_BUTON_HDPI 	= 810;
	public static final int PARKING_PLAY_BUTON_XHDPI 	= 811;
	public static final int PARKING_PLAY_BUTON_XXHDPI 	= 812;
	
	public static final int PARKING_PLAY_BUTON_DISABLED_MDPI 	= 813;
	public static final int PARKING_PLAY_BUTON_DISABLED_HDPI 	= 814;
	public static final int PARKING_PLAY_BUTON_DISABLED_XHDPI 	= 815;
	public static final int PARKING_PLAY_BUTON_DISABLED_XXHDPI 	= 816;
	
	public static final int PARKING_DELETE_BUTON_MDPI 	= 817;
	public static final int PARKING_DELETE_BUTON_HDPI 	= 818;
	public static final int PARKING_DELETE_BUTON_XHDPI 	= 819;
	public static final int PARKING_DELETE_BUTON_XXHDPI = 820;
	
	public static final int PARKING_DELETE_BUTON_DISABLED_MDPI 	= 821;
	public static final int PARKING_DELETE_BUTON_DISABLED_HDPI 	= 822;
	public static final int PARKING_DELETE_BUTON_DISABLED_XHDPI = 823;
	public static final int PARKING_DELETE_BUTON_DISABLED_XXHDPI = 824;
	
	public static final int PARKING_RECORD_BUTON_MDPI 	= 825;
	public static final int PARKING_RECORD_BUTON_HDPI 	= 826;
	public static final int PARKING_RECORD_BUTON_XHDPI 	= 827;
	public static final int PARKING_RECORD_BUTON_XXHDPI = 828;
	
	/**
	 * The stop button, 829 to 832, is the last group and holds the highest parking values.
	 */
	public static final int PARKING_STOP_BUTON_MDPI 	= 829;
	public static final int PARKING_STOP_BUTON_HDPI 	= 830;
	public static final int PARKING_STOP_BUTON_XHDPI 	= 831;
	public static final int PARKING_STOP_BUTON_XXHDPI 	= 832;
	
	
	
}
