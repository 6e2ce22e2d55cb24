/*
 * Binds a list of AppObject entries to rows of one fixed height that show an icon and a name.
 * Clicking a row rebinds the list and passes that row's item to MainActivity.itemPress. The
 * adapter also serves ItemMoveCallback: onRowMoved reorders the list it was given in place,
 * through adjacent swaps, and then notifies the RecyclerView. The list is stored by reference, so
 * the caller's list sees the new order.
 */
package com.elrevo.adam.drawerlauncher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements ItemMoveCallback.ItemTouchHelperAdapter {
    private ArrayList<AppObject> appList;
    private Context context;
    /**
     * Row height applied to every bound row. LayoutParams take it in pixels.
     */
    int cellHeight;

    public RecyclerViewAdapter(Context context, ArrayList<AppObject> appList, int cellHeight) {
        this.context = context;
        this.appList=appList;
        this.cellHeight=cellHeight;
    }

    @Override
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // this assigns the xml file to a view
        View view= LayoutInflater.from(context).inflate(R.layout.item_app,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, final int position) {
        // Width wraps content while height is fixed, so every row is the same height whatever the
        // label length.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                cellHeight);
        holder.mLayout.setLayoutParams(params);
        holder.mImage.setImageDrawable(appList.get(position).getImage());
        holder.mLabel.setText(appList.get(position).getName());
        // The listener keeps the position from bind time and casts context to MainActivity. So the
        // adapter must be hosted by that activity, and rows must be rebound after any reorder.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDataSetChanged();
                ((MainActivity) context).itemPress(appList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }


    @Override
    public void onRowMoved(int p1, int p2) {
        originalPosition = p1;
        // Adjacent swaps carry one item and shift the rest. Moving 1 to 4 swaps (1,2), (2,3) and
        // (3,4), so the item lands at 4 and the items that were at 2 to 4 each move up one.
        if (p1 < p2) {
            for (int i = p1; i < p2; i++) {
                Collections.swap(appList, i, i + 1);
            }
        } else {
            for (int i = p1; i > p2; i--) {
                Collections.swap(appList, i, i - 1);
            }
        }

        // Every row from p1 to p2 is rebound after the move animation so their click listeners
        // capture the new positions.
        notifyItemMoved(p1, p2);
        // For p1 4 and p2 1 this rebinds from index 1 with count 4, covering every row whose
        // position changed.
        notifyItemRangeChanged(Math.min(p1, p2), Math.abs(p2 - p1) + 1, appList);
    }

    @Override
    public void onRowSelected(RecyclerViewAdapter.ViewHolder myViewHolder) {
    }

    @Override
    public void onRowClear(RecyclerViewAdapter.ViewHolder myViewHolder) {
    }

    int originalPosition;

    /**
     * Caches the row's layout, icon and label from item_app, plus the whole row view that takes
     * the click.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLayout;
        ImageView mImage;
        TextView mLabel;
        View mView;

        public ViewHolder(View itemView) {
            super(itemView);
            mLayout=itemView.findViewById(R.id.layout);
            mImage=itemView.findViewById(R.id.image);
            mLabel=itemView.findViewById(R.id.label);
            mView = itemView;
        }

    }
}
