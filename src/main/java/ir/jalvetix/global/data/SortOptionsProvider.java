package ir.jalvetix.global.data;

public class SortOptionsProvider {
}
