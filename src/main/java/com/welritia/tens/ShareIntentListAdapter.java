/*
 * Builds the rows of the share dialog. Each row shows the application name and icon of one
 * ResolveInfo from the array passed in, with sizes and margins scaled through AppData. The same
 * array is handed to ArrayAdapter, so getItem(position) and items[position] refer to the same
 * entry.
 */
package com.welritia.tens;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.utils.AppData;

public class ShareIntentListAdapter extends ArrayAdapter {

    public ShareIntentListAdapter(Activity activity,
                                  int layoutResId, Object[] array) {
        super(activity, layoutResId, array);
        this.activity = activity;
        items = array;
        this.layoutResId = layoutResId;
    }

    int layoutResId;

    Activity activity;
    Object[] items;
    AppData appData = AppData.getInstance();


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the sizing below always works on freshly created
        // params. The Colledcted marker is always hidden.
        convertView = activity.getLayoutInflater().inflate(
                R.layout.adaptershareintent, null);
        TextView mSub = (TextView) convertView.findViewById(R.id.textadaptermm);
        mSub.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getwidth(28));
        mSub.setTypeface(appData.typeface, Typeface.BOLD);

        // Shows the application label, which can differ from the activity label that
        // GameOverActivity matched against shareViaApps.
        mSub.setText(((ResolveInfo) items[position]).activityInfo.applicationInfo
                .loadLabel(activity.getPackageManager()).toString());
        ImageView mLogo = (ImageView) convertView.findViewById(R.id.logomm);
        ImageView mCollection = (ImageView) convertView
                .findViewById(R.id.Colledcted);
        mCollection.setVisibility(View.INVISIBLE);

        mLogo.setImageDrawable(((ResolveInfo) items[position]).activityInfo.applicationInfo
                .loadIcon(activity.getPackageManager()));

        FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) convertView
                .findViewById(R.id.textadaptermm).getLayoutParams();
        textParams.width = appData.getwidth(400);
        textParams.leftMargin = appData.getwidth(150);


        FrameLayout.LayoutParams collectedParams = (FrameLayout.LayoutParams) convertView
                .findViewById(R.id.Colledcted).getLayoutParams();
        collectedParams.width = appData.getwidth(30);
        collectedParams.height = appData.getheight(35);
        collectedParams.rightMargin = appData.getwidth(20);

        FrameLayout.LayoutParams logoParams = (FrameLayout.LayoutParams) convertView
                .findViewById(R.id.logomm).getLayoutParams();
        logoParams.leftMargin = appData.getwidth(10);


        return convertView;
    }

}
