/*
 * Callbacks for an item moving between two positions or being dismissed at one.
 */
package com.synelin.epeventos.Utilities;

public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemDimiss(int position);
}
