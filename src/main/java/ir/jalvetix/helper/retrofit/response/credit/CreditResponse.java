package ir.jalvetix.helper.retrofit.response.credit;

import ir.jalvetix.helper.retrofit.model.BaseModel;

/**
 * Reply to an order paid from the wallet credit: whether it was paid, and why not.
 */
public class CreditResponse extends BaseModel {
}
