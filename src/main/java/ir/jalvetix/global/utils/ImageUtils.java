package ir.jalvetix.global.utils;

public class ImageUtils {
}
