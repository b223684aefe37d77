/*
 * Renders guest reviews as rows showing the name, date, a formatted rating and the review text.
 * The rows come from a Vector of VisitorReviews passed in at construction, and each call builds a
 * fresh row.
 */
package com.bravaTix.mobi.Hotel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravaTix.mobi.Hotel.Model.VisitorReviews;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;

import java.util.Vector;

public class VisitorReviewAdapter extends BaseAdapter {
    Context contex;
    LayoutInflater inflater;
    /**
     * Static, so each new adapter replaces the list that every instance reads.
     */
    public static Vector vec;

    public VisitorReviewAdapter(Context con, Vector v){
        contex = con;
        vec = v;
        inflater = (LayoutInflater) contex.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return vec.size();
    }

    @Override
    public Object getItem(int i) {
        return vec.elementAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Inflated without a parent while the recycled view is ignored, so each call builds a new
        // row.
        View itemView=inflater.inflate(R.layout.hotel_guist_reviews_view,null);
        TextView guestName = itemView.findViewById(R.id.grv_guist_name);
        TextView date = itemView.findViewById(R.id.grv_date);
        TextView rating = itemView.findViewById(R.id.grv_rating);
        TextView comment = itemView.findViewById(R.id.grv_comment);


        //--------- set the data in strip-----------------------------
        final VisitorReviews v = (VisitorReviews) vec.elementAt(i);
        guestName.setText(v.getName());
        date.setText(v.getDate());
        // The numeric rating passes through Utility's double formatter before it is shown as text.
        rating.setText(Utility.getFormatedNumberDouble(v.getRatings()));
        comment.setText(v.getReview());

        return itemView;
    }

}
