/*
 * Support contact screen. A tap on the phone row opens the dialer with the support number from
 * resources, and a tap on the email row opens a mail composer addressed to the support address;
 * both go through open.
 */
package ir.jalvetix.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.jalvetix.R;

/** Support's phone and email; a tap dials or writes to them. */
public class ContactUsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        view.findViewById(R.id.contact_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.support_phone))));
            }
        });
        view.findViewById(R.id.contact_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_email))));
            }
        });
        return view;
    }

    /**
     * Any failure to start the intent, such as no installed app that handles tel: or mailto:, is
     * swallowed, so the tap simply does nothing.
     */
    private void open(Intent intent) {
        try {
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
