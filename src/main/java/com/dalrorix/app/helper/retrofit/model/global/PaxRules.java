/*
 * Wraps a "PaxRules" JSON array in which each PaxRule names a product and carries lists of guard
 * rules and definitions, with element types taken from Configure. All lists start as null and stay
 * null when their key is absent, so callers check them before iterating.
 */
package com.dalrorix.app.helper.retrofit.model.global;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.global.repository.model.Configure;

import java.util.List;

@Keep
public class PaxRules {

    @SerializedName("PaxRules")
    private List<PaxRule> paxRules = null;

    public List<PaxRule> getPaxRules() {
        return paxRules;
    }

    public void setPaxRules(List<PaxRule> paxRules) {
        this.paxRules = paxRules;
    }

    /**
     * Each PaxRule groups the GuardRules and Definition lists for the product string under its
     * Product key.
     */
    @Keep
    public class PaxRule{

        @SerializedName("Product")
        private String product;
        @SerializedName("GuardRules")
        private List<Configure.GuardRules> guardRules = null;
        @SerializedName("Definition")
        private List<Configure.Definition> definition = null;


        public List<Configure.Definition> getDefinition() {
            return definition;
        }

        public List<Configure.GuardRules> getGuardRules() {
            return guardRules;
        }

        public String getProduct() {
            return product;
        }

        public void setDefinition(List<Configure.Definition> definition) {
            this.definition = definition;
        }

        public void setGuardRules(List<Configure.GuardRules> guardRules) {
            this.guardRules = guardRules;
        }

        public void setProduct(String product) {
            this.product = product;
        }
    }



}
