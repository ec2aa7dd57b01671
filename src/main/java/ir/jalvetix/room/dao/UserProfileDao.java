package ir.jalvetix.room.dao;

import ir.jalvetix.room.entity.UserEntity;

/**
 * The signed-in user's profile (table user_profile; one row, replaced on each insert).
 */
public interface UserProfileDao {

    void insert(UserEntity user);

    UserEntity getUser();
}
