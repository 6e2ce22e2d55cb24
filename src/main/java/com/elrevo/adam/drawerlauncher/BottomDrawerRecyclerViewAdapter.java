/*
 * Fills the app drawer's grid: each position of the given app list becomes a card with that app's
 * icon and label, tinted with the colors fixed at construction. The adapter keeps the caller's
 * list by reference, so the grid shows whatever order and contents the caller holds there, and
 * getItemCount reads the size on each call. Taps and long presses on a card pass that row's
 * AppObject to MainActivity's itemPress and itemLongPress, so the context must be a MainActivity.
 */
package com.elrevo.adam.drawerlauncher;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The app drawer grid: one card per app with its icon and name. A tap launches the app and a long
 * press asks to uninstall it, both through MainActivity.
 */
public class BottomDrawerRecyclerViewAdapter extends RecyclerView.Adapter<BottomDrawerRecyclerViewAdapter.ViewHolder> {
    /**
     * The caller's own list object; a change to it shows only after a notify call on this adapter.
     */
    private List<AppObject> appList;
    private Context context;
    /**
     * Boxed Boolean, so a null value passed in throws when it is unboxed in onBindViewHolder.
     */
    private Boolean cardBackgroundOn;
    private int cardColor;
    private int nameColor;

    public BottomDrawerRecyclerViewAdapter(Context context, List<AppObject> appList, Boolean cardBackgroundOn, int cardColor, int nameColor) {
        this.context = context;
        this.appList = appList;
        this.cardBackgroundOn = cardBackgroundOn;
        this.cardColor = cardColor;
        this.nameColor = nameColor;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the card itself; parent is
        // passed so the layout params of the item layout are kept.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bottom_drawer_app, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the listeners below capture the AppObject of this bind; a recycled holder gets
        // new listeners on its next bind, so a tap reaches the app now shown on the card.
        final AppObject app = appList.get(position);
        holder.mImage.setImageDrawable(app.getImage());
        holder.mLabel.setText(app.getName());
        holder.mLabel.setTextColor(nameColor);
        // With the card background off the card is see-through, so the drawer color shows.
        holder.mCard.setCardBackgroundColor(cardBackgroundOn ? cardColor : Color.TRANSPARENT);
        holder.mCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) context).itemPress(app);
            }
        });
        holder.mCard.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((MainActivity) context).itemLongPress(app);
                // Returning true consumes the long press, so no click fires when the finger lifts.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    /**
     * Looks up the card's three views once per inflated card, so each bind only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView mCard;
        ImageView mImage;
        TextView mLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            mCard = itemView.findViewById(R.id.card);
            mImage = itemView.findViewById(R.id.image);
            mLabel = itemView.findViewById(R.id.label);
        }
    }
}
