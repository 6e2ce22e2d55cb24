/*
 * Backs a reorderable list of folder names whose rows can be tapped, dragged and swiped. Each
 * row's touches go to a GestureDetector: a single tap reports the row position to the click
 * listener, and a long press starts a drag through the ItemTouchHelper supplied by setTouchHelper.
 * Moves and swipes edit the list passed to the constructor directly, and moves are also reported
 * to the hosting MySetupFolders activity.
 */
package com.elrevo.adam.drawerlauncher;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Held by reference, so moves and removals made here change the caller's list as well.
     */
    private ArrayList<String> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context mContext;

    /**
     * Must be set through setTouchHelper before the first long press, because onLongPress calls it
     * without a check.
     */
    private ItemTouchHelper mTouchHelper;

    // data is passed into the constructor
    MyRecyclerViewAdapter(Context context, ArrayList<String> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mContext = context;
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_edit_folders, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String folderName = mData.get(position);
        holder.myTextView.setText(folderName);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener, GestureDetector.OnGestureListener {
        TextView myTextView;
        GestureDetector mGestureDetector;

        ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.folder_name);
            mGestureDetector = new GestureDetector(itemView.getContext(), this);
            itemView.setOnTouchListener(this);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            // The listener is optional; getAdapterPosition gives the row's current position even
            // after earlier moves.
            if (mClickListener != null) mClickListener.onItemClick(getAdapterPosition());
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            mTouchHelper.startDrag(this);
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning true makes the row take the whole touch stream, so the detector sees every
            // event of a gesture and the row reacts only to what the detector reports.
            mGestureDetector.onTouchEvent(motionEvent);
            return true;
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    //-------------------------------------------------- Touch Functions

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves the name rather than swapping it: moving 0 to 2 in [A, B, C] gives [B, C, A]. The
        // context is cast to MySetupFolders, so this adapter must be created by that activity, and
        // saveFolders receives the same indexes before the view is notified.
        String movingFolderName = mData.get(fromPosition);
        mData.remove(fromPosition);
        mData.add(toPosition, movingFolderName);
        ((MySetupFolders) mContext).saveFolders(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemSwiped(int position) {
        // A swipe removes the name from the shared list without telling the activity.
        mData.remove(position);
        notifyItemRemoved(position);
    }


    public void setTouchHelper(ItemTouchHelper touchHelper) {
        mTouchHelper = touchHelper;
    }


}
