package com.q1.sdk.floatview.menu;

/**
 * Settings of the float menu. The SDK always passes none, so the menu uses its plain defaults.
 */
public class FloatMenuConfig {
}
