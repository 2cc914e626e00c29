package com.syreren.ui.utils.cme;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.syreren.TC2Application;
import com.google.gson.Gson;
import com.dorvofen.cme.PwCMEModule;
import com.dorvofen.cme.models.PwContainer;
import com.dorvofen.cme.models.PwContainers;
import com.dorvofen.cme.models.PwContents;
import com.dorvofen.core.exceptions.PwException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the contents of a named CME container and stores the selected fields of each item in
 * SharedPreferences. It then passes the container name to the listener on the UI thread.
 */
public class CMETask extends AsyncTask<Void, Void, String> {

  public int getLimit() {
    return limit;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

  public int getOffset() {
    return offset;
  }

  public void setOffset(int offset) {
    this.offset = offset;
  }

  /**
   * content must hold an integer id, which is trimmed and parsed when the task runs; containerName
   * must be non-null.
   */
  public CMETask(Content.ContentDisplayer contentListener, String containerName, String content) {
    super();

    // data is used for your custom fields. The map object is to be keyed by the custom fields and then
    // turned into a Shared Preference object
    this.contentListener = contentListener;
    this.containerName = containerName;
    this.content = content;
  }

  private Content.ContentDisplayer contentListener;
  public PwContainers containers = null;
  public PwContainer container;
  private String containerName;

  private String[] data;
  private String content;
  private int offset;

  /**
   * Page size defaults to 100 items, and the offset defaults to 0.
   */
  private int limit = 100;

  @Override
  protected String doInBackground(Void... params) {
    // Stays null when no container matches or the fetch or id parsing fails; the listener then
    // receives null.
    String containerNameLiteral = null;
    try {
      containers = PwCMEModule.getContainers(TC2Application.getAppContext());
      container = this.getContainer(containers, containerName);
      if (container != null) {
        final PwContents contents =
            PwCMEModule.getContents(TC2Application.getAppContext(),
                Integer.parseInt(content.trim()), container.getId(), limit, offset);

        final JSONArray parsedContents = contents.getContents();

        storeContent(parsedContents);

        // here we return the name container so that we can add custom keys.
        containerNameLiteral = container.getName();
      }
    } catch (PwException e) {
      e.printStackTrace();
    } catch (NumberFormatException nfe) {
      nfe.printStackTrace();
    }
    return containerNameLiteral;
  }

  @Override
  protected void onPostExecute(String container) {
    // Runs on the UI thread and is called even when the result is null.
    contentListener.onLoadContent(container);
  }


  // simple helper method to grab your container
  private PwContainer getContainer(PwContainers containers, String containerName) {
    // The match is trimmed and case-insensitive, and the first matching container wins.
    final String lcContainerName = containerName.toLowerCase().trim();
    PwContainer container = null;

    // containers object can return null if there are no settings in your CMS
    if (containers != null) {
      for (int i = 0; i < containers.getContainers().size(); i++) {
        final String containerNameIndex =
            ((PwContainer) containers.getContainers().get(i)).getName().toLowerCase().trim();

        // if we find the proper container return it.
        if (lcContainerName.equalsIgnoreCase(containerNameIndex)) {
          container = (PwContainer) containers.getContainers().get(i);
          return container;
        }
      }
    }
    return container;
  }

  private Map<String, Object> storeContent(JSONArray parsedContents) {
    Map<String, Object> dataToMap = null;
    String setupPreferenceName = null;
    // Nothing is stored and null is returned unless setData supplied a non-empty list of field
    // names.
    if ((data != null) && (data.length > 0)) {
      Map<String, Object> contents = new HashMap<String, Object>();

      try {
        for (int j = 0; j < parsedContents.length(); j++) {
          final JSONObject jsonContent = parsedContents.getJSONObject(j);

          // Removing through this iterator empties each JSON object as its fields are copied into
          // contents.
          final Iterator<?> keys = jsonContent.keys();

          // Since there's a lack of real Bi-directional Maps, we'll just map a key to the actual content.
          // the upside is that we can actually support duplicate values, unlike using this same map format only
          // to have it keyed by the actual content body.
          while (keys.hasNext()) {
            final String key = (String) keys.next();
            contents.put(key, jsonContent.get(key));
            keys.remove();
          }

          final Iterator<Map.Entry<String, Object>> availableContent =
              contents.entrySet().iterator();

          // A fresh map is made for each item, so the map returned is the last item's.
          dataToMap = new HashMap<String, Object>();
          while (availableContent.hasNext()) {
            final Map.Entry<String, Object> mapEntry = availableContent.next();

            // once we grab the key from the map, we're going to remove it so we don't need to iterate again.
            availableContent.remove();
            // Field names match case-insensitively, but values are stored under the key's original
            // case.
            for (int k = 0; k < data.length; k++) {
              // match case ignored matches of the user defined custom value fields and the actual keys knowing
              // that these keys are unique all the way down to content.
              String keyVal = mapEntry.getKey().toLowerCase();
              String dataVal = data[k].toLowerCase();
              if (keyVal.equals(dataVal)) {
                dataToMap.put(mapEntry.getKey(), mapEntry.getValue());
                // The preference file is renamed only when the item has a lower-case "name" key
                // among the data fields. Otherwise it keeps the previous item's name.
                if (dataToMap.get("name") != null) {
                  setupPreferenceName =
                      setupPreferenceName((String) dataToMap.get("name"), j);
                }
              }
            }
          }

          final SharedPreferences keyValues =
              TC2Application.getAppContext().getSharedPreferences(setupPreferenceName,
                  Context.MODE_PRIVATE);

          // once we've got our new content, go ahead and use that as a keyed Shared Preference object
          final SharedPreferences.Editor keyValuesEditor = keyValues.edit();

          for (final String s : dataToMap.keySet()) {
            // We have to do this explicitly. Object in dataToMap does not keep type, so we must type cast it.
            if (dataToMap.get(s) instanceof String) {
              keyValuesEditor.putString(s, (String) dataToMap.get(s));
            } else if (dataToMap.get(s) instanceof Integer) {
              keyValuesEditor.putInt(s, (Integer) dataToMap.get(s));
            } else if (dataToMap.get(s) instanceof Double) {
              // Doubles are stored as raw bits and read back with getLong and
              // Double.longBitsToDouble. For example, 1.0 is stored as 4607182418800017408.
              keyValuesEditor.putLong(s, Double.doubleToRawLongBits(((Double) dataToMap
                  .get(s))));
            } else if (dataToMap.get(s) instanceof Float) {
              keyValuesEditor.putFloat(s, (Float) dataToMap.get(s));
            } else if (dataToMap.get(s) instanceof Long) {
              keyValuesEditor.putLong(s, (Long) dataToMap.get(s));
            } else if (dataToMap.get(s) instanceof Boolean) {
              keyValuesEditor.putBoolean(s, (Boolean) dataToMap.get(s));
            } else {
              // If all else fails, still recover the data in some form or another.
              String value = new Gson().toJson(dataToMap.get(s));
              keyValuesEditor.putString(s, value);
            }
          }
          // commit writes synchronously, which is acceptable off the UI thread.
          keyValuesEditor.commit();
        }
      } catch (JSONException e) {
        e.printStackTrace();
        // A parse error stops the remaining items, but items already committed stay stored.
        return null;
      }
    }
    return dataToMap;
  }

  // builds the preference file name from the content id and the content's name or index
  private String setupPreferenceName(String name, int index) {
    String preferenceName;
    // fail case in case the content has no name field: fall back to the content index.
    if ((name == null) || (name.length() <= 0)) {
      preferenceName = content + "_" + index;
      // else the preference name is the content id followed by the name's value
    } else {
      preferenceName = content + "_";
      preferenceName += name;
    }

    return preferenceName;
  }

  public String[] getData() {
    return data;
  }

  public void setData(String[] data) {
    this.data = data;
  }
};
