/*
 * Binds the invoice's instruction block, a single text view found once under the freshly inflated
 * root.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/** View binding of layout_invoice_instruction: the hotel's instructions for its guests, on the invoice. */
public final class InstructionBinding implements ViewBinding {

    private final View root;
    public final TextView instructionText;

    private InstructionBinding(View root) {
        this.root = root;
        instructionText = root.findViewById(R.id.instruction_text);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static InstructionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the inflater returns parent, so the lookup starts there and
        // getRoot returns parent.
        return new InstructionBinding(inflater.inflate(R.layout.layout_invoice_instruction, parent, attachToParent));
    }
}
