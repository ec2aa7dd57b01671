package ir.jalvetix.global.adapter;

public class BusListAdapter {
}
