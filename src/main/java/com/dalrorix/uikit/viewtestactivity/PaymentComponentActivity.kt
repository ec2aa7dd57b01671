/*
 * Activity that, once created, shows one layout resource as its content view and adds no other
 * behaviour of its own.
 */
package com.dalrorix.uikit.viewtestactivity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ir.jalvetix.R

class PaymentComponentActivity : AppCompatActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_payment_component)
    }
}
