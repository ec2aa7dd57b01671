package ir.jalvetix.helper.retrofit.model.profile;

/**
 * Body of the signed-in user's profile update.
 */
public class ProfileUpdateRequest {
}
