/*
 * Holds public string constants naming buttons, a back action and text fields, grouped by prefix.
 * Because each is a static final String with a literal value, the Java compiler inlines it into
 * callers, so changing a value requires recompiling every class that uses it.
 */
package com.dorvodex.android.analytics;

public final class ElementNameKt {
   public static final String ELEMENT_BTN_CANCEL = "button_cancel";
   public static final String ELEMENT_BTN_MY_LOCATION = "button_my_location";
   public static final String ELEMENT_BTN_UPLOAD = "button_upload_resume";
   public static final String ELEMENT_BTN_UPLOAD_AGAIN = "button_upload_resume_again";
   public static final String ELEMENT_NAV_BACK = "back_action";
   public static final String ELEMENT_TXT_ABOUT_ME = "textfield_about_me";
   public static final String ELEMENT_TXT_ADDRESS = "textfield_address";
   public static final String ELEMENT_TXT_CURRENT_ROLE = "textfield_current_role";
   public static final String ELEMENT_TXT_FIRST_NAME = "textfield_first_name";
   public static final String ELEMENT_TXT_LAST_NAME = "textfield_last_name";
   public static final String ELEMENT_TXT_PHONE_NUMBER = "textfield_phone_number";
}
