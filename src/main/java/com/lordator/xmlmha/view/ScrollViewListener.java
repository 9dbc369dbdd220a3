/*
 * Callback through which ObservableScrollView reports that a drag has moved it.
 */
package com.lordator.xmlmha.view;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
}
