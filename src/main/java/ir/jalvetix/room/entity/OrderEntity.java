package ir.jalvetix.room.entity;

/**
 * One of the user's orders, as the order lists page them.
 */
public class OrderEntity {
}
