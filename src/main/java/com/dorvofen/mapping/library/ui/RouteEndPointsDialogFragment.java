/*
 * Lets the user pick a route's start and end from the points passed in the arguments and tick an
 * accessibility box. Both lists are built from the same name-sorted points, and when the caller
 * has a location, the start list gets an extra entry in front. The end spinner preselects the
 * passed destination by id. The Go button hands the selected points and the checkbox state to the
 * listener set through setPwRouteRequestedListener.
 */
package com.dorvofen.mapping.library.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.dorvofen.mapping.library.R;
import com.dorvofen.mapping.library.util.PwPointNameComparator;
import com.dorvofen.mapping.model.PwBuilding;
import com.dorvofen.mapping.model.PwPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Asks for the start and the end of a route among a building's points of interest, and whether
 * the route must be accessible. The start may be the user's location, a point named "my location"
 * whose id is Long.MIN_VALUE.
 */
public class RouteEndPointsDialogFragment extends DialogFragment {

    public static final String TAG = RouteEndPointsDialogFragment.class.getSimpleName();
    public static final String KEY_BUILDING = "KEY_BUILDING";
    public static final String KEY_POINTS_OF_INTEREST = "KEY_POINTS_OF_INTEREST";
    public static final String KEY_DESTINATION_POINT_OF_INTEREST = "KEY_DESTINATION_POINT_OF_INTEREST";
    public static final String KEY_HAS_LOCATION = "KEY_HAS_LOCATION";

    /** Told of the chosen end points when the user asks for the route. */
    public interface PwRouteRequestedListener {
        void onRouteRequested(PwPoint startPoint, PwPoint endPoint, boolean isAccessible);
    }

    /**
     * The listener is kept only in this field, not in the arguments. A fragment the system
     * rebuilds has no listener until it is set again, and Go then does nothing.
     */
    private PwRouteRequestedListener mPwRouteRequestedListener;

    public static RouteEndPointsDialogFragment newInstance(PwBuilding building, ArrayList<PwPoint> pointsOfInterest,
                                                           PwPoint destination, boolean hasLocation) {
        final Bundle args = new Bundle();
        args.putParcelable(KEY_BUILDING, building);
        args.putParcelableArrayList(KEY_POINTS_OF_INTEREST, pointsOfInterest);
        args.putParcelable(KEY_DESTINATION_POINT_OF_INTEREST, destination);
        args.putBoolean(KEY_HAS_LOCATION, hasLocation);
        final RouteEndPointsDialogFragment fragment = new RouteEndPointsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setPwRouteRequestedListener(PwRouteRequestedListener listener) {
        mPwRouteRequestedListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final PwBuilding building = args.getParcelable(KEY_BUILDING);
        final PwPoint destination = args.getParcelable(KEY_DESTINATION_POINT_OF_INTEREST);
        final List<PwPoint> ends = new ArrayList<PwPoint>();
        final ArrayList<PwPoint> pointsOfInterest = args.getParcelableArrayList(KEY_POINTS_OF_INTEREST);
        // When the arguments hold no list, the end list is empty and the start list holds at most
        // the my-location entry.
        if (pointsOfInterest != null) {
            ends.addAll(pointsOfInterest);
        }
        // Sorting before the copy gives starts and ends the same order, apart from the entry
        // inserted at index 0.
        Collections.sort(ends, new PwPointNameComparator());
        final List<PwPoint> starts = new ArrayList<PwPoint>(ends);
        if (args.getBoolean(KEY_HAS_LOCATION)) {
            // Inserting at the front shifts every start index by one: with points A and B, starts
            // is [my location, A, B] while ends stays [A, B].
            starts.add(0, new PwPoint(getString(R.string.mapping_my_location)));
        }

        final View view = getActivity().getLayoutInflater().inflate(R.layout.mapping_route_end_points, null);
        final Spinner startSpinner = (Spinner) view.findViewById(R.id.mapping_route_start);
        final Spinner endSpinner = (Spinner) view.findViewById(R.id.mapping_route_end);
        final CheckBox accessible = (CheckBox) view.findViewById(R.id.mapping_route_accessible);
        startSpinner.setAdapter(namesAdapter(starts));
        endSpinner.setAdapter(namesAdapter(ends));
        // The destination is looked up in ends, not starts, so the inserted entry never offsets
        // it; an unknown or null destination leaves the spinner on its first item.
        final int destinationIndex = destination == null ? -1 : indexOf(ends, destination.getId());
        if (destinationIndex >= 0) {
            endSpinner.setSelection(destinationIndex);
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(building != null ? building.getName() : getString(R.string.mapping_route_title))
                .setView(view)
                .setPositiveButton(R.string.mapping_route_go, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With an empty list the spinner reports no selection (-1) and get(-1)
                        // would throw, so the click is ignored then. This happens, for example,
                        // when there are no points even though starts holds my location.
                        if (mPwRouteRequestedListener != null && !starts.isEmpty() && !ends.isEmpty()) {
                            // Spinner positions index straight into the lists because each adapter
                            // was built from those same lists in the same order.
                            mPwRouteRequestedListener.onRouteRequested(starts.get(startSpinner.getSelectedItemPosition()),
                                    ends.get(endSpinner.getSelectedItemPosition()), accessible.isChecked());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private ArrayAdapter<String> namesAdapter(List<PwPoint> points) {
        final List<String> names = new ArrayList<String>(points.size());
        for (PwPoint point : points) {
            names.add(point.getName());
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Linear search by id that returns the first match, or -1 when there is none.
     */
    private static int indexOf(List<PwPoint> points, long id) {
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }
}
