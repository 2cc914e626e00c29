/*
 * Fetches CMS contents and containers in the background and exposes a shared paging window.
 * ContentsTask reads the enclosing instance's limit and offset at the moment it runs in the
 * background, so set them before calling execute. getContainer is a static lookup that needs no
 * instance. ContentDisplayer is the callback that CMETask calls with the matched container name,
 * or null.
 */
package com.syreren.ui.utils.cme;

import android.content.Context;
import android.os.AsyncTask;

import com.syreren.TC2Application;
import com.dorvofen.analytics.PwAnalyticsModule;
import com.dorvofen.cme.PwCMEModule;
import com.dorvofen.cme.models.PwContainer;
import com.dorvofen.cme.models.PwContainers;
import com.dorvofen.cme.models.PwContents;
import com.dorvofen.core.exceptions.PwException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Content {

  /**
   * Inner (non-static) class, so it can only be created through a Content instance, whose paging
   * fields it uses.
   */
  public class ContentsTask extends AsyncTask<String, Void, PwContents> {

    private Context ctx;

    public ContentsTask(Context context) {
      super();
      ctx = context;
    }

    @Override
    public PwContents doInBackground(String... params) {
      PwContents contents = null;
      try {
        System.out.println("args:: ");
        // params[1] is passed before params[0], so callers must put the arguments in the opposite
        // order to how they reach getContents.
        contents = PwCMEModule.getContents(ctx, params[1], params[0], limit, offset);

        // This step is implementation specific, just to justify the content work.
        JSONArray parsedContents = contents.getContents();
        for (int j = 0; j < parsedContents.length(); j++) {
          // Each item must have string "name" and "id" fields. Otherwise a JSONException makes the
          // task return null, even if events were already logged for earlier items.
          JSONObject venue = parsedContents.getJSONObject(j);

          String name = venue.getString("name");
          String id = venue.getString("id");
          PwAnalyticsModule.addEvent(TC2Application.getAppContext(), name + " id: " + id);
        }

      } catch (PwException e) {
        e.printStackTrace();
        contents = null;
      } catch (JSONException e) {
        e.printStackTrace();
        contents = null;
      }

      return contents;
    }
  }

  // simple helper method to grab your container
  public static PwContainer getContainer(PwContainers containers, String containerName) {
    // Both sides are lowercased and trimmed before comparing, so "  Venues " matches a container
    // named "venues". A null containerName throws here.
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
          // Returns the first match, so with duplicate names the later containers are never
          // reached.
          return container;
        }
      }
    }
    // Null when containers is null or no name matched.
    return container;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

  public void setOffset(int offset) {
    this.offset = offset;
  }

  public int getLimit() {
    return limit;
  }

  public int getOffset() {
    return offset;
  }

  private int limit = 100;
  private int offset = 0;

  public interface ContentDisplayer {
    void onLoadContent(String containerName);
  }

}
