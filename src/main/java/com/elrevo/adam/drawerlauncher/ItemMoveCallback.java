package com.elrevo.adam.drawerlauncher;

/**
 * Holds the contract of a list whose rows are moved by dragging.
 */
public class ItemMoveCallback {

    public interface ItemTouchHelperAdapter {
        void onRowMoved(int fromPosition, int toPosition);

        void onRowSelected(RecyclerViewAdapter.ViewHolder myViewHolder);

        void onRowClear(RecyclerViewAdapter.ViewHolder myViewHolder);
    }
}
