/*
 * Holds an id and a name, either of which may be null.
 */
package com.dorvodex.android.network.models

data class IdNamePair (val id: String?, val name: String?)
