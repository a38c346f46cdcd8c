package com.renrenex.florist.view;

/**
 * Indicator bound to a ViewFlow. It hears view switches through the inherited listener and scroll
 * offsets through onScrolled.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {


    /**
     * Set the current ViewFlow.
     *
     */
    void setViewFlow(ViewFlow view);

    /**
     * Notifies the <code>FlowIndicator</code> about the scrolling of the
     * <code>ViewFlow</code>.
     *
     * @param h
     *            Current horizontal scroll origin.
     * @param v
     *            Current vertical scroll origin.
     * @param oldh
     *            Previous horizontal scroll origin.
     * @param oldv
     *            Previous vertical scroll origin.
     */
    void onScrolled(int h, int v, int oldh, int oldv);

}
