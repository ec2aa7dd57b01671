package ir.jalvetix.nationalflight.model;

import ir.jalvetix.helper.retrofit.model.BaseModel;

/**
 * Reply to a discount code applied to an order: whether it succeeded, and why not.
 */
public class DiscountCodeResponse extends BaseModel {
}
