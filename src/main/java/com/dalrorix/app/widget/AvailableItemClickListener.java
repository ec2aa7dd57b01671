package com.dalrorix.app.widget;

import com.dalrorix.app.global.model.AvailableBaseModel;

/** A results screen's listener for a tap on one result of its list. */
public interface AvailableItemClickListener {

    void onItemClick(AvailableBaseModel item, int position);
}
