package ir.jalvetix.room.entity;

/**
 * The signed-in user's profile as last stored on the device (table user_profile), shown before the
 * server's copy comes in.
 */
public class CachedProfileEntity extends UserEntity {
}
