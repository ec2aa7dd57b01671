package ir.jalvetix.helper.retrofit.model.notification;

/**
 * Body of an order's notification update.
 */
public class NotificationRequest {
}
