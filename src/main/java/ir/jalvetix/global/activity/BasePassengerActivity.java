package ir.jalvetix.global.activity;

/** The passenger screen of a booking, as BasePassengerListActivity (the name some products use). */
public abstract class BasePassengerActivity extends BasePassengerListActivity {
}
