package ir.jalvetix.nationalflight.fragment;

/**
 * The rules and regulations of a booking, shown over its voucher or invoice: the site's terms
 * page, as the checkouts show it.
 */
public class RulesFragment extends LawFragment {
}
