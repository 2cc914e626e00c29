/*
 * Turns an array of dates into spinner rows. Each date is formatted once in the constructor as
 * weekday, month and day, and the one whose text matches today's is labeled "Today". Each row's
 * tag holds its Date, which is how the caller gets the value back.
 */
package com.syreren.delivery.ui;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syreren.R;

import java.util.Date;

public class SpinnerDateAdapter extends BaseAdapter {

    private Date[] dates;
    private String[] strDates;
    private Context context;

    public SpinnerDateAdapter(Context context, Date[] dates) {
        this.dates = dates;
        this.context = context;
        datesToStrings();
    }

    private void datesToStrings() {
        strDates = new String[dates.length];
        String patternStrDate  = "EEEE MMM dd";
        // "Today" is fixed when the adapter is built, and dates are compared by formatted text, so
        // the time of day is ignored.
        Date currentDate = new Date();
        String strCurrentDate = DateFormat.format(patternStrDate, currentDate) .toString();
        for (int i = 0; i < dates.length; i++) {
            Date date = dates[i];
            String strDate = DateFormat.format(patternStrDate, date).toString();
            if (strDate.equals(strCurrentDate)) {
                strDates[i] = "Today";
            } else {
                strDates[i] = strDate;
            }
        }
    }

    @Override
    public int getCount() {
        // The count follows the dates array; the labels array has the same length because it is
        // built from it.
        return dates.length;
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed here; the Date is read from the tag on the row instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The row layout's root is cast to TextView, so the layout must be a single TextView.
            convertView = View.inflate(context, R.layout.delivery_item_spinner, null);
        }
        String strDate = strDates[position];
        ((TextView) convertView).setText(strDate);
        convertView.setTag(dates[position]);
        return convertView;
    }
}
