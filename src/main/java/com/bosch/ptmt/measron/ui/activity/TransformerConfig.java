package com.bosch.ptmt.measron.ui.activity;

/**
 * Settings of the onboarding page transformer; the onboarding screen passes none.
 */
public class TransformerConfig {
}
