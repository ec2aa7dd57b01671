package com.dalrorix.app.global.activity;

/**
 * The passengers of a booking, under the name the bus and international flight screens give it:
 * the same passenger list as BasePassengerListActivity.
 */
public abstract class BaseAddPassengerActivity extends BasePassengerListActivity {
}
