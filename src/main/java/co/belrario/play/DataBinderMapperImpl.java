/*
 * Maps Android layout resource ids to the data binding classes that wrap an inflated view. A
 * static SparseIntArray turns each layout resource id into a compact internal id from 1 to 72.
 * getDataBinder looks that id up and reads the root view's tag, then passes the call to one of two
 * switch methods split at id 50. Each case checks the tag against the expected "layout/<name>_0"
 * string and, if it matches, builds the matching binding. A layout id missing from the table
 * yields null instead of an exception. collectDependencies returns one further mapper from the
 * data binding library, so layouts outside this table can be looked up there. The table is filled
 * once, in the static initializer, and is only read after that.
 */
package co.belrario.play;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import co.belrario.play.databinding.AcceptRuleLayoutBinding;
import co.belrario.play.databinding.AirportListLayoutBinding;
import co.belrario.play.databinding.AirportTimeTableLayoutBinding;
import co.belrario.play.databinding.ContactUsLayoutBinding;
import co.belrario.play.databinding.FlightInfoLayoutBinding;
import co.belrario.play.databinding.IntroLayoutBinding;
import co.belrario.play.databinding.InvoiceLayoutBinding;
import co.belrario.play.databinding.OfflineModeLayoutBinding;
import co.belrario.play.databinding.OrderErrorLayoutBinding;
import co.belrario.play.databinding.PaymentLayoutBinding;
import co.belrario.play.databinding.TrainPackageInfoLayoutBinding;
import co.belrario.play.databinding.ArrivalTimetableItemBinding;
import co.belrario.play.databinding.CancellationPolicyItemBinding;
import co.belrario.play.databinding.CancellationPolicyListItemBinding;
import co.belrario.play.databinding.DepartureTimeTableItemBinding;
import co.belrario.play.databinding.DomesticAirportListItemBinding;
import co.belrario.play.databinding.DomesticFlightCrcnBinding;
import co.belrario.play.databinding.FlightListNewItemBinding;
import co.belrario.play.databinding.HotelHeaderItemBinding;
import co.belrario.play.databinding.HotelMyReserveListItemBinding;
import co.belrario.play.databinding.IntHotelFacilityItemBinding;
import co.belrario.play.databinding.IntHotelPackageRoomItemBinding;
import co.belrario.play.databinding.IntHotelRoomItemBinding;
import co.belrario.play.databinding.InternationalHotelListItemBinding;
import co.belrario.play.databinding.InvoiceDomesticBusPaxItemBinding;
import co.belrario.play.databinding.InvoiceDomesticFlightPaxItemBinding;
import co.belrario.play.databinding.InvoiceIntFlightPaxItemBinding;
import co.belrario.play.databinding.InvoiceIntHotelPaxItemBinding;
import co.belrario.play.databinding.InvoiceTrainPackagePaxItemBinding;
import co.belrario.play.databinding.InvoiceTrainPaxItemBinding;
import co.belrario.play.databinding.PackageListItemBinding;
import co.belrario.play.databinding.PaymentOtherItemBinding;
import co.belrario.play.databinding.PaymentTotalPayItemBinding;
import co.belrario.play.databinding.RoomPaxIntHotelItemBinding;
import co.belrario.play.databinding.RoomServiceItemBinding;
import co.belrario.play.databinding.SearchCityInternationalHotelItemBinding;
import co.belrario.play.databinding.TimelinePackageHintBinding;
import co.belrario.play.databinding.TimelinePackageHotelBinding;
import co.belrario.play.databinding.TimelineTrainInfoBinding;
import co.belrario.play.databinding.TrainStationListItemBinding;
import co.belrario.play.databinding.BoughtTicketIntHotelItemBinding;
import co.belrario.play.databinding.BoughtTicketOneWayItemBinding;
import co.belrario.play.databinding.BoughtTicketTwoWayItemBinding;
import co.belrario.play.databinding.CheckOrderStatusDialogBinding;
import co.belrario.play.databinding.ConfirmPaymentDialogBinding;
import co.belrario.play.databinding.DiscountLayoutBinding;
import co.belrario.play.databinding.ExtraFeeLayoutBinding;
import co.belrario.play.databinding.ArrivalTimeTableFragmentBinding;
import co.belrario.play.databinding.DepartureTimeTableFragmentBinding;
import co.belrario.play.databinding.IntHotelCancellationPolicyFragmentBinding;
import co.belrario.play.databinding.InternationalHotelAddressInfoFragmentBinding;
import co.belrario.play.databinding.InternationalHotelDetailInfoFragmentBinding;
import co.belrario.play.databinding.InternationalHotelRoomListFragmentBinding;
import co.belrario.play.databinding.MainHotelFragmentBinding;
import co.belrario.play.databinding.TransactionDetailFragmentBinding;
import co.belrario.play.databinding.OfflineTransactionDetailFragmentBinding;
import co.belrario.play.databinding.UserProfileFragmentBinding;
import co.belrario.play.databinding.OfflineUserProfileFragmentBinding;
import co.belrario.play.databinding.HotelInfoHeaderBinding;
import co.belrario.play.databinding.HorizontalProgressBarLayoutBinding;
import co.belrario.play.databinding.HotelStarBinding;
import co.belrario.play.databinding.ImportantNoteLayoutBinding;
import co.belrario.play.databinding.InfoLayoutBinding;
import co.belrario.play.databinding.IntHotelCancellationLayoutBinding;
import co.belrario.play.databinding.IntHotelHeaderItemBinding;
import co.belrario.play.databinding.LayoutErrorBinding;
import co.belrario.play.databinding.LayoutHybridPaymentBinding;
import co.belrario.play.databinding.LoadingBinding;
import co.belrario.play.databinding.SendToOtherLayoutBinding;
import co.belrario.play.databinding.ToolbarBinding;
import co.belrario.play.databinding.TransactionListItemBinding;
import co.belrario.play.databinding.VoiceRecognitionDialogBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete DataBinderMapper for this package. It holds no instance state, so every call depends
 * only on the static table and its arguments.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are R.layout resource ids and values are internal ids. The capacity of 72 equals the
   * number of put calls below, so the array never has to grow. SparseIntArray.get returns 0 for a
   * key it lacks, which is why no layout is given internal id 0 and why getDataBinder treats only
   * values above 0 as known layouts.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(72);

  static {
    // Internal ids follow the alphabetical order of the layout names and run from 1 to 72 with no
    // gaps. Each id must have a case in exactly one of the two create methods, and its range
    // decides which: 1 to 50 go to the low method and 51 to 72 to the high one. Adding a layout
    // means adding a put here, adding a matching case with its tag string, and raising the
    // capacity above.
    layoutIdMap.put(ir.jalvetix.R.layout.accept_rule_layout, 1);
    layoutIdMap.put(ir.jalvetix.R.layout.activity_airport_list, 2);
    layoutIdMap.put(ir.jalvetix.R.layout.activity_airport_time_table, 3);
    layoutIdMap.put(ir.jalvetix.R.layout.activity_contact_us, 4);
    layoutIdMap.put(ir.jalvetix.R.layout.activity_flight_info, 5);
    layoutIdMap.put(ir.jalvetix.R.layout.activity_intro, 6);
    layoutIdMap.put(ir.jalvetix.R.layout.activity_invoice, 7);
    layoutIdMap.put(ir.jalvetix.R.layout.activity_offline_mode_layout, 8);
    layoutIdMap.put(ir.jalvetix.R.layout.activity_order_error, 9);
    layoutIdMap.put(ir.jalvetix.R.layout.activity_payment, 10);
    layoutIdMap.put(ir.jalvetix.R.layout.activity_train_package_info, 11);
    // Ids 12 to 40 are the adapter_ layouts. Ids 41 to 43 are the bought_ticket_item layouts, ids
    // 44 and 45 are the two dialog_ layouts, and ids 48 to 58 are the fragment_ layouts.
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_arrival_timetable_item, 12);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_cancellation_policy_item, 13);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_cancellation_policy_list_item, 14);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_departure_time_table_item, 15);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_domestic_airport_list_item, 16);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_domestic_flight_crcn, 17);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_flight_list_new, 18);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_hotel_header_item, 19);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_hotel_my_reserve_list, 20);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_int_hotel_facility_item, 21);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_int_hotel_package_room_item, 22);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_int_hotel_room_item, 23);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_international_hotel_list_item, 24);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_invoice_domestic_bus_pax_item, 25);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_invoice_domestic_flight_pax_item, 26);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_invoice_int_flight_pax_item, 27);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_invoice_int_hotel_pax_item, 28);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_invoice_train_package_pax_item, 29);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_invoice_train_pax_item, 30);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_package_list_item, 31);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_payment_other_item, 32);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_payment_total_pay_item, 33);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_room_pax_int_hotel_item, 34);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_room_service, 35);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_search_city_international_hotel_item, 36);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_timeline_package_hint, 37);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_timeline_package_hotel, 38);
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_timeline_train_info, 39);
    // The resource name is used exactly as spelled. The tag string in case 40 repeats this same
    // spelling, so the two must change together.
    layoutIdMap.put(ir.jalvetix.R.layout.adapter_train_station_list_tem, 40);
    layoutIdMap.put(ir.jalvetix.R.layout.bought_ticket_item_int_hotel, 41);
    layoutIdMap.put(ir.jalvetix.R.layout.bought_ticket_item_one_way, 42);
    layoutIdMap.put(ir.jalvetix.R.layout.bought_ticket_item_two_way, 43);
    layoutIdMap.put(ir.jalvetix.R.layout.dialog_check_order_status, 44);
    layoutIdMap.put(ir.jalvetix.R.layout.dialog_confirm_payment, 45);
    layoutIdMap.put(ir.jalvetix.R.layout.discount_layout, 46);
    layoutIdMap.put(ir.jalvetix.R.layout.extra_fee_layout, 47);
    layoutIdMap.put(ir.jalvetix.R.layout.fragment_arrival_time_table, 48);
    layoutIdMap.put(ir.jalvetix.R.layout.fragment_departure_time_table, 49);
    layoutIdMap.put(ir.jalvetix.R.layout.fragment_int_hotel_cancellation_policy, 50);
    layoutIdMap.put(ir.jalvetix.R.layout.fragment_international_hotel_address_info, 51);
    layoutIdMap.put(ir.jalvetix.R.layout.fragment_international_hotel_detail_info, 52);
    layoutIdMap.put(ir.jalvetix.R.layout.fragment_international_hotel_room_list, 53);
    layoutIdMap.put(ir.jalvetix.R.layout.fragment_main_hotel, 54);
    // This layout name is paired with TransactionDetailFragmentBinding in case 55. The offline
    // variant on the next line is a separate layout with its own id and binding class.
    layoutIdMap.put(ir.jalvetix.R.layout.fragment_tranaction_detail, 55);
    layoutIdMap.put(ir.jalvetix.R.layout.fragment_transaction_detail_offline, 56);
    layoutIdMap.put(ir.jalvetix.R.layout.fragment_user_profile, 57);
    layoutIdMap.put(ir.jalvetix.R.layout.fragment_user_profile_offline, 58);
    layoutIdMap.put(ir.jalvetix.R.layout.header_hotel_info, 59);
    layoutIdMap.put(ir.jalvetix.R.layout.horizontal_progressbar_layout, 60);
    layoutIdMap.put(ir.jalvetix.R.layout.hotel_star_binding, 61);
    layoutIdMap.put(ir.jalvetix.R.layout.important_note_layout, 62);
    layoutIdMap.put(ir.jalvetix.R.layout.info_layout, 63);
    layoutIdMap.put(ir.jalvetix.R.layout.int_hotel_cancellation_layout, 64);
    layoutIdMap.put(ir.jalvetix.R.layout.int_hotel_header_item, 65);
    layoutIdMap.put(ir.jalvetix.R.layout.layout_error_binding, 66);
    layoutIdMap.put(ir.jalvetix.R.layout.layout_hybrid_payment, 67);
    layoutIdMap.put(ir.jalvetix.R.layout.loading_binding, 68);
    layoutIdMap.put(ir.jalvetix.R.layout.send_to_other_layout, 69);
    layoutIdMap.put(ir.jalvetix.R.layout.toolbar, 70);
    layoutIdMap.put(ir.jalvetix.R.layout.transaction_list_item, 71);
    layoutIdMap.put(ir.jalvetix.R.layout.voice_recognition_dialog, 72);
  }

  /**
   * Builds bindings for internal ids 1 to 50. Each case compares the view tag with a fixed
   * "layout/<name>_0" string. On a match it returns a new binding built from the component and the
   * root view. On a mismatch it throws IllegalArgumentException naming the layout and the tag
   * actually received. equals is called on the literal, so a tag of any other type fails the
   * comparison instead of causing a ClassCastException. A mismatch means the view was not inflated
   * from the layout that the layoutId passed to getDataBinder names.
   */
  private final ViewDataBinding createBindingForLowIds(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // Worked case: the accept_rule_layout resource id maps to 1 in the table, and getDataBinder
      // routes it here because (1 - 1) / 50 is 0. A tag of "layout/accept_rule_layout_0" returns
      // an AcceptRuleLayoutBinding. Any other tag, such as "layout/accept_rule_layout_1", reaches
      // the throw below.
      case  1: {
        if ("layout/accept_rule_layout_0".equals(tag)) {
          return new AcceptRuleLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for accept_rule_layout is invalid. Received: " + tag);
      }
      case  2: {
        // Binding class names do not mirror the layout names; activity_airport_list pairs with
        // AirportListLayoutBinding. The pairing therefore exists only in these cases, and renaming
        // either side means editing the case.
        if ("layout/activity_airport_list_0".equals(tag)) {
          return new AirportListLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_airport_list is invalid. Received: " + tag);
      }
      case  3: {
        if ("layout/activity_airport_time_table_0".equals(tag)) {
          return new AirportTimeTableLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_airport_time_table is invalid. Received: " + tag);
      }
      case  4: {
        if ("layout/activity_contact_us_0".equals(tag)) {
          return new ContactUsLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_contact_us is invalid. Received: " + tag);
      }
      case  5: {
        if ("layout/activity_flight_info_0".equals(tag)) {
          return new FlightInfoLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_flight_info is invalid. Received: " + tag);
      }
      case  6: {
        if ("layout/activity_intro_0".equals(tag)) {
          return new IntroLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_intro is invalid. Received: " + tag);
      }
      case  7: {
        if ("layout/activity_invoice_0".equals(tag)) {
          return new InvoiceLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_invoice is invalid. Received: " + tag);
      }
      case  8: {
        if ("layout/activity_offline_mode_layout_0".equals(tag)) {
          return new OfflineModeLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_offline_mode_layout is invalid. Received: " + tag);
      }
      case  9: {
        if ("layout/activity_order_error_0".equals(tag)) {
          return new OrderErrorLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_order_error is invalid. Received: " + tag);
      }
      case  10: {
        if ("layout/activity_payment_0".equals(tag)) {
          return new PaymentLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_payment is invalid. Received: " + tag);
      }
      case  11: {
        if ("layout/activity_train_package_info_0".equals(tag)) {
          return new TrainPackageInfoLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_train_package_info is invalid. Received: " + tag);
      }
      case  12: {
        if ("layout/adapter_arrival_timetable_item_0".equals(tag)) {
          return new ArrivalTimetableItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_arrival_timetable_item is invalid. Received: " + tag);
      }
      case  13: {
        if ("layout/adapter_cancellation_policy_item_0".equals(tag)) {
          return new CancellationPolicyItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_cancellation_policy_item is invalid. Received: " + tag);
      }
      case  14: {
        if ("layout/adapter_cancellation_policy_list_item_0".equals(tag)) {
          return new CancellationPolicyListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_cancellation_policy_list_item is invalid. Received: " + tag);
      }
      case  15: {
        if ("layout/adapter_departure_time_table_item_0".equals(tag)) {
          return new DepartureTimeTableItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_departure_time_table_item is invalid. Received: " + tag);
      }
      case  16: {
        if ("layout/adapter_domestic_airport_list_item_0".equals(tag)) {
          return new DomesticAirportListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_domestic_airport_list_item is invalid. Received: " + tag);
      }
      case  17: {
        if ("layout/adapter_domestic_flight_crcn_0".equals(tag)) {
          return new DomesticFlightCrcnBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_domestic_flight_crcn is invalid. Received: " + tag);
      }
      // adapter_flight_list_new pairs with FlightListNewItemBinding. The tag string still uses the
      // layout name, not the class name.
      case  18: {
        if ("layout/adapter_flight_list_new_0".equals(tag)) {
          return new FlightListNewItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_flight_list_new is invalid. Received: " + tag);
      }
      case  19: {
        if ("layout/adapter_hotel_header_item_0".equals(tag)) {
          return new HotelHeaderItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_hotel_header_item is invalid. Received: " + tag);
      }
      case  20: {
        if ("layout/adapter_hotel_my_reserve_list_0".equals(tag)) {
          return new HotelMyReserveListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_hotel_my_reserve_list is invalid. Received: " + tag);
      }
      case  21: {
        if ("layout/adapter_int_hotel_facility_item_0".equals(tag)) {
          return new IntHotelFacilityItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_int_hotel_facility_item is invalid. Received: " + tag);
      }
      case  22: {
        if ("layout/adapter_int_hotel_package_room_item_0".equals(tag)) {
          return new IntHotelPackageRoomItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_int_hotel_package_room_item is invalid. Received: " + tag);
      }
      case  23: {
        if ("layout/adapter_int_hotel_room_item_0".equals(tag)) {
          return new IntHotelRoomItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_int_hotel_room_item is invalid. Received: " + tag);
      }
      case  24: {
        if ("layout/adapter_international_hotel_list_item_0".equals(tag)) {
          return new InternationalHotelListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_international_hotel_list_item is invalid. Received: " + tag);
      }
      case  25: {
        if ("layout/adapter_invoice_domestic_bus_pax_item_0".equals(tag)) {
          return new InvoiceDomesticBusPaxItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_invoice_domestic_bus_pax_item is invalid. Received: " + tag);
      }
      case  26: {
        if ("layout/adapter_invoice_domestic_flight_pax_item_0".equals(tag)) {
          return new InvoiceDomesticFlightPaxItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_invoice_domestic_flight_pax_item is invalid. Received: " + tag);
      }
      case  27: {
        if ("layout/adapter_invoice_int_flight_pax_item_0".equals(tag)) {
          return new InvoiceIntFlightPaxItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_invoice_int_flight_pax_item is invalid. Received: " + tag);
      }
      case  28: {
        if ("layout/adapter_invoice_int_hotel_pax_item_0".equals(tag)) {
          return new InvoiceIntHotelPaxItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_invoice_int_hotel_pax_item is invalid. Received: " + tag);
      }
      case  29: {
        if ("layout/adapter_invoice_train_package_pax_item_0".equals(tag)) {
          return new InvoiceTrainPackagePaxItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_invoice_train_package_pax_item is invalid. Received: " + tag);
      }
      case  30: {
        if ("layout/adapter_invoice_train_pax_item_0".equals(tag)) {
          return new InvoiceTrainPaxItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_invoice_train_pax_item is invalid. Received: " + tag);
      }
      case  31: {
        if ("layout/adapter_package_list_item_0".equals(tag)) {
          return new PackageListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_package_list_item is invalid. Received: " + tag);
      }
      case  32: {
        if ("layout/adapter_payment_other_item_0".equals(tag)) {
          return new PaymentOtherItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_payment_other_item is invalid. Received: " + tag);
      }
      case  33: {
        if ("layout/adapter_payment_total_pay_item_0".equals(tag)) {
          return new PaymentTotalPayItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_payment_total_pay_item is invalid. Received: " + tag);
      }
      case  34: {
        if ("layout/adapter_room_pax_int_hotel_item_0".equals(tag)) {
          return new RoomPaxIntHotelItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_room_pax_int_hotel_item is invalid. Received: " + tag);
      }
      case  35: {
        if ("layout/adapter_room_service_0".equals(tag)) {
          return new RoomServiceItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_room_service is invalid. Received: " + tag);
      }
      case  36: {
        if ("layout/adapter_search_city_international_hotel_item_0".equals(tag)) {
          return new SearchCityInternationalHotelItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_search_city_international_hotel_item is invalid. Received: " + tag);
      }
      case  37: {
        if ("layout/adapter_timeline_package_hint_0".equals(tag)) {
          return new TimelinePackageHintBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_timeline_package_hint is invalid. Received: " + tag);
      }
      case  38: {
        if ("layout/adapter_timeline_package_hotel_0".equals(tag)) {
          return new TimelinePackageHotelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_timeline_package_hotel is invalid. Received: " + tag);
      }
      case  39: {
        if ("layout/adapter_timeline_train_info_0".equals(tag)) {
          return new TimelineTrainInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_timeline_train_info is invalid. Received: " + tag);
      }
      case  40: {
        // The tag literal must equal the resource name character for character, including its
        // spelling. If only the layout file or only this string were renamed, every view of this
        // layout would hit the throw below.
        if ("layout/adapter_train_station_list_tem_0".equals(tag)) {
          return new TrainStationListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_train_station_list_tem is invalid. Received: " + tag);
      }
      case  41: {
        if ("layout/bought_ticket_item_int_hotel_0".equals(tag)) {
          return new BoughtTicketIntHotelItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bought_ticket_item_int_hotel is invalid. Received: " + tag);
      }
      case  42: {
        if ("layout/bought_ticket_item_one_way_0".equals(tag)) {
          return new BoughtTicketOneWayItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bought_ticket_item_one_way is invalid. Received: " + tag);
      }
      case  43: {
        if ("layout/bought_ticket_item_two_way_0".equals(tag)) {
          return new BoughtTicketTwoWayItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bought_ticket_item_two_way is invalid. Received: " + tag);
      }
      case  44: {
        if ("layout/dialog_check_order_status_0".equals(tag)) {
          return new CheckOrderStatusDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_check_order_status is invalid. Received: " + tag);
      }
      case  45: {
        if ("layout/dialog_confirm_payment_0".equals(tag)) {
          return new ConfirmPaymentDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_confirm_payment is invalid. Received: " + tag);
      }
      case  46: {
        if ("layout/discount_layout_0".equals(tag)) {
          return new DiscountLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for discount_layout is invalid. Received: " + tag);
      }
      case  47: {
        if ("layout/extra_fee_layout_0".equals(tag)) {
          return new ExtraFeeLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for extra_fee_layout is invalid. Received: " + tag);
      }
      // Case 48 covers the arrival timetable fragment layout, which has its own binding class
      // separate from the adapter_arrival_timetable_item row in case 12. The two are distinct
      // layouts with distinct tags.
      case  48: {
        if ("layout/fragment_arrival_time_table_0".equals(tag)) {
          return new ArrivalTimeTableFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_arrival_time_table is invalid. Received: " + tag);
      }
      case  49: {
        if ("layout/fragment_departure_time_table_0".equals(tag)) {
          return new DepartureTimeTableFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_departure_time_table is invalid. Received: " + tag);
      }
      // Id 50 is the last id in this method, because (50 - 1) / 50 is 0. Moving this case to the
      // high method would make it unreachable, because getDataBinder would still send id 50 here.
      case  50: {
        if ("layout/fragment_int_hotel_cancellation_policy_0".equals(tag)) {
          return new IntHotelCancellationPolicyFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_int_hotel_cancellation_policy is invalid. Received: " + tag);
      }
    }
    // getDataBinder routes only ids 1 to 50 to this method, and each of those has a case above. So
    // this return is reached only if the table and the cases fall out of step, and the caller then
    // receives null, not an exception.
    return null;
  }

  /**
   * Builds bindings for internal ids 51 to 72, with the same tag check and
   * IllegalArgumentException on a mismatch as the low method. The split keeps each switch to at
   * most 50 cases. Both methods must share one numbering, because the id range alone decides which
   * of them runs.
   */
  private final ViewDataBinding createBindingForHighIds(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // Id 51 is the first id of the second group: (51 - 1) / 50 is 1, so getDataBinder routes it
      // here. Id 50 goes to the other method.
      case  51: {
        if ("layout/fragment_international_hotel_address_info_0".equals(tag)) {
          return new InternationalHotelAddressInfoFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_international_hotel_address_info is invalid. Received: " + tag);
      }
      case  52: {
        if ("layout/fragment_international_hotel_detail_info_0".equals(tag)) {
          return new InternationalHotelDetailInfoFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_international_hotel_detail_info is invalid. Received: " + tag);
      }
      case  53: {
        if ("layout/fragment_international_hotel_room_list_0".equals(tag)) {
          return new InternationalHotelRoomListFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_international_hotel_room_list is invalid. Received: " + tag);
      }
      case  54: {
        if ("layout/fragment_main_hotel_0".equals(tag)) {
          return new MainHotelFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_hotel is invalid. Received: " + tag);
      }
      case  55: {
        // The tag keeps the layout name spelled "fragment_tranaction_detail", matching the
        // resource name in the table, while the binding class is named
        // TransactionDetailFragmentBinding. Only the tag string has to match the resource.
        if ("layout/fragment_tranaction_detail_0".equals(tag)) {
          return new TransactionDetailFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tranaction_detail is invalid. Received: " + tag);
      }
      case  56: {
        if ("layout/fragment_transaction_detail_offline_0".equals(tag)) {
          return new OfflineTransactionDetailFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_transaction_detail_offline is invalid. Received: " + tag);
      }
      case  57: {
        if ("layout/fragment_user_profile_0".equals(tag)) {
          return new UserProfileFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_profile is invalid. Received: " + tag);
      }
      case  58: {
        if ("layout/fragment_user_profile_offline_0".equals(tag)) {
          return new OfflineUserProfileFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_profile_offline is invalid. Received: " + tag);
      }
      case  59: {
        if ("layout/header_hotel_info_0".equals(tag)) {
          return new HotelInfoHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for header_hotel_info is invalid. Received: " + tag);
      }
      case  60: {
        if ("layout/horizontal_progressbar_layout_0".equals(tag)) {
          return new HorizontalProgressBarLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horizontal_progressbar_layout is invalid. Received: " + tag);
      }
      case  61: {
        // The layout name ends in "_binding", and the tag is that full name plus "_0":
        // "layout/hotel_star_binding_0". The same pattern applies to layout_error_binding and
        // loading_binding below.
        if ("layout/hotel_star_binding_0".equals(tag)) {
          return new HotelStarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for hotel_star_binding is invalid. Received: " + tag);
      }
      case  62: {
        if ("layout/important_note_layout_0".equals(tag)) {
          return new ImportantNoteLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for important_note_layout is invalid. Received: " + tag);
      }
      case  63: {
        if ("layout/info_layout_0".equals(tag)) {
          return new InfoLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for info_layout is invalid. Received: " + tag);
      }
      case  64: {
        if ("layout/int_hotel_cancellation_layout_0".equals(tag)) {
          return new IntHotelCancellationLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for int_hotel_cancellation_layout is invalid. Received: " + tag);
      }
      case  65: {
        if ("layout/int_hotel_header_item_0".equals(tag)) {
          return new IntHotelHeaderItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for int_hotel_header_item is invalid. Received: " + tag);
      }
      case  66: {
        if ("layout/layout_error_binding_0".equals(tag)) {
          return new LayoutErrorBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_error_binding is invalid. Received: " + tag);
      }
      case  67: {
        if ("layout/layout_hybrid_payment_0".equals(tag)) {
          return new LayoutHybridPaymentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_hybrid_payment is invalid. Received: " + tag);
      }
      case  68: {
        if ("layout/loading_binding_0".equals(tag)) {
          return new LoadingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for loading_binding is invalid. Received: " + tag);
      }
      case  69: {
        if ("layout/send_to_other_layout_0".equals(tag)) {
          return new SendToOtherLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for send_to_other_layout is invalid. Received: " + tag);
      }
      case  70: {
        if ("layout/toolbar_0".equals(tag)) {
          return new ToolbarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
      }
      case  71: {
        if ("layout/transaction_list_item_0".equals(tag)) {
          return new TransactionListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for transaction_list_item is invalid. Received: " + tag);
      }
      // Id 72 is the highest id: (72 - 1) / 50 is 1. New ids up to 100 also land in this method.
      // Id 101 would give group 2, which has no case in getDataBinder, so that layout would
      // silently return null.
      case  72: {
        if ("layout/voice_recognition_dialog_0".equals(tag)) {
          return new VoiceRecognitionDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for voice_recognition_dialog is invalid. Received: " + tag);
      }
    }
    // As in the low method, every id routed here has a case above. This null appears only when the
    // table holds an id in 51 to 100 with no matching case.
    return null;
  }

  /**
   * Entry point for a single root view. It translates the layout resource id, checks that the view
   * is tagged, and hands the call to the helper for that id's group. The binding returned is a new
   * instance on every call.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown layoutId gives 0 here, because SparseIntArray.get defaults to 0. That skips all
    // the work below and falls through to the null return without reading the view.
    int internalId = layoutIdMap.get(layoutId);
    if(internalId > 0) {
      // The tag identifies which layout the view was inflated from, so the helpers can confirm it
      // agrees with layoutId before a binding class is chosen.
      Object tag = view.getTag();
      // A null tag is rejected here with a RuntimeException. Without this check it would fail the
      // helpers' equals test and surface as an IllegalArgumentException. Keeping the check
      // separates an untagged view from a view tagged for the wrong layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Internal ids are handled in groups of 50 per helper method.
      switch((internalId - 1) / 50) {
        // Worked grouping: ids 1 to 50 give (id - 1) / 50 of 0, so id 1 gives 0 and id 50 gives 49
        // / 50 = 0. Ids 51 to 100 give 1, so id 51 gives 50 / 50 = 1 and id 72 gives 71 / 50 = 1.
        // Subtracting 1 first is what keeps id 50 in the low group.
        case 0: {
          return createBindingForLowIds(bindingComponent, view, internalId, tag);
        }
        // Ids 51 to 72 arrive here. A group above 1 has no case and leaves the switch to return
        // null.
        case 1: {
          return createBindingForHighIds(bindingComponent, view, internalId, tag);
        }
      }
    }
    // Null tells the caller that this mapper does not know the layout. The view is left untouched
    // on that path.
    return null;
  }

  /**
   * Overload that receives an array of root views instead of one. It uses the same table lookup as
   * the single-view method.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    // A null or empty array returns null before the table is consulted, so view[0] below is only
    // read when at least one view exists.
    if(view == null || view.length == 0) {
      return null;
    }
    // As in the single-view method, 0 means the layout is not in the table. In that case no view
    // tag is examined at all.
    int internalId = layoutIdMap.get(layoutId);
    if(internalId > 0) {
      // Only the first view's tag is examined; the tags of any later views in the array are not
      // read. A null tag on that first view throws the same RuntimeException as the single-view
      // method.
      Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Returns a new one-element list on each call. Its single entry is the base adapters mapper
   * shipped with the data binding library, so that mapper's layouts can be resolved alongside this
   * one. The initial capacity of 1 matches that single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because the base adapters mapper has the same simple name
    // as this class. Importing it would clash with DataBinderMapperImpl declared here.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
