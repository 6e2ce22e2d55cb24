/*
 * Shows each AppObject as a label and icon, one item_top_row_app row per position. The list passed
 * to the constructor is stored by reference, so the item count always follows its current size.
 */
package com.elrevo.adam.drawerlauncher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class TopRowRecyclerViewAdapter extends RecyclerView.Adapter<TopRowRecyclerViewAdapter.ViewHolder> {
    private static final String TAG = "RecyclerViewAdapter";

    private ArrayList<AppObject> mApps = new ArrayList<>();
    private Context mContext;

    public TopRowRecyclerViewAdapter(Context context, ArrayList<AppObject> apps) {
        mApps = apps;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_row_app, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows are recycled, so both fields are set on every bind to overwrite the previous app's
        // label and icon.
        holder.mName.setText(mApps.get(position).getName());
        holder.mImage.setImageDrawable(mApps.get(position).getImage());
    }

    @Override
    public int getItemCount() {
        return mApps.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView mName;
        ImageView mImage;

        public ViewHolder(final View itemView) {
            super(itemView);
            // Views are looked up once per holder, not on every bind.
            mName = itemView.findViewById(R.id.label);
            mImage = itemView.findViewById(R.id.image);
        }
    }
}
