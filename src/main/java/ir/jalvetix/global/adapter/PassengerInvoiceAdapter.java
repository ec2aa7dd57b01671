/*
 * Lists an order's passengers on its checkout, one row each with name, age type and price. The
 * constructor turns the product's order model into a Gson JSON tree and keeps the objects of its
 * "passengers" array. When that key holds no array, the whole order stands as one passenger.
 * Binding reads each field from the first of several candidate keys that holds a non-empty value,
 * because the product models name these fields differently. The row layout is chosen by the
 * InvoicePaxType.
 */
package ir.jalvetix.global.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import ir.jalvetix.R;
import ir.jalvetix.global.enums.InvoicePaxType;
import ir.jalvetix.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The passengers of an order on its checkout: each one's name, age type and price. The products
 * hand over their own order models (the order's result, or for a bus its single ticket), so the
 * order is read through its JSON form: its "passengers" list, or the order itself as the one
 * passenger when it has none.
 */
public class PassengerInvoiceAdapter extends RecyclerView.Adapter<PassengerInvoiceAdapter.ViewHolder> {

    /**
     * Candidate keys are in priority order; the first one that is present, primitive and non-empty
     * wins.
     */
    private static final String[] FIRST_NAMES = {"firstNamePersian", "namePersian", "persianFirstName", "firstName", "name"};
    private static final String[] LAST_NAMES = {"lastNamePersian", "persianLastName", "lastName"};
    private static final String[] TYPES = {"ageTypeName", "ageType", "paxType", "passengerType", "ageGroup", "tariffText"};
    private static final String[] PRICES = {"price", "totalPrice", "amount", "fare"};

    private final List<JsonObject> passengers = new ArrayList<>();
    private final int count;
    private final InvoicePaxType type;

    public PassengerInvoiceAdapter(Object order, int passengerCount, InvoicePaxType type) {
        this.type = type;
        // Gson names the keys after the model's serialized fields, so the arrays above must match
        // those names. A null order leaves the list empty.
        JsonElement tree = order == null ? null : new Gson().toJsonTree(order);
        if (tree != null && tree.isJsonObject()) {
            JsonElement list = tree.getAsJsonObject().get("passengers");
            if (list != null && list.isJsonArray()) {
                JsonArray array = list.getAsJsonArray();
                for (JsonElement passenger : array) {
                    if (passenger.isJsonObject()) {
                        // Array entries that are not objects are skipped, so they take no row.
                        passengers.add(passenger.getAsJsonObject());
                    }
                }
            } else {
                // With no array under "passengers", the order itself is the single passenger, as
                // with a bus's single ticket.
                passengers.add(tree.getAsJsonObject());
            }
        }
        // There are never more rows than passengers found: with 3 in the array and passengerCount
        // 2, two rows show; with passengerCount 5, three rows show.
        this.count = Math.min(passengerCount, passengers.size());
    }

    private int layout() {
        switch (type) {
            case DomesticTrain:
                return R.layout.adapter_invoice_train_pax_item;
            case InternationalFlight:
                return R.layout.adapter_invoice_int_flight_pax_item;
            case DomesticBus:
                return R.layout.adapter_invoice_domestic_bus_pax_item;
            case DomesticTrainPackage:
                return R.layout.adapter_invoice_train_package_pax_item;
            // Any other type, domestic flight included, uses the domestic flight row.
            default:
                return R.layout.adapter_invoice_domestic_flight_pax_item;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JsonObject passenger = passengers.get(position);
        // A missing last name leaves a trailing space, which trim removes.
        holder.name.setText(String.format("%s %s", first(passenger, FIRST_NAMES), first(passenger, LAST_NAMES)).trim());
        holder.type.setText(first(passenger, TYPES));
        String price = first(passenger, PRICES);
        // An empty price leaves the cell blank instead of being formatted.
        holder.price.setText(price.isEmpty() ? "" : ViewUtils.formatPrice(price));
    }

    @Override
    public int getItemCount() {
        return count;
    }

    private static String first(JsonObject passenger, String[] names) {
        for (String name : names) {
            JsonElement value = passenger.get(name);
            // Numbers are primitives too, so a numeric price such as 150000 comes back as the
            // string "150000".
            if (value != null && value.isJsonPrimitive() && !value.getAsString().isEmpty()) {
                return value.getAsString();
            }
        }
        return "";
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, type, price;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.invoice_pax_name);
            type = itemView.findViewById(R.id.invoice_pax_type);
            price = itemView.findViewById(R.id.invoice_pax_price);
        }
    }
}
