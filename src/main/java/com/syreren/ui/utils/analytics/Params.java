package com.syreren.ui.utils.analytics;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.syreren.TC2Application;

import java.util.HashMap;
import java.util.Map;

public class Params {

  /**
   * Constructs orientation parameters to send over to the analytics module
   * 
   * @param resources
   * @return Map holding the "orientation" parameter.
   */
  public static Map<String, String> getOrientationParam(Resources resources) {
    // Any orientation other than landscape, including undefined or square, is reported as
    // "portrait".
    String orientation = "portrait";
    if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      orientation = "landscape";
    }

    return buildParameter("orientation", orientation);
  }

  /**
   * Builds a parameter container from the given parameters and returns the Map
   * object when completed.
   * 
   * @param key - key in the Map entry
   * @param value - value item for the key Map entry
   * @return Map<String, String> The Map container with the parameters created.
   */
  public static Map<String, String> buildParameter(String key, String value) {
    // Capacity 1 because the map only ever holds the single entry; callers get a mutable HashMap.
    HashMap<String, String> parameters = new HashMap<String, String>(1);
    parameters.put(key, value);
    return parameters;
  }

  /**
   * Fetch the class name from the given Activity. If a label-name is given, then return that
   * instead.
   * 
   * @param activity
   * @param label
   * @return Activity class name or label string representing the name of the Activity.
   */
  public static String fetchActivityName(Activity activity, String label) {
    // Stays null when the label is null or empty and there is no activity.
    String name = null;
    // A non-empty label wins over the class name; both results end with a trailing space.
    if (label != null && label.length() > 0) {
      // Test the label first to name the Activity.
      name = label + " ";
    } else if (activity != null) {
      name = activity.getClass().getSimpleName() + " ";
    }
    return name;
  }

  /**
   * Fetch the class name from the given Activity. If a label-name is given, then return that
   * instead.
   * 
   * @param activity
   * @param label
   * @return Activity class name or label string representing the name of the Activity.
   */
  public static String fetchActivityName(Activity activity, CharSequence label) {
    String name = null;
    // Same rules as the String overload; the label is converted with toString before it is
    // appended.
    if (label != null && label.toString().length() > 0) {
      // Test the label first to name the Activity.
      name = label + " ";
    } else if (activity != null) {
      name = activity.getClass().getSimpleName() + " ";
    }
    return name;
  }

  /**
   * Fetchs the string or string array value of the given resource id.
   * 
   * @return the resource value, or null if the resource is missing or of another type.
   */
  public static Object fetchResourcesParam(int id) {
    try {
      // getResourceTypeName throws NotFoundException for an unknown id, which ends up returning
      // null below.
      String typeName = TC2Application.getAppContext().getResources().getResourceTypeName(id);
      Object value = null;

      // Only "array" and "string" resources produce a value; any other type, such as "integer",
      // yields null.
      if (typeName.equals("array")) {
        value = TC2Application.getAppContext().getResources().getStringArray(id);
      } else if (typeName.equals("string")) {
        value = TC2Application.getAppContext().getResources().getString(id);
      }

      return value;
    } catch (Resources.NotFoundException nfe) {
      nfe.getStackTrace();
    }
    return null;
  }

}
