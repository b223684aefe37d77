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

/**
 * Lists document names, using each element's toString(). Names that are keys in
 * Utility.getCompleted_docs() get a done icon.
 */
public class DriverAdapterActivity extends BaseAdapter {
    private Vector vec;
    private  final LayoutInflater inflater;
    TextView lo;
    ImageView img;
    static String value, vehreg, revlic, NICB, vehinc, drvlic;
    private Context contex;
    public DriverAdapterActivity(Context context, Vector elements) {
        vec = elements;
        inflater = LayoutInflater.from(context);
        contex = context;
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
    public View getView(int i, View view, ViewGroup view2) {
        // A fresh row is inflated on every call, so a done icon never carries over from a reused
        // row.
        view = inflater.inflate(R.layout.activity_driver_adapter, null, false);
        lo=(TextView)view.findViewById(R.id.txt_doc);
        img=(ImageView)view.findViewById(R.id.doc_img);
        System.out.println("vec.elementAt: " + vec.elementAt(i).toString() + " getCompleted_docs: " + Utility.getCompleted_docs().size());
        // The match is by exact document name.
        if (Utility.getCompleted_docs().containsKey(vec.elementAt(i).toString())){
            img.setImageResource(R.drawable.ic_action_done);
            System.out.println("containsKey: " + vec.elementAt(i).toString());
        }
        lo.setText(vec.elementAt(i).toString());
        lo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here i is still the row position. The Intent declared next shadows it. The
                // tapped name is stored in Utility before the photo screen opens.
                Utility.setDoc_type(vec.elementAt(i).toString());
                Intent i = new Intent(contex, DriverDocPhotoActivity.class);
                contex.startActivity(i);
            }
        });
        return view;
    }
}
