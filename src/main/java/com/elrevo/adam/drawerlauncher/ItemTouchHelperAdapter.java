package com.elrevo.adam.drawerlauncher;

/**
 * Receives the drags and swipes that an ItemTouchHelper callback sees on a list.
 */
public interface ItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);

    void onItemSwiped(int position);
}
