/*
 * Runs the User Messaging Platform consent flow for the activity. consent_status asks for fresh
 * consent information, and once that update succeeds and a form is available, it hands off to
 * loadform. loadform's callbacks read consentInformation, which only consent_status assigns, so
 * consent_status must run first. It extends MetaInterstitial, so the activity also carries that
 * class's ad loaders.
 */
package com.minobex.geekomics.admob;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class AdmobConsent extends MetaInterstitial {
    /**
     * Assigned in consent_status and read later by loadform's callbacks, so it must be non-null
     * before loadform runs.
     */
    ConsentInformation consentInformation;
    /**
     * Holds the most recently loaded form, including one that is not shown because the status
     * needs no form.
     */
    ConsentForm consentform;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void consent_status() {
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Only the under-age flag is set, and it is false, so the user is not treated as under the
        // age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        // The update is asynchronous, so consent_status returns before any form is loaded; the
        // listeners run later.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // When the SDK reports no form available, the flow stops here and no form
                        // is loaded.
                        if (consentInformation.isConsentFormAvailable()) {
                            loadform();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {

                    }
                });
    }

    /**
     * Shows the form while status is UNKNOWN or REQUIRED. Each dismissal calls loadform again,
     * which re-reads the status, so the form keeps reappearing until the status changes. A load
     * failure loads nothing more, as an update failure in consent_status does.
     */
    public void loadform() {
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        consentform = consentForm;
                        // Any status other than UNKNOWN or REQUIRED, such as OBTAINED, skips both
                        // checks, so nothing is shown and the cycle ends.
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN) {
                            consentform.show(AdmobConsent.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(@Nullable FormError formError) {
                                            loadform();
                                        }
                                    });
                        }
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentform.show(AdmobConsent.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(@Nullable FormError formError) {
                                            loadform();
                                        }
                                    });
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {

                    }
                });
    }

}
