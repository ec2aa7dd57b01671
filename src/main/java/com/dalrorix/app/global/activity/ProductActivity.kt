/*
 * Hosts the product navigation graph: it binds the layout, hands an optional "action" extra to
 * DeepLinkNavigator, then sets up the window around the bound root view.
 */
package com.dalrorix.app.global.activity

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.navigation.findNavController
import com.dalrorix.app.deeplink.DeepLinkNavigator
import com.dalrorix.app.common.WindowUtils
import com.dalrorix.app.databinding.ActivityMainProductLayoutBinding
import ir.jalvetix.R

class ProductActivity : BaseActivity() {

    /**
     * Lazy because the nav host fragment only exists once the layout is set, so the first use must
     * come after setContentView.
     */
    private val navController by lazy { this.findNavController(R.id.product_nav_host_fragment) }
    private lateinit var binding: ActivityMainProductLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main_product_layout)
        // An optional "action" extra is handed to the navigator for the product graph
        intent.getStringExtra("action")?.let { DeepLinkNavigator(navController, it).navigate() }
        WindowUtils.setupWindow(window, binding.root)
    }
}
