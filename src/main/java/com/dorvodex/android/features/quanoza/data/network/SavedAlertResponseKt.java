/*
 * Empty holder class with no fields or methods.
 */
package com.dorvodex.android.features.quanoza.data.network;

public final class SavedAlertResponseKt {
}
