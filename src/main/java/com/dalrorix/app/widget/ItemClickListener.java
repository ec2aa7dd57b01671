package com.dalrorix.app.widget;

import com.dalrorix.app.global.model.AvailableBaseModel;

/** Told which result of a list was tapped, and where it stands. */
public interface ItemClickListener {
    void onItemClick(AvailableBaseModel item, int position);
}
