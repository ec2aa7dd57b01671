package ir.jalvetix.utils;

public class CurrencyUtil {
}
