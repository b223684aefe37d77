/*
 * Lists driver document names from a Vector, one row per element. A row shows a done icon when
 * Utility's completed-docs map holds that name as a key. Tapping a name records it in Utility as
 * the document type, then opens DriverDocPhotoActivity.
 */
package com.bravaTix.mobi.TaxiDriver;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;

import java.util.Vector;

public class DriverAdapterActivity extends BaseAdapter {
    private Vector docNames;
    private  final LayoutInflater inflater;
    /**
     * These fields are overwritten on every getView call, so they refer only to the views of the
     * most recently built row.
     */
    TextView docName;
    ImageView doneIcon;
    static String value, vehreg, revlic, NICB, vehinc, drvlic;
    private Context contex;
    public DriverAdapterActivity(Context context, Vector elements) {
        docNames = elements;
        inflater = LayoutInflater.from(context);
        contex = context;
    }
    @Override
    public int getCount() {
        return docNames.size();
    }
    @Override
    public Object getItem(int position) {
        return docNames.elementAt(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh row is inflated on every call instead of reusing the recycled view. A row that
        // is not completed therefore never keeps a done icon from an earlier row.
        view = inflater.inflate(R.layout.activity_driver_adapter, null, false);
        docName=(TextView)view.findViewById(R.id.txt_doc);
        doneIcon=(ImageView)view.findViewById(R.id.doc_img);
        System.out.println("docNames.elementAt: " + docNames.elementAt(position).toString() + " getCompleted_docs: " + Utility.getCompleted_docs().size());
        // The match uses the element's toString against the map keys, so the names must be exactly
        // equal.
        if (Utility.getCompleted_docs().containsKey(docNames.elementAt(position).toString())){
            doneIcon.setImageResource(R.drawable.ic_action_done);
            System.out.println("containsKey: " + docNames.elementAt(position).toString());
        }
        docName.setText(docNames.elementAt(position).toString());
        // Only the name text responds to taps, not the icon. The click handler reads the position
        // passed to this call to pick the document.
        docName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped name is stored in Utility before the photo screen opens.
                Utility.setDoc_type(docNames.elementAt(position).toString());
                Intent intent = new Intent(contex, DriverDocPhotoActivity.class);
                contex.startActivity(intent);
            }
        });
        return view;
    }
}
