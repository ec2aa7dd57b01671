/*
 * Turns a layout resource id and an inflated view into the matching ViewDataBinding subclass, and
 * turns a binding tag back into a layout id. A static SparseIntArray, filled once when the class
 * loads, maps each supported R.layout id to a small internal id from 1 to 46. The getDataBinder
 * overloads look the layout up there, read the root view's tag, and compare it with the single tag
 * string each layout expects before constructing that layout's binding class. getLayoutId goes the
 * other way, stripping the tag to a resource name and scanning the same table for a key whose
 * entry name matches. collectDependencies hands the data binding library one further mapper to
 * consult alongside this one.
 */
package ir.jalvetix;

import android.databinding.ViewDataBinding;
import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import ir.jalvetix.databinding.ActivityAirportTimeTableBinding;
import ir.jalvetix.databinding.ActivityAirportListBinding;
import ir.jalvetix.databinding.ActivityContactUsBinding;
import ir.jalvetix.databinding.ActivityFlightInfoBinding;
import ir.jalvetix.databinding.ActivityFlightInfoNewBinding;
import ir.jalvetix.databinding.ActivityIntroBinding;
import ir.jalvetix.databinding.ActivityOfflineModeLayoutBinding;
import ir.jalvetix.databinding.ActivityOrderErrorBinding;
import ir.jalvetix.databinding.ActivityTrainPackageInfoBinding;
import ir.jalvetix.databinding.AdapterArrivalTimetableItemBinding;
import ir.jalvetix.databinding.AdapterDepartureTimeTableItemBinding;
import ir.jalvetix.databinding.AdapterDomesticAirportListItemBinding;
import ir.jalvetix.databinding.AdapterDomesticFlightCrcnBinding;
import ir.jalvetix.databinding.AdapterDomesticFlightDetailBinding;
import ir.jalvetix.databinding.AdapterDomesticFlightPolicyBinding;
import ir.jalvetix.databinding.AdapterDomesticFlightPriceBinding;
import ir.jalvetix.databinding.AdapterFlightListNewBinding;
import ir.jalvetix.databinding.AdapterHotelMyReserveListBinding;
import ir.jalvetix.databinding.AdapterInvoiceDomesticBusPaxItemBinding;
import ir.jalvetix.databinding.AdapterInvoiceDomesticFlightPaxItemBinding;
import ir.jalvetix.databinding.AdapterInvoiceIntFlightPaxItemBinding;
import ir.jalvetix.databinding.AdapterInvoiceTrainPackagePaxItemBinding;
import ir.jalvetix.databinding.AdapterInvoiceTrainPaxItemBinding;
import ir.jalvetix.databinding.AdapterPackageListItemBinding;
import ir.jalvetix.databinding.AdapterTimelinePackageHintBinding;
import ir.jalvetix.databinding.AdapterTimelinePackageHotelBinding;
import ir.jalvetix.databinding.AdapterTimelineTrainInfoBinding;
import ir.jalvetix.databinding.AdapterTrainStationListTemBinding;
import ir.jalvetix.databinding.BoughtTicketItemOneWayBinding;
import ir.jalvetix.databinding.BoughtTicketItemTwoWayBinding;
import ir.jalvetix.databinding.DialogCheckOrderStatusBinding;
import ir.jalvetix.databinding.DialogConfirmPaymentBinding;
import ir.jalvetix.databinding.FragmentArrivalTimeTableBinding;
import ir.jalvetix.databinding.FragmentDepartureTimeTableBinding;
import ir.jalvetix.databinding.FragmentDomesticFlightDetailBinding;
import ir.jalvetix.databinding.FragmentDomesticFlightPolicyBinding;
import ir.jalvetix.databinding.FragmentSelectTicketDetailBinding;
import ir.jalvetix.databinding.FragmentTranactionDetailBinding;
import ir.jalvetix.databinding.FragmentTransactionDetailOfflineBinding;
import ir.jalvetix.databinding.FragmentUserProfileBinding;
import ir.jalvetix.databinding.FragmentUserProfileOfflineBinding;
import ir.jalvetix.databinding.LayoutErrorBinding;
import ir.jalvetix.databinding.LoadingBinding;
import ir.jalvetix.databinding.ToolbarBinding;
import ir.jalvetix.databinding.TransactionListItemBinding;
import ir.jalvetix.databinding.VoiceRecognitionDialogBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Every binding this mapper can build is listed three times: once as a constant, once as a put in
 * the static block and once as a switch case. Adding a layout needs all three, or it either
 * returns null or never reaches its case.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal ids run from 1 upward with no gaps and none equal to 0, because SparseIntArray.get
   * returns 0 for a key it does not hold and getDataBinder treats 0 as "not one of ours". A new
   * layout must take the next positive number.
   */
  private static final int LAYOUT_ACTIVITYAIRPORTLIST = 1;
  private static final int LAYOUT_ACTIVITYAIRPORTTIMETABLE = 2;
  private static final int LAYOUT_ACTIVITYCONTACTUS = 3;
  private static final int LAYOUT_ACTIVITYFLIGHTINFO = 4;
  private static final int LAYOUT_ACTIVITYFLIGHTINFONEW = 5;
  private static final int LAYOUT_ACTIVITYINTRO = 6;
  private static final int LAYOUT_ACTIVITYOFFLINEMODELAYOUT = 7;
  private static final int LAYOUT_ACTIVITYORDERERROR = 8;
  private static final int LAYOUT_ACTIVITYTRAINPACKAGEINFO = 9;
  private static final int LAYOUT_ADAPTERARRIVALTIMETABLEITEM = 10;
  private static final int LAYOUT_ADAPTERDEPARTURETIMETABLEITEM = 11;
  private static final int LAYOUT_ADAPTERDOMESTICAIRPORTLISTITEM = 12;
  private static final int LAYOUT_ADAPTERDOMESTICFLIGHTCRCN = 13;
  private static final int LAYOUT_ADAPTERDOMESTICFLIGHTDETAIL = 14;
  private static final int LAYOUT_ADAPTERDOMESTICFLIGHTPOLICY = 15;
  private static final int LAYOUT_ADAPTERDOMESTICFLIGHTPRICE = 16;
  private static final int LAYOUT_ADAPTERFLIGHTLISTNEW = 17;
  private static final int LAYOUT_ADAPTERHOTELMYRESERVELIST = 18;
  private static final int LAYOUT_ADAPTERINVOICEDOMESTICBUSPAXITEM = 19;
  private static final int LAYOUT_ADAPTERINVOICEDOMESTICFLIGHTPAXITEM = 20;
  private static final int LAYOUT_ADAPTERINVOICEINTFLIGHTPAXITEM = 21;
  private static final int LAYOUT_ADAPTERINVOICETRAINPACKAGEPAXITEM = 22;
  private static final int LAYOUT_ADAPTERINVOICETRAINPAXITEM = 23;
  private static final int LAYOUT_ADAPTERPACKAGELISTITEM = 24;
  private static final int LAYOUT_ADAPTERTIMELINEPACKAGEHINT = 25;
  private static final int LAYOUT_ADAPTERTIMELINEPACKAGEHOTEL = 26;
  private static final int LAYOUT_ADAPTERTIMELINETRAININFO = 27;
  private static final int LAYOUT_ADAPTERTRAINSTATIONLISTTEM = 28;
  private static final int LAYOUT_BOUGHTTICKETITEMONEWAY = 29;
  private static final int LAYOUT_BOUGHTTICKETITEMTWOWAY = 30;
  private static final int LAYOUT_DIALOGCHECKORDERSTATUS = 31;
  private static final int LAYOUT_DIALOGCONFIRMPAYMENT = 32;
  private static final int LAYOUT_FRAGMENTARRIVALTIMETABLE = 33;
  private static final int LAYOUT_FRAGMENTDEPARTURETIMETABLE = 34;
  private static final int LAYOUT_FRAGMENTDOMESTICFLIGHTDETAIL = 35;
  private static final int LAYOUT_FRAGMENTDOMESTICFLIGHTPOLICY = 36;
  private static final int LAYOUT_FRAGMENTSELECTTICKETDETAIL = 37;
  private static final int LAYOUT_FRAGMENTTRANACTIONDETAIL = 38;
  private static final int LAYOUT_FRAGMENTTRANSACTIONDETAILOFFLINE = 39;
  private static final int LAYOUT_FRAGMENTUSERPROFILE = 40;
  private static final int LAYOUT_FRAGMENTUSERPROFILEOFFLINE = 41;
  private static final int LAYOUT_LAYOUTERRORBINDING = 42;
  private static final int LAYOUT_LOADINGBINDING = 43;
  private static final int LAYOUT_TOOLBAR = 44;
  private static final int LAYOUT_TRANSACTIONLISTITEM = 45;
  /**
   * The 46 constants here match the initial capacity given to the lookup table below and the
   * number of puts in the static block. A mismatched capacity would only cost a resize, not change
   * results.
   */
  private static final int LAYOUT_VOICERECOGNITIONDIALOG = 46;

  // Maps layout resource ids to the internal ids used in the switch below
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(46);

  static {
    // Keys are R.layout resource ids and values are the internal ids above. SparseIntArray keeps
    // its keys sorted by value, so the put order here does not set the order getLayoutId later
    // scans in. A repeated key would replace the earlier value rather than add a second entry.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_airport_list, LAYOUT_ACTIVITYAIRPORTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_airport_time_table, LAYOUT_ACTIVITYAIRPORTTIMETABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_contact_us, LAYOUT_ACTIVITYCONTACTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_flight_info, LAYOUT_ACTIVITYFLIGHTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_flight_info_new, LAYOUT_ACTIVITYFLIGHTINFONEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_intro, LAYOUT_ACTIVITYINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_offline_mode_layout, LAYOUT_ACTIVITYOFFLINEMODELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_error, LAYOUT_ACTIVITYORDERERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_train_package_info, LAYOUT_ACTIVITYTRAINPACKAGEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_arrival_timetable_item, LAYOUT_ADAPTERARRIVALTIMETABLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_departure_time_table_item, LAYOUT_ADAPTERDEPARTURETIMETABLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_domestic_airport_list_item, LAYOUT_ADAPTERDOMESTICAIRPORTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_domestic_flight_crcn, LAYOUT_ADAPTERDOMESTICFLIGHTCRCN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_domestic_flight_detail, LAYOUT_ADAPTERDOMESTICFLIGHTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_domestic_flight_policy, LAYOUT_ADAPTERDOMESTICFLIGHTPOLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_domestic_flight_price, LAYOUT_ADAPTERDOMESTICFLIGHTPRICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_flight_list_new, LAYOUT_ADAPTERFLIGHTLISTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_hotel_my_reserve_list, LAYOUT_ADAPTERHOTELMYRESERVELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_invoice_domestic_bus_pax_item, LAYOUT_ADAPTERINVOICEDOMESTICBUSPAXITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_invoice_domestic_flight_pax_item, LAYOUT_ADAPTERINVOICEDOMESTICFLIGHTPAXITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_invoice_int_flight_pax_item, LAYOUT_ADAPTERINVOICEINTFLIGHTPAXITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_invoice_train_package_pax_item, LAYOUT_ADAPTERINVOICETRAINPACKAGEPAXITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_invoice_train_pax_item, LAYOUT_ADAPTERINVOICETRAINPAXITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_package_list_item, LAYOUT_ADAPTERPACKAGELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_timeline_package_hint, LAYOUT_ADAPTERTIMELINEPACKAGEHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_timeline_package_hotel, LAYOUT_ADAPTERTIMELINEPACKAGEHOTEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_timeline_train_info, LAYOUT_ADAPTERTIMELINETRAININFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_train_station_list_tem, LAYOUT_ADAPTERTRAINSTATIONLISTTEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bought_ticket_item_one_way, LAYOUT_BOUGHTTICKETITEMONEWAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bought_ticket_item_two_way, LAYOUT_BOUGHTTICKETITEMTWOWAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_check_order_status, LAYOUT_DIALOGCHECKORDERSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_confirm_payment, LAYOUT_DIALOGCONFIRMPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_arrival_time_table, LAYOUT_FRAGMENTARRIVALTIMETABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_departure_time_table, LAYOUT_FRAGMENTDEPARTURETIMETABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_domestic_flight_detail, LAYOUT_FRAGMENTDOMESTICFLIGHTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_domestic_flight_policy, LAYOUT_FRAGMENTDOMESTICFLIGHTPOLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_ticket_detail, LAYOUT_FRAGMENTSELECTTICKETDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tranaction_detail, LAYOUT_FRAGMENTTRANACTIONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_transaction_detail_offline, LAYOUT_FRAGMENTTRANSACTIONDETAILOFFLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_profile, LAYOUT_FRAGMENTUSERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_profile_offline, LAYOUT_FRAGMENTUSERPROFILEOFFLINE);
    // The resource names of these two layouts themselves end in "_binding". As a result, their
    // expected tags are "layout/layout_error_binding_0" and "layout/loading_binding_0", and their
    // binding classes are named LayoutErrorBinding and LoadingBinding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_error_binding, LAYOUT_LAYOUTERRORBINDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loading_binding, LAYOUT_LOADINGBINDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar, LAYOUT_TOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.transaction_list_item, LAYOUT_TRANSACTIONLISTITEM);
    // Once this block finishes the table is only read, by getDataBinder and getLayoutId, so those
    // methods see all 46 entries from their first call onward.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.voice_recognition_dialog, LAYOUT_VOICERECOGNITIONDIALOG);
  }

  /**
   * Builds the binding for a single root view. Unmapped layout ids return null without touching
   * the view. Mapped ids either return a new binding bound to bindingComponent and view or throw,
   * so a caller never gets null for a layout listed in the table.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A layout id missing from the table yields 0 here, which the check below reads as "not
    // handled by this mapper". For example, R.layout.toolbar gives 44, while an unrelated layout
    // gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The tag is read only after the lookup succeeds, so views of layouts this mapper does not
    // know may have any tag, or none, and still get null back.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A mapped layout whose root view carries no tag cannot be matched to any case below. This
      // fails with a RuntimeException before the switch is entered.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every value the lookup can return above 0 is one of the 46 constants, and each constant
      // has a case that returns or throws. Control therefore only reaches the final return null
      // for unmapped ids.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAIRPORTLIST: {
          // The constant string is the receiver of equals, so a tag of any type is compared
          // without a cast. A tag that is not a String, or a String with any other text, falls
          // through to the throw.
          if("layout/activity_airport_list_0".equals(tag)) {
            return new ActivityAirportListBinding(bindingComponent, view);
          }
          // The message names the expected layout and includes the received tag. This lets a
          // mismatch between the view and the layout id passed in be read straight from the
          // exception.
          throw new IllegalArgumentException("The tag for activity_airport_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAIRPORTTIMETABLE: {
          if("layout/activity_airport_time_table_0".equals(tag)) {
            return new ActivityAirportTimeTableBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_airport_time_table is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACTUS: {
          if("layout/activity_contact_us_0".equals(tag)) {
            return new ActivityContactUsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_contact_us is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFLIGHTINFO: {
          if("layout/activity_flight_info_0".equals(tag)) {
            return new ActivityFlightInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_flight_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFLIGHTINFONEW: {
          if("layout/activity_flight_info_new_0".equals(tag)) {
            return new ActivityFlightInfoNewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_flight_info_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINTRO: {
          if("layout/activity_intro_0".equals(tag)) {
            return new ActivityIntroBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOFFLINEMODELAYOUT: {
          if("layout/activity_offline_mode_layout_0".equals(tag)) {
            return new ActivityOfflineModeLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_offline_mode_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYORDERERROR: {
          if("layout/activity_order_error_0".equals(tag)) {
            return new ActivityOrderErrorBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_order_error is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRAINPACKAGEINFO: {
          if("layout/activity_train_package_info_0".equals(tag)) {
            return new ActivityTrainPackageInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_train_package_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERARRIVALTIMETABLEITEM: {
          if("layout/adapter_arrival_timetable_item_0".equals(tag)) {
            return new AdapterArrivalTimetableItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_arrival_timetable_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERDEPARTURETIMETABLEITEM: {
          if("layout/adapter_departure_time_table_item_0".equals(tag)) {
            return new AdapterDepartureTimeTableItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_departure_time_table_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERDOMESTICAIRPORTLISTITEM: {
          if("layout/adapter_domestic_airport_list_item_0".equals(tag)) {
            return new AdapterDomesticAirportListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_domestic_airport_list_item is invalid. Received: " + tag);
        }
        // The tag, resource name and class name all use the same "crcn" spelling. A change to one
        // of them must be made in the other places too, or this case starts throwing.
        case  LAYOUT_ADAPTERDOMESTICFLIGHTCRCN: {
          if("layout/adapter_domestic_flight_crcn_0".equals(tag)) {
            return new AdapterDomesticFlightCrcnBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_domestic_flight_crcn is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERDOMESTICFLIGHTDETAIL: {
          if("layout/adapter_domestic_flight_detail_0".equals(tag)) {
            return new AdapterDomesticFlightDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_domestic_flight_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERDOMESTICFLIGHTPOLICY: {
          if("layout/adapter_domestic_flight_policy_0".equals(tag)) {
            return new AdapterDomesticFlightPolicyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_domestic_flight_policy is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERDOMESTICFLIGHTPRICE: {
          if("layout/adapter_domestic_flight_price_0".equals(tag)) {
            return new AdapterDomesticFlightPriceBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_domestic_flight_price is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERFLIGHTLISTNEW: {
          if("layout/adapter_flight_list_new_0".equals(tag)) {
            return new AdapterFlightListNewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_flight_list_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERHOTELMYRESERVELIST: {
          if("layout/adapter_hotel_my_reserve_list_0".equals(tag)) {
            return new AdapterHotelMyReserveListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_hotel_my_reserve_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERINVOICEDOMESTICBUSPAXITEM: {
          if("layout/adapter_invoice_domestic_bus_pax_item_0".equals(tag)) {
            return new AdapterInvoiceDomesticBusPaxItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_invoice_domestic_bus_pax_item is invalid. Received: " + tag);
        }
        // The domestic bus, domestic flight, international flight, train package and train
        // passenger item layouts each get their own case. A view inflated from one of them will
        // not pass the tag check of another.
        case  LAYOUT_ADAPTERINVOICEDOMESTICFLIGHTPAXITEM: {
          if("layout/adapter_invoice_domestic_flight_pax_item_0".equals(tag)) {
            return new AdapterInvoiceDomesticFlightPaxItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_invoice_domestic_flight_pax_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERINVOICEINTFLIGHTPAXITEM: {
          if("layout/adapter_invoice_int_flight_pax_item_0".equals(tag)) {
            return new AdapterInvoiceIntFlightPaxItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_invoice_int_flight_pax_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERINVOICETRAINPACKAGEPAXITEM: {
          if("layout/adapter_invoice_train_package_pax_item_0".equals(tag)) {
            return new AdapterInvoiceTrainPackagePaxItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_invoice_train_package_pax_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERINVOICETRAINPAXITEM: {
          if("layout/adapter_invoice_train_pax_item_0".equals(tag)) {
            return new AdapterInvoiceTrainPaxItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_invoice_train_pax_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPACKAGELISTITEM: {
          if("layout/adapter_package_list_item_0".equals(tag)) {
            return new AdapterPackageListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_package_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERTIMELINEPACKAGEHINT: {
          if("layout/adapter_timeline_package_hint_0".equals(tag)) {
            return new AdapterTimelinePackageHintBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_timeline_package_hint is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERTIMELINEPACKAGEHOTEL: {
          if("layout/adapter_timeline_package_hotel_0".equals(tag)) {
            return new AdapterTimelinePackageHotelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_timeline_package_hotel is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERTIMELINETRAININFO: {
          if("layout/adapter_timeline_train_info_0".equals(tag)) {
            return new AdapterTimelineTrainInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_timeline_train_info is invalid. Received: " + tag);
        }
        // The resource name ends in "tem" and the tag and binding class use that exact spelling.
        // Any correction to the name has to be made in the layout, tag and class together.
        case  LAYOUT_ADAPTERTRAINSTATIONLISTTEM: {
          if("layout/adapter_train_station_list_tem_0".equals(tag)) {
            return new AdapterTrainStationListTemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_train_station_list_tem is invalid. Received: " + tag);
        }
        case  LAYOUT_BOUGHTTICKETITEMONEWAY: {
          if("layout/bought_ticket_item_one_way_0".equals(tag)) {
            return new BoughtTicketItemOneWayBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bought_ticket_item_one_way is invalid. Received: " + tag);
        }
        case  LAYOUT_BOUGHTTICKETITEMTWOWAY: {
          if("layout/bought_ticket_item_two_way_0".equals(tag)) {
            return new BoughtTicketItemTwoWayBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bought_ticket_item_two_way is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHECKORDERSTATUS: {
          if("layout/dialog_check_order_status_0".equals(tag)) {
            return new DialogCheckOrderStatusBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_check_order_status is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCONFIRMPAYMENT: {
          if("layout/dialog_confirm_payment_0".equals(tag)) {
            return new DialogConfirmPaymentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_confirm_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTARRIVALTIMETABLE: {
          if("layout/fragment_arrival_time_table_0".equals(tag)) {
            return new FragmentArrivalTimeTableBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_arrival_time_table is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEPARTURETIMETABLE: {
          if("layout/fragment_departure_time_table_0".equals(tag)) {
            return new FragmentDepartureTimeTableBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_departure_time_table is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOMESTICFLIGHTDETAIL: {
          if("layout/fragment_domestic_flight_detail_0".equals(tag)) {
            return new FragmentDomesticFlightDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_domestic_flight_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOMESTICFLIGHTPOLICY: {
          if("layout/fragment_domestic_flight_policy_0".equals(tag)) {
            return new FragmentDomesticFlightPolicyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_domestic_flight_policy is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTTICKETDETAIL: {
          if("layout/fragment_select_ticket_detail_0".equals(tag)) {
            return new FragmentSelectTicketDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_ticket_detail is invalid. Received: " + tag);
        }
        // "tranaction" is the spelling of the resource, so the tag string and
        // FragmentTranactionDetailBinding follow it. This layout is separate from
        // fragment_transaction_detail_offline two cases below.
        case  LAYOUT_FRAGMENTTRANACTIONDETAIL: {
          if("layout/fragment_tranaction_detail_0".equals(tag)) {
            return new FragmentTranactionDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tranaction_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRANSACTIONDETAILOFFLINE: {
          if("layout/fragment_transaction_detail_offline_0".equals(tag)) {
            return new FragmentTransactionDetailOfflineBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_transaction_detail_offline is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERPROFILE: {
          if("layout/fragment_user_profile_0".equals(tag)) {
            return new FragmentUserProfileBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERPROFILEOFFLINE: {
          if("layout/fragment_user_profile_offline_0".equals(tag)) {
            return new FragmentUserProfileOfflineBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_profile_offline is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTERRORBINDING: {
          if("layout/layout_error_binding_0".equals(tag)) {
            return new LayoutErrorBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_error_binding is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADINGBINDING: {
          if("layout/loading_binding_0".equals(tag)) {
            return new LoadingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for loading_binding is invalid. Received: " + tag);
        }
        // Worked trace: getDataBinder(component, view, R.layout.toolbar) looks up 44 and lands
        // here. It then returns a new ToolbarBinding only if view.getTag() equals
        // "layout/toolbar_0". A view tagged "layout/toolbar_1" would throw.
        case  LAYOUT_TOOLBAR: {
          if("layout/toolbar_0".equals(tag)) {
            return new ToolbarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_TRANSACTIONLISTITEM: {
          if("layout/transaction_list_item_0".equals(tag)) {
            return new TransactionListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for transaction_list_item is invalid. Received: " + tag);
        }
        // This is the last of the 46 cases. It ends the switch without a default, which is not
        // needed since every mapped internal id is covered above.
        case  LAYOUT_VOICERECOGNITIONDIALOG: {
          if("layout/voice_recognition_dialog_0".equals(tag)) {
            return new VoiceRecognitionDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for voice_recognition_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id was not in the table. This tells the caller the mapper has
    // no binding for this layout.
    return null;
  }

  /**
   * Overload for a layout whose binding spans several root views. It returns null for an empty or
   * missing array and for unmapped layout ids.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Returning here, before any lookup, guarantees views[0] below is read only when the array has
    // at least one element.
    if(views == null || views.length == 0) {
      return null;
    }
    // This uses the same table and the same 0-means-absent rule as the single-view overload.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined. A missing tag there raises the same
      // RuntimeException text as in the single-view overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The layout id for a binding tag such as "layout/activity_intro_0", 0 for a tag of no mapped
   * layout. The resource names come from the app's resources.
   */
  @Override
  public int getLayoutId(String tag) {
    // Together, the two checks force the tag to be at least 9 characters long, because "layout/"
    // ends in "/" and cannot share characters with a trailing "_0". That keeps the substring
    // bounds below from crossing. A null tag also returns 0 here.
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    // Strips the 7-character "layout/" prefix and the 2-character "_0" suffix. For example,
    // "layout/toolbar_0" has length 16, so this takes characters 7 to 14 and gives "toolbar".
    String name = tag.substring("layout/".length(), tag.length() - 2);
    // A linear scan over all table keys in ascending resource-id order. A tag that matches nothing
    // costs one resource-name lookup for each of the 46 entries before returning 0.
    for (int i = 0; i < INTERNAL_LAYOUT_ID_LOOKUP.size(); i++) {
      int layoutId = INTERNAL_LAYOUT_ID_LOOKUP.keyAt(i);
      // Each key's resource entry name is looked up through the application context's Resources
      // and compared exactly, case included, with the stripped name. Only layouts registered in
      // the static block can match.
      if (name.equals(ir.jalvetix.helper.GlobalApplication.getAppContext().getResources().getResourceEntryName(layoutId))) {
        // The key itself is the R.layout id. Passing it back into getDataBinder with a view
        // carrying the same tag reaches the case that built the tag in the first place.
        return layoutId;
      }
    }
    // Unknown names, and tags that failed the prefix or suffix test, all report 0. That is the
    // same value the lookup table uses for an absent layout.
    return 0;
  }

  /** The layouts bind no observable variables by id, so no id has a name here. */
  @Override
  public String convertBrIdToString(int id) {
    return null;
  }

  /**
   * Returns a new list on each call, holding a single mapper for the data binding library to
   * consult in addition to this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A fresh instance of the library's base adapters mapper is created on each call, not shared
    // between calls.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
