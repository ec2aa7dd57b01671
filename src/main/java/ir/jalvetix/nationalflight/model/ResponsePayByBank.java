package ir.jalvetix.nationalflight.model;

import ir.jalvetix.helper.retrofit.model.BaseModel;

/**
 * Reply to an order's bank payment started: whether it succeeded, and why not.
 */
public class ResponsePayByBank extends BaseModel {
}
