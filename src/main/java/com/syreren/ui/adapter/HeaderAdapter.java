/*
 * Renders preference headers for a settings list as two kinds of row: plain separator text for
 * category headers, and an inflated item with a title and summary for the rest. For some headers
 * the summary is replaced by live data: the OS release, the app version name or the stored
 * distance unit. Two headers also get behaviour inside getView: the units row toggles a stored
 * unit on click, and the location provider row grows one checkbox row per provider, which writes
 * the choice to default SharedPreferences. Rows are recycled through a tagged view holder, and
 * extras added for one header are cleared before the row is bound again.
 */
package com.syreren.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceActivity.Header;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.location.providers.LocationProvider;
import com.syreren.ui.utils.analytics.Params;
import com.dorvofen.analytics.PwAnalyticsModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Adaptor class for Settings
 */
public class HeaderAdapter extends ArrayAdapter<Header> {

	/**
	 * Row kinds returned by getItemViewType. They stay within 0 to HEADER_TYPE_COUNT minus one, as
	 * the list's recycler requires.
	 */
	static final int HEADER_TYPE_CATEGORY = 0;

	static final int HEADER_TYPE_NORMAL = 1;

	private static final int HEADER_TYPE_COUNT = 2;

	private Context ctx;

	private LayoutInflater mInflater;

	private SharedPreferences sp;

	/**
	 * Caches the child views found at inflation, so recycled rows skip findViewById. Category rows
	 * fill only title; normal rows fill all three fields.
	 */
	private static class HeaderViewHolder {

		ImageView icon;

		TextView title;

		TextView summary;

	}

	/**
	 * Classifies a header by its resolved title text: exactly "General" or "About" makes a
	 * category, and anything else a normal row. The match is case-sensitive and uses the
	 * application's resources.
	 */
	static int getHeaderType(Header header) {

		if (header.getTitle(TC2Application.getAppContext().getResources())
				.equals("General")
				|| header.getTitle(
						TC2Application.getAppContext().getResources()).equals(
						"About")) {

			return HEADER_TYPE_CATEGORY;
		} else {
			return HEADER_TYPE_NORMAL;
		}
	}

	public HeaderAdapter(Context context, List<Header> objects) {
		super(context, 0, objects);

		ctx = context;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		sp = PreferenceManager.getDefaultSharedPreferences(TC2Application
				.getAppContext());
		
		// Seeds the location provider preference with LocationProvider.SENION when the key is
		// missing or empty. This gives the provider checkboxes built in getView a stored value to
		// match against.
		if (sp.getString((String) Params
				.fetchResourcesParam(R.string.analytics_event_loc_provider), "")
				.length() <= 0) {
			SharedPreferences.Editor edit = sp.edit();
			edit.putString((String) Params
					.fetchResourcesParam(R.string.analytics_event_loc_provider),
					LocationProvider.SENION.toString());
			edit.commit();
		}

	}

	@Override
	public int getItemViewType(int position) {
		Header header = getItem(position);
		return getHeaderType(header);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false; // because of categories
	}

	@Override
	public boolean isEnabled(int position) {
		// Category rows act as non-selectable separators, so only normal rows respond to taps.
		return getItemViewType(position) != HEADER_TYPE_CATEGORY;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types make the list pass getView only a convertView of the same kind. That way
		// the HeaderViewHolder read from the tag has the fields that kind filled.
		return HEADER_TYPE_COUNT;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HeaderViewHolder holder;
		final Header header = getItem(position);
		int headerType = getHeaderType(header);
		View view = null;

		if (convertView == null) {
			holder = new HeaderViewHolder();

			switch (headerType) {

			case HEADER_TYPE_CATEGORY: {
				// A category row is a bare TextView styled as a list separator, so the holder's
				// title is the row itself.
				view = new TextView(getContext(), null,
						android.R.attr.listSeparatorTextViewStyle);
				holder.title = (TextView) view;

				break;
			}

			case HEADER_TYPE_NORMAL: {
				view = mInflater.inflate(
						R.layout.preference_header_item, parent, false);
				holder.icon = (ImageView) view.findViewById(R.id.icon);
				holder.icon.setVisibility(View.GONE);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.summary = (TextView) view.findViewById(R.id.summary);
				break;
			}

			}

			view.setTag(holder);

		} else {

			view = convertView;
			holder = (HeaderViewHolder) view.getTag();
		}

		switch (headerType) {

		case HEADER_TYPE_CATEGORY: {

			holder.title.setText(header.getTitle(getContext().getResources()));
			break;
		}
		case HEADER_TYPE_NORMAL: {

			holder.icon.setImageResource(header.iconRes);
			// A recycled row may still hold the units click listener, or extra checkbox rows, from
			// the header it showed before. Clearing them first leaves only what this header sets
			// up below.
			view.setOnClickListener(null);
			view.setClickable(false);
			if (view instanceof ViewGroup) {
				// Walks the children backwards so that removing one does not shift the indexes
				// still to be visited. Only children tagged with the preference_header_cb layout
				// id are removed: these are the checkbox and spacer rows added for the location
				// provider header.
				for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
					if (Integer.valueOf(R.layout.preference_header_cb).equals(
							((ViewGroup) view).getChildAt(i).getTag())) {
						((ViewGroup) view).removeViewAt(i);
					}
				}
			}
			holder.title.setText(header.getTitle(getContext().getResources()));
			CharSequence summary = header
					.getSummary(getContext().getResources());
			// The live-value overrides sit inside this branch, so a header whose own summary is
			// empty gets none of them and its summary stays hidden.
			if (!TextUtils.isEmpty(summary)) {
				holder.summary.setVisibility(View.VISIBLE);
				holder.summary.setText(summary);

				if (header
						.getTitle(getContext().getResources())
						.equals((String) Params
								.fetchResourcesParam(R.string.setts_header_title_platform_version))) {

					// Shows the OS release string in place of the header's static summary.
					holder.summary.setText(Build.VERSION.RELEASE);

				} else if (header
						.getTitle(getContext().getResources())
						.equals((String) Params
								.fetchResourcesParam(R.string.setts_header_title_app_version))) {

					PackageInfo pInfo = null;

					try {
						// Reads this app's versionName from the package manager, with no flags.
						pInfo = TC2Application
								.getAppContext()
								.getPackageManager()
								.getPackageInfo(
										TC2Application.getAppContext()
												.getPackageName(), 0);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					String version = pInfo.versionName;
					holder.summary.setText(version);

				} else if (header
						.getTitle(getContext().getResources())
						.equals((String) Params
								.fetchResourcesParam(R.string.setts_header_title_units))) {

					// Reads the stored unit label, which defaults to the miles label when the key
					// is absent. The preference key is the units header title string itself.
					String unit = sp
							.getString(
									(String) Params
											.fetchResourcesParam(R.string.setts_header_title_units),
									(String) Params
											.fetchResourcesParam(R.string.setts_header_sum_units_miles));
					if (unit != null) {
						holder.summary.setText(unit);

					} else {
						SharedPreferences.Editor edit = sp.edit();
						edit.putString(
								(String) Params
										.fetchResourcesParam(R.string.setts_header_title_units),
								(String) Params
										.fetchResourcesParam(R.string.setts_header_sum_units_miles));
						edit.commit();
					}

					if (view != null) {
						// Tapping the units row flips the stored unit and relabels the visible
						// summary. A stored value equal to the miles label, ignoring case, becomes
						// the kms label. Any other value, including the kms label, becomes the
						// miles label.
						view.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {

								final String unitToChange = sp
										.getString(
												(String) Params
														.fetchResourcesParam(R.string.setts_header_title_units),
												(String) Params
														.fetchResourcesParam(R.string.setts_header_sum_units_miles));
								SharedPreferences.Editor edit;
								edit = sp.edit();
								if (unitToChange
										.equalsIgnoreCase((String) Params
												.fetchResourcesParam(R.string.setts_header_sum_units_miles))) {

									edit.putString(
											(String) Params
													.fetchResourcesParam(R.string.setts_header_title_units),
											(String) Params
													.fetchResourcesParam(R.string.setts_header_sum_units_kms));
									edit.commit();

									// The clicked view is this row. Each direct TextView child
									// showing either unit label is relabelled to kms, and one
									// analytics settings event carrying the new unit is sent per
									// relabelled child.
									if (view instanceof ViewGroup) {
										for (int i = 0; i < ((ViewGroup) view)
												.getChildCount(); i++) {
											if (((ViewGroup) view)
													.getChildAt(i) instanceof TextView) {

												if (((TextView) ((ViewGroup) view)
														.getChildAt(i))
														.getText()
														.equals((String) Params
																.fetchResourcesParam(R.string.setts_header_sum_units_kms))
														|| ((TextView) ((ViewGroup) view)
																.getChildAt(i))
																.getText()
																.equals((String) Params
																		.fetchResourcesParam(R.string.setts_header_sum_units_miles))) {

													((TextView) ((ViewGroup) view)
															.getChildAt(i))
															.setText((String) Params
																	.fetchResourcesParam(R.string.setts_header_sum_units_kms));

													PwAnalyticsModule
													.addEventWithParameters(
															TC2Application
																	.getAppContext(),
															(String) Params
																	.fetchResourcesParam(R.string.event_settings),
															Params.buildParameter(
																	(String) Params
																			.fetchResourcesParam(R.string.event_settings_units),
																	(String) Params
																			.fetchResourcesParam(R.string.setts_header_sum_units_kms)));
												}

											}
										}
									}

								} else {
									// Mirror of the branch above, for switching to miles.
									edit.putString(
											(String) Params
													.fetchResourcesParam(R.string.setts_header_title_units),
											(String) Params
													.fetchResourcesParam(R.string.setts_header_sum_units_miles));
									edit.commit();

									if (view instanceof ViewGroup) {
										for (int i = 0; i < ((ViewGroup) view)
												.getChildCount(); i++) {
											if (((ViewGroup) view)
													.getChildAt(i) instanceof TextView) {

												if (((TextView) ((ViewGroup) view)
														.getChildAt(i))
														.getText()
														.equals((String) Params
																.fetchResourcesParam(R.string.setts_header_sum_units_kms))
														|| ((TextView) ((ViewGroup) view)
																.getChildAt(i))
																.getText()
																.equals((String) Params
																		.fetchResourcesParam(R.string.setts_header_sum_units_miles))) {

													((TextView) ((ViewGroup) view)
															.getChildAt(i))
															.setText((String) Params
																	.fetchResourcesParam(R.string.setts_header_sum_units_miles));

													PwAnalyticsModule
													.addEventWithParameters(
															TC2Application
																	.getAppContext(),
															(String) Params
																	.fetchResourcesParam(R.string.event_settings),
															Params.buildParameter(
																	(String) Params
																			.fetchResourcesParam(R.string.event_settings_units),
																	(String) Params
																			.fetchResourcesParam(R.string.setts_header_sum_units_miles)));
												}

											}
										}
									}
								}

							}
						});

					}

				} else if (header
						.getTitle(getContext().getResources())
						.equals(Params
								.fetchResourcesParam(R.string.setts_header_title_loc_provider))) {

					// Collects the checkboxes built for this row so each one's click handler can
					// uncheck the others, which gives radio-button behaviour.
					final ArrayList<CheckBox> checkArray = new ArrayList<CheckBox>();

					if (view instanceof ViewGroup) {
						for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
							if (((ViewGroup) view).getChildAt(i) instanceof TextView) {

								// Checkbox rows are built when a direct TextView child shows the
								// location provider header title.
								if (((TextView) ((ViewGroup) view).getChildAt(i))
										.getText()
										.equals((String) Params
												.fetchResourcesParam(R.string.setts_header_title_loc_provider))
										|| ((TextView) ((ViewGroup) view)
												.getChildAt(i))
												.getText()
												.equals((String) Params
														.fetchResourcesParam(R.string.setts_header_title_loc_provider))) {

									final LayoutInflater inflater = LayoutInflater
											.from(TC2Application
													.getAppContext());

									// Display names and stored values are parallel arrays: entry j
									// is shown, and value j is saved when its checkbox is chosen.
									String[] providers = getContext()
											.getResources().getStringArray(
													R.array.loc_prov_entries);

									final String[] locProvidersArray = getContext()
											.getResources().getStringArray(
													R.array.loc_prov_values);

									// For each provider, inflates a checkbox row and a spacer. It
									// labels the row's TextView with the display name and ticks
									// its CheckBox to reflect the stored provider.
									for (int j = 0; j < providers.length; j++) {
										final View v = inflater.inflate(
												R.layout.preference_header_cb,
												null, false);
										View space = inflater.inflate(
												R.layout.space, null, false);

										if (v instanceof LinearLayout) {

											String currentProviderCb = "";

											for (int k = 0; k < ((ViewGroup) v)
													.getChildCount(); k++) {
												if (((ViewGroup) v)
														.getChildAt(k) instanceof TextView) {

													((TextView) ((ViewGroup) v)
															.getChildAt(k))
															.setText(providers[j]);
													currentProviderCb = ((TextView) ((ViewGroup) v)
															.getChildAt(k))
															.getText()
															.toString();
												}
												if (((ViewGroup) v).getChildAt(k) instanceof CheckBox) {

													// A box is ticked when its label equals the stored
													// provider, ignoring case. It is also ticked when
													// the label is "ble" and the stored value is
													// LocationProvider.SENION, the value the constructor
													// seeds.
													if (currentProviderCb
															.equalsIgnoreCase(sp
																	.getString(
																			(String) Params
																					.fetchResourcesParam(R.string.analytics_event_loc_provider),
																			""))) {
														((CheckBox) ((ViewGroup) v)
																.getChildAt(k))
																.setChecked(true);
													} else if (currentProviderCb
															.equalsIgnoreCase("ble")
															&& sp.getString(
																	(String) Params
																			.fetchResourcesParam(R.string.analytics_event_loc_provider),
																	"")
																	.equalsIgnoreCase(
																			LocationProvider.SENION
																					.toString())) {
														((CheckBox) ((ViewGroup) v)
																.getChildAt(k))
																.setChecked(true);
													}
													((CheckBox) ((ViewGroup) v)
															.getChildAt(k))
															.setText("");
													// List position l matches provider index j only
													// while each inflated row adds exactly one CheckBox.
													// The click handler relies on this to pick
													// locProvidersArray[l].
													checkArray
															.add((CheckBox) ((ViewGroup) v)
																	.getChildAt(k));

													final int currentCb = k;

													((CheckBox) ((ViewGroup) v)
															.getChildAt(k))
															.setOnClickListener(new View.OnClickListener() {

																@Override
																public void onClick(
																		View view) {
																	// Unchecks every other collected box, then re-checks
																	// the clicked one and commits its provider value, so
																	// only the clicked box stays ticked.
																	for (int l = 0; l < checkArray
																			.size(); l++) {
																		if (checkArray
																				.get(l) != (CheckBox) ((ViewGroup) v)
																				.getChildAt(currentCb)) {
																			checkArray
																					.get(l)
																					.setChecked(
																							false);
																		} else {
																			checkArray.get(l).setChecked(true);

																			SharedPreferences.Editor edit = sp
																					.edit();
																			edit.putString(
																					(String) Params
																							.fetchResourcesParam(R.string.analytics_event_loc_provider),
																					locProvidersArray[l]);
																			edit.commit();
																		}
																	}
																}

															});

												}
											}

											// Tagging both views with the preference_header_cb
											// layout id marks them for removal the next time this
											// row is bound.
											space.setTag(R.layout.preference_header_cb);
											v.setTag(R.layout.preference_header_cb);
											((ViewGroup) view).addView(space);
											((ViewGroup) view).addView(v);
										}

									}

								}
							}
						}
					}

				}

			} else {
				// With no summary, the summary line is hidden so the title sits alone.
				holder.summary.setVisibility(View.GONE);
			}
			break;
		}

		}

		return view;
	}

}
