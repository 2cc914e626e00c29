// Stand-in for the vendor's content-management (CME) client: knows no containers.
package com.dorvofen.cme;

import android.content.Context;

import com.dorvofen.cme.models.PwContainer;
import com.dorvofen.cme.models.PwContainers;
import com.dorvofen.cme.models.PwContents;
import com.dorvofen.core.exceptions.PwException;

import org.json.JSONArray;

import java.util.ArrayList;

/** The vendor's content server is not rebuilt, so there are no containers and every content list is empty. */
public final class PwCMEModule {
    private PwCMEModule() {
    }

    public static PwContainers getContainers(Context context) throws PwException {
        return new PwContainers(new ArrayList<PwContainer>());
    }

    public static PwContents getContents(Context context, int contentId, int containerId, int limit, int offset)
            throws PwException {
        return new PwContents(new JSONArray());
    }

    public static PwContents getContents(Context context, String contentId, String containerId, int limit, int offset)
            throws PwException {
        return new PwContents(new JSONArray());
    }
}
