package com.dalrorix.app.widget;

/** A results screen's listener for a tap on one result of its list (ItemClickListener, as the bus screens name it). */
public interface AvailableItemClickListener extends ItemClickListener {
}
