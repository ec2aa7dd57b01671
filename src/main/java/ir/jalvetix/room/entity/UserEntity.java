package ir.jalvetix.room.entity;

/**
 * The signed-in user's profile as the local database keeps it.
 */
public class UserEntity {
}
