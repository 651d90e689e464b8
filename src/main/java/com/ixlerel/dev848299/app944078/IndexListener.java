package com.ixlerel.dev848299.app944078;

/**
 * Told by an index screen's grid which photo was tapped.
 */
public interface IndexListener
{
    /**
     * @param position the adapter position of the tapped photo, or -1 when it has none
     */
    void onIndexChanged(int position);
}
