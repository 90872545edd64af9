/*
 * Binds menu entries, each with a title and an optional icon, into rows of the layout given at
 * construction, caching the views in a holder stored as the row's tag. Icons are decoded from the
 * app's assets under "glyphish/" on every bind. A selected entry is shown by dimming its icon and
 * greying its title.
 */
package com.dorsavia.eventcast.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsavia.eventcast.EventCastApplication;
import com.dorsavia.eventcast.R;
import com.dorsavia.eventcast.model.RightMenuItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RightMenuAdapter extends ArrayAdapter<RightMenuItem> {

    static class RightMenuItemHolder {
        TextView rightmenutitle;
        ImageView rightmenuicon;
    }

    protected EventCastApplication app;

    int layoutResourceId;
    Context context;
    /**
     * Holds the same list that was passed to the constructor; refill clears and refills it in
     * place, so the caller's list changes too.
     */
    List<RightMenuItem> data = null;

    public RightMenuAdapter(Context context, int resource, List<RightMenuItem> objects) {
        super(context, resource, objects);

        this.layoutResourceId = resource;
        this.context = context;
        this.data = objects;
        // The application context must be an EventCastApplication, or this cast throws.
        this.app = (EventCastApplication) this.context.getApplicationContext();
    }

    /**
     *  Replace the data on this adapter, and force a UI refresh.
     */
    public void refill(ArrayList<RightMenuItem> objects){
        data.clear();
        data.addAll(objects);
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RightMenuItemHolder holder = null;

        if (row == null) {
            // The stored context must be an Activity, because its layout inflater is reached
            // through a cast.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new RightMenuItemHolder();
            holder.rightmenuicon = (ImageView) row.findViewById(R.id.rightmenuicon);
            holder.rightmenutitle = (TextView) row.findViewById(R.id.rightmenutitle);

            row.setTag(holder);
        } else {
            holder = (RightMenuItemHolder) row.getTag();
        }

        RightMenuItem rightMenuItem= data.get(position);

        // Errors while setting the title are swallowed, so the icon and colour still get bound.
        try {
            holder.rightmenutitle.setText(rightMenuItem.getTitle());
        } catch (Exception ex) {
        }

        try {
            Drawable d = null;
            if (rightMenuItem.getIcon() != null) {
                if (rightMenuItem.getIcon().length() > 0) {
                    // The asset is opened and decoded on each bind with no caching, and the stream
                    // is closed once decoded.
                    InputStream in = this.context.getAssets().open("glyphish/" + rightMenuItem.getIcon());
                    d = Drawable.createFromStream(in, null);
                    in.close();

                    // Selected items get alpha 100 out of 255, which dims the icon; others are
                    // fully opaque.
                    if (rightMenuItem.isSelected()) {
                        d.setAlpha(100);
                    } else {
                        d.setAlpha(255);
                    }
                    try {
                        holder.rightmenuicon.setImageDrawable(d);
                        holder.rightmenuicon.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                    }

                }
            }
            // A null or empty icon name leaves d null, so the icon is hidden; a failed asset read
            // hides it too.
            if (d == null) {
                holder.rightmenuicon.setVisibility(View.INVISIBLE);
            }
        } catch (IOException e) {
            e.printStackTrace();
            holder.rightmenuicon.setVisibility(View.INVISIBLE);
        }

        if (rightMenuItem.isSelected()) {
            holder.rightmenutitle.setTextColor(Color.GRAY);
        } else {
            holder.rightmenutitle.setTextColor(Color.WHITE);
        }

        return row;
    }


}
