package ir.jalvetix.room.dao;

/**
 * Access to the tickets of the kept orders (table ticket_detail).
 */
public interface TicketDetailDao {
}
