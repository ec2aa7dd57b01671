package ir.jalvetix.nationalflight.model;

import ir.jalvetix.helper.retrofit.model.BaseModel;

/**
 * Reply to an order paid from the user's account: whether it succeeded, and why not.
 */
public class ResponsePayByAccount extends BaseModel {
}
