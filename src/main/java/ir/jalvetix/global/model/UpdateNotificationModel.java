package ir.jalvetix.global.model;

import ir.jalvetix.helper.retrofit.model.BaseModel;

/**
 * Reply to an order's notification update: whether it was taken, and why not.
 */
public class UpdateNotificationModel extends BaseModel {
}
