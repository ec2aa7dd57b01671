package ir.jalvetix.helper;

public class EcommerceTracker {
}
