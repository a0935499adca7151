// Stand-in for the Google User Messaging Platform (consent), which cannot be reached here.
package com.google.android.ump;

public class FormError {
}
