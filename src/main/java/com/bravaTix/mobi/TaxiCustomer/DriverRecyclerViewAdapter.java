package com.bravaTix.mobi.TaxiCustomer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravaTix.mobi.Model.DriverInfo;
import com.bravaTix.mobi.R;

import java.util.List;

/*Customer`s Available Drivers List**/
public class DriverRecyclerViewAdapter extends RecyclerView.Adapter<DriverRecyclerViewAdapter.ViewHolder> {
    private List<DriverInfo> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public DriverRecyclerViewAdapter(Context context, List<DriverInfo> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.activity_customer_available_drivers_row, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DriverInfo driver = mData.get(position);

        String name = driver.getName();
        String info = driver.getPhone();
        String fare = driver.getDistance();

        holder.name.setText(name);
        holder.moreInfo.setText(info);
        holder.distance.setText(fare);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name,moreInfo,distance;

        ViewHolder(View itemView) {
            super(itemView);
            name    = itemView.findViewById(R.id.tv_ad_driver_name);
            moreInfo = itemView.findViewById(R.id.tv_ad_driver_info_more);
            distance = itemView.findViewById(R.id.tv_ad_distance);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }
    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // receives row click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
