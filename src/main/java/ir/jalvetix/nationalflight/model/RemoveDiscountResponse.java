package ir.jalvetix.nationalflight.model;

import ir.jalvetix.helper.retrofit.model.BaseModel;

/**
 * Reply to an order's discount code removed: whether it succeeded, and why not.
 */
public class RemoveDiscountResponse extends BaseModel {
}
