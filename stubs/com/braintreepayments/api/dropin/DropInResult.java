// Stand-in for Braintree Drop-in (network payment SDK, can't be used here): what DropInActivity
// returns under EXTRA_DROP_IN_RESULT when a payment method was chosen.
package com.braintreepayments.api.dropin;

import android.os.Parcel;
import android.os.Parcelable;

import com.braintreepayments.api.models.PaymentMethodNonce;

/**
 * Carries only the chosen nonce and parcels just that; Braintree's DropInResult also reports more,
 * such as the payment method type and device data.
 */
public class DropInResult implements Parcelable {
    public static final String EXTRA_DROP_IN_RESULT = "com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT";

    private final PaymentMethodNonce paymentMethodNonce;

    public DropInResult(PaymentMethodNonce nonce) { paymentMethodNonce = nonce; }

    public PaymentMethodNonce getPaymentMethodNonce() { return paymentMethodNonce; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeParcelable(paymentMethodNonce, flags); }

    public static final Creator<DropInResult> CREATOR = new Creator<DropInResult>() {
        @Override
        public DropInResult createFromParcel(Parcel in) {
            return new DropInResult(in.readParcelable(PaymentMethodNonce.class.getClassLoader()));
        }

        @Override
        public DropInResult[] newArray(int size) { return new DropInResult[size]; }
    };
}
