package ir.jalvetix.global.model;

import ir.jalvetix.helper.retrofit.model.BaseModel;

/**
 * The reply to a sign-up: whether the account was made, and why not when it failed.
 */
public class RegisterResponseModel extends BaseModel {
}
